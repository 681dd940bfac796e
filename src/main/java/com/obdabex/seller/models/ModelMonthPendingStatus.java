/*
 * Filled by Gson from the JSON keys month and totalPending, both kept as strings. A key missing
 * from the JSON leaves its field null, since only the default constructor exists.
 */
package com.obdabex.seller.models;

import com.google.gson.annotations.SerializedName;

public class ModelMonthPendingStatus {
    @SerializedName("month")
    private String month;
    @SerializedName("totalPending")
    private String totalPending;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotalPending() {
        return totalPending;
    }

    public void setTotalPending(String totalPending) {
        this.totalPending = totalPending;
    }
}
