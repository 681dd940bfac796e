/*
 * Holds one server answer: an error flag, a message and a list of sellers; with no setters, unset
 * fields stay false or null.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelSeller;
import java.util.List;

public class ResponseSellers {

    private boolean error;
    private String message;
    private List<ModelSeller> sellers;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelSeller> getSellers() {
        return sellers;
    }
}
