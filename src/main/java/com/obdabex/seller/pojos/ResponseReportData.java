/*
 * Holds one server answer for a report: an error flag, a message, per-customer report data keyed
 * by string, and string lists keyed by string. Without setters, any field the answer leaves out
 * stays false or null.
 */
package com.obdabex.seller.pojos;

import java.util.List;
import java.util.Map;

public class ResponseReportData {

    private boolean error;
    private String message;
    private Map<String, CustomerReportData> customers;
    private Map<String, List<String>> activeFlavorsAndSizes;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, CustomerReportData> getCustomers() {
        return customers;
    }

    public Map<String, List<String>> getActiveFlavorsAndSizes() {
        return activeFlavorsAndSizes;
    }
}
