/*
 * The bare envelope returned where only success and a message matter.
 */
package com.obdabex.seller.pojos;

public class ResponseDefault {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
