package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelCount;

/**
 * An envelope holding a single ModelCount object instead of a list. counts stays null when the
 * JSON has no counts key.
 */
public class ResponseCounts {

    private boolean error;
    private String message;
    private ModelCount counts;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ModelCount getCounts() {
        return counts;
    }
}
