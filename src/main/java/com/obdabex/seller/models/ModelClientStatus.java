/*
 * Carries one client's row of the status list as Gson fills it from JSON by field name. There are
 * no setters, so instances come only from parsing.
 */
package com.obdabex.seller.models;

public class ModelClientStatus {

    private int sellerId;
    private String sellerName;
    private String sellerImage;
    /**
     * sales arrives as text, while the invoice counts are ints.
     */
    private String sales;
    private int invoicesPagas;
    private int invoicesPendentes;
    private int invoicesVencidas;

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerImage() {
        return sellerImage;
    }

    public String getSales() {
        return sales;
    }

    public int getInvoicesPagas() {
        return invoicesPagas;
    }

    public int getInvoicesPendentes() {
        return invoicesPendentes;
    }

    public int getInvoicesVencidas() {
        return invoicesVencidas;
    }
}
