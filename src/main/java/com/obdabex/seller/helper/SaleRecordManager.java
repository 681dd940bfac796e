/*
 * Keeps the given activity and looks up its orders list view by id, so the activity's layout must
 * already be set when the constructor runs.
 */
package com.obdabex.seller.helper;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.models.ModelOrder;

import java.util.List;

public class SaleRecordManager {
    public Activity activity;
    RecyclerView recyclerView;
    private List<ModelOrder> modelSaleList;

    public SaleRecordManager(Activity activity) {
        this.recyclerView = activity.findViewById(R.id.rvOrders);

        this.activity = activity;
    }


}
