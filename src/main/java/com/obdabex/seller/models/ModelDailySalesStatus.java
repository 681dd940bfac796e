/*
 * A daily status entry. Both day and total arrive and stay as strings.
 */
package com.obdabex.seller.models;

public class ModelDailySalesStatus {

    private String day;
    private String totalSales;

    public String getDay() {
        return day;
    }

    public String getTotalSales() {
        return totalSales;
    }
}
