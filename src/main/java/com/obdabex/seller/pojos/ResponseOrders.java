/*
 * Holds one server answer: an error flag, a message and a list of orders; with no setters, unset
 * fields stay false or null.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelOrder;
import java.util.List;

public class ResponseOrders {

    private boolean error;
    private String message;
    private List<ModelOrder> orders;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelOrder> getOrders() {
        return orders;
    }
}
