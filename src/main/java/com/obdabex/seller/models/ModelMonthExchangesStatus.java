/*
 * Pairs a month with its total of exchanges. Both are held as strings exactly as given, so callers
 * must parse the total before doing arithmetic with it.
 */
package com.obdabex.seller.models;

public class ModelMonthExchangesStatus {

    private String month;
    private String totalExchanges;

    public ModelMonthExchangesStatus(String month, String totalExchanges) {
        this.month = month;
        this.totalExchanges = totalExchanges;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotalExchanges() {
        return totalExchanges;
    }

    public void setTotalExchanges(String totalExchanges) {
        this.totalExchanges = totalExchanges;
    }
}
