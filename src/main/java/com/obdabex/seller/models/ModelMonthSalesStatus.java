/*
 * A monthly status entry, with month and total kept as unparsed strings.
 */
package com.obdabex.seller.models;

public class ModelMonthSalesStatus {

    private String month;
    private String totalSales;

    public String getMonth() {
        return month;
    }

    public String getTotalSales() {
        return totalSales;
    }
}
