/*
 * quantities is a two-level map of String keys to Integer counts, which Gson builds from nested
 * JSON objects.
 */
package com.obdabex.seller.pojos;

import java.util.Map;

public class CustomerReportData {

    private double totalSales;
    private Map<String, Map<String, Integer>> quantities;

    public double getTotalSales() {
        return totalSales;
    }

    public Map<String, Map<String, Integer>> getQuantities() {
        return quantities;
    }
}
