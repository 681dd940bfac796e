package com.obdabex.seller.models;

public class ModelOrder {

    private int productId;
    private int saleId;
    private String productCategory;
    private String productName;
    private String productSize;
    private String productBrand;
    private Double productPrice;
    private String productLocation;
    private int productQuantity;
    private String productManufacture;
    private String productExpire;
    private int saleQuantity;
    private Double saleDiscount;
    private double salePrice;
    private String createdAt;

    public int getProductId() {
        return productId;
    }

    public int getSaleId() {
        return saleId;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSize() {
        return productSize;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public String getProductLocation() {
        return productLocation;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public String getProductManufacture() {
        return productManufacture;
    }

    public String getProductExpire() {
        return productExpire;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public Double getSaleDiscount() {
        return saleDiscount;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
