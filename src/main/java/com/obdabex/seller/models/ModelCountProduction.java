/*
 * Holds four integer production figures: liters in stock, stock value, and the amounts produced
 * per day and per month. The constructor sets all four together, and the setters change them one
 * at a time. Nothing is validated, so negative values are kept as given, and because every field
 * is an int, values carry no fractional part.
 */
package com.obdabex.seller.models;

public class ModelCountProduction {

    private int litersInStock;
    private int valueInStock;
    private int producedPerDay;
    private int producedMonth;

    public ModelCountProduction(int litersInStock, int valueInStock, int producedPerDay, int producedMonth) {
        this.litersInStock = litersInStock;
        this.valueInStock = valueInStock;
        this.producedPerDay = producedPerDay;
        this.producedMonth = producedMonth;
    }

    public int getLitersInStock() {
        return litersInStock;
    }

    public void setLitersInStock(int litersInStock) {
        this.litersInStock = litersInStock;
    }

    public int getValueInStock() {
        return valueInStock;
    }

    public void setValueInStock(int valueInStock) {
        this.valueInStock = valueInStock;
    }

    public int getProducedPerDay() {
        return producedPerDay;
    }

    public void setProducedPerDay(int producedPerDay) {
        this.producedPerDay = producedPerDay;
    }

    public int getProducedMonth() {
        return producedMonth;
    }

    public void setProducedMonth(int producedMonth) {
        this.producedMonth = producedMonth;
    }
}
