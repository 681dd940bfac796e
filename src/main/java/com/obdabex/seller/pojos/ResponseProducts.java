/*
 * Holds one server answer: an error flag, a message and a list of products; its private fields
 * have no setters, so only reflection, as a JSON parser uses, can fill them.
 */
package com.obdabex.seller.pojos;

import com.obdabex.seller.models.ModelProduct;
import java.util.List;

public class ResponseProducts {

    private boolean error;
    private String message;
    private List<ModelProduct> products;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ModelProduct> getProducts() {
        return products;
    }
}
