/*
 * A client with one ranking total. AdapterSeller shows the name and the total, formatted to two
 * decimals.
 */
package com.obdabex.seller.models;

public class ModelSeller {

    private int sellerId;
    private String sellerName;
    private String sellerImage;
    private double total;

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerImage() {
        return sellerImage;
    }

    public double getTotal() {
        return total;
    }
}
