package com.obdabex.seller.models;

public class ModelInvoice {

    private int invoiceId;
    private String invoiceNumber;
    private String invoiceDate;
    private double invoiceAmount;
    private double invoicePaidAmount;
    private double invoiceRemainingAmount;
    private String invoiceStatus;
    private int sellerId;
    private String sellerName;
    private String sellerImage;
    private String sellerContactNumber;
    private String sellerContactNumber1;
    private String sellerAddress;

    public int getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public double getInvoicePaidAmount() {
        return invoicePaidAmount;
    }

    public double getInvoiceRemainingAmount() {
        return invoiceRemainingAmount;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerImage() {
        return sellerImage;
    }

    public String getSellerContactNumber() {
        return sellerContactNumber;
    }

    public String getSellerContactNumber1() {
        return sellerContactNumber1;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }
}
