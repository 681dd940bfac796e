/*
 * Shared by both daily status calls and the by-month variant. status is the list of per-day
 * entries, and it is null if the key is absent.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelDailySalesStatus;
import java.util.List;

public class ResponseDailySalesStatus {

    private boolean error;
    private String message;
    private List<ModelDailySalesStatus> status;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelDailySalesStatus> getStatus() {
        return status;
    }
}
