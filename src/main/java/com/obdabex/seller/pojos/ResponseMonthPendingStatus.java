/*
 * The monthly pending status answer. It is shaped like the other status envelopes but holds
 * ModelMonthPendingStatus entries.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelMonthPendingStatus;
import java.util.List;

public class ResponseMonthPendingStatus {

    private boolean error;
    private String message;
    private List<ModelMonthPendingStatus> status;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelMonthPendingStatus> getStatus() {
        return status;
    }
}
