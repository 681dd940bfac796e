/*
 * Holds the dashboard totals from the counts endpoints. Volume and count fields are ints, while
 * the value and month fields are doubles.
 */
package com.obdabex.seller.models;

public class ModelCount {

    /**
     * A key absent from the JSON leaves its field at 0, so zero and missing cannot be told apart.
     */
    private int productsSoldVolumeCount;
    private int salesCount;
    private double salesMonthCount;
    private double productsTodaySaleValueCount;
    private int productsExchangeVolumeCount;
    private int exchangesCount;
    private double exchangeMonthCount;
    private double productsTodayExchangesValueCount;

    public int getProductsSoldVolumeCount() {
        return productsSoldVolumeCount;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public double getSalesMonthCount() {
        return salesMonthCount;
    }

    public double getProductsTodaySaleValueCount() {
        return productsTodaySaleValueCount;
    }

    public int getProductsExchangeVolumeCount() {
        return productsExchangeVolumeCount;
    }

    public int getExchangesCount() {
        return exchangesCount;
    }

    public double getExchangeMonthCount() {
        return exchangeMonthCount;
    }

    public double getProductsTodayExchangesValueCount() {
        return productsTodayExchangesValueCount;
    }
}
