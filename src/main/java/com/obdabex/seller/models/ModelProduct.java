/*
 * A warehouse product batch as returned by the warehouse endpoints. AdapterWarehouseOrders shows
 * its name, batch, stock and expiry.
 */
package com.obdabex.seller.models;

public class ModelProduct {

    private int productId;
    private String productName;
    private String productFlavor;
    private String productSize;
    private double productLiters;
    private double productPrice;
    /**
     * The key that AdapterWarehouseOrders passes on for deletion. It matches the int path value of
     * deleteWarehouseBatch.
     */
    private int batchNumber;
    private int productStock;
    /**
     * The manufacture and expiry dates stay strings and are displayed without parsing or
     * validation.
     */
    private String productManufacture;
    private String productExpire;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductFlavor() {
        return productFlavor;
    }

    public String getProductSize() {
        return productSize;
    }

    public double getProductLiters() {
        return productLiters;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public int getBatchNumber() {
        return batchNumber;
    }

    public int getProductStock() {
        return productStock;
    }

    public String getProductManufacture() {
        return productManufacture;
    }

    public String getProductExpire() {
        return productExpire;
    }
}
