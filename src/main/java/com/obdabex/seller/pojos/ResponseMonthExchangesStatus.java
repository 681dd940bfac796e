/*
 * The monthly exchanges status answer: the usual error and message pair plus a list of
 * ModelMonthExchangesStatus entries parsed by Gson.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelMonthExchangesStatus;
import java.util.List;

public class ResponseMonthExchangesStatus {

    private boolean error;
    private String message;
    private List<ModelMonthExchangesStatus> status;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelMonthExchangesStatus> getStatus() {
        return status;
    }
}
