/*
 * Wraps the full invoice list. SellerActivity reads invoices only after confirming a successful
 * response and error false.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelInvoice;
import java.util.List;

public class ResponseInvoices {

    private boolean error;
    private String message;
    private List<ModelInvoice> invoices;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelInvoice> getInvoices() {
        return invoices;
    }
}
