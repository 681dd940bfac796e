package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelClientStatus;
import java.util.List;

/**
 * Wraps the top-clients status answer. error flags failure, message explains it, and clients holds
 * the rows when error is false.
 */
public class ResponseClientsStatus {

    private boolean error;
    private String message;
    private List<ModelClientStatus> clients;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelClientStatus> getClients() {
        return clients;
    }
}
