/*
 * The login answer. LoginActivity stores user only when error is false and shows message
 * otherwise.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelUser;

public class ResponseLogin {

    private boolean error;
    private String message;
    private ModelUser user;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ModelUser getUser() {
        return user;
    }
}
