/*
 * Builds its list view, gives AdapterOrder an empty list and then passes it the today's-sales call
 * through loadFrom.
 */
package com.obdabex.seller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.adapters.AdapterOrder;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.util.ArrayList;

/**
 * Today's sales of the stored user. AdapterOrder deletes a sale on a confirmed long press.
 */
public class SalesTodayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_today, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.rvOrders);
        // getContext() is non-null during onCreateView, because the fragment is attached while its
        // view is created.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AdapterOrder adapterOrder = new AdapterOrder(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapterOrder);

        // The token comes from the stored user, which must exist. A new call is made every time
        // this view is created.
        String token = SharedPrefHandler.getInstance(getContext()).getUser().getToken();
        adapterOrder.loadFrom(ApiClient.getInstance().getApi().getTodaySales(token));
        return view;
    }
}
