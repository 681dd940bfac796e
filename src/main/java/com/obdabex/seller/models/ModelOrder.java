/*
 * One sold line item as returned by the order endpoints, read-only once Gson has parsed it.
 */
package com.obdabex.seller.models;

public class ModelOrder {

    /**
     * Has the int type that deleteSellerOrderedProduct takes as its path value.
     */
    private int saleId;
    private String productName;
    private String productSize;
    private String productExpire;
    private int saleQuantity;
    private double salePrice;
    /**
     * Kept as the server's text. Nothing here parses it.
     */
    private String createdAt;

    public int getSaleId() {
        return saleId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSize() {
        return productSize;
    }

    public String getProductExpire() {
        return productExpire;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
