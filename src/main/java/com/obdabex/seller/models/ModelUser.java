/*
 * The logged-in user as LoginActivity stores it. Its token is sent as a query parameter on every
 * other API call.
 */
package com.obdabex.seller.models;

public class ModelUser {

    private int userId;
    private String userName;
    private String userEmail;
    private String token;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getToken() {
        return token;
    }
}
