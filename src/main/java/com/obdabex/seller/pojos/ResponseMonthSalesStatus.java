/*
 * Used by both monthly sales calls, with and without month and year. status holds
 * ModelMonthSalesStatus entries.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelMonthSalesStatus;
import java.util.List;

public class ResponseMonthSalesStatus {

    private boolean error;
    private String message;
    private List<ModelMonthSalesStatus> status;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelMonthSalesStatus> getStatus() {
        return status;
    }
}
