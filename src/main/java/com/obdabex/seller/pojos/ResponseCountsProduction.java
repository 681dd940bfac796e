package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelCountProduction;

/**
 * The same error-and-message envelope as ResponseCounts, but its counts field holds a
 * ModelCountProduction for the production endpoint.
 */
public class ResponseCountsProduction {

    private boolean error;
    private String message;
    private ModelCountProduction counts;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ModelCountProduction getCounts() {
        return counts;
    }
}
