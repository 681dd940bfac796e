/*
 * One invoice as parsed from the invoices list, including the seller it belongs to.
 */
package com.obdabex.seller.models;

public class ModelInvoice {

    private String invoiceNumber;
    /**
     * The three amounts are stored as sent. Nothing here checks that remaining equals amount minus
     * paid.
     */
    private double invoiceAmount;
    private double invoicePaidAmount;
    private double invoiceRemainingAmount;
    private String invoiceStatus;
    /**
     * SellerActivity compares this with the parsed intent extra to filter invoices.
     */
    private int sellerId;
    private String sellerName;

    public String getInvoiceNumber() {
        return invoiceNumber;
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
}
