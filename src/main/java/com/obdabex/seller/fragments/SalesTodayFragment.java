package com.obdabex.seller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.adapters.AdapterOrder;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.pojos.ResponseOrders;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Today's sales of the stored user. AdapterOrder deletes a sale on a confirmed long press.
 */
public class SalesTodayFragment extends Fragment {

    private AdapterOrder adapterOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_today, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.rvOrders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterOrder = new AdapterOrder(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapterOrder);

        getTodaySales(SharedPrefHandler.getInstance(getContext()).getUser().getToken());
        return view;
    }

    private void getTodaySales(String token) {
        Call<ResponseOrders> call = ApiClient.getInstance().getApi().getTodaySales(token);
        call.enqueue(new Callback<ResponseOrders>() {
            @Override
            public void onResponse(Call<ResponseOrders> call, Response<ResponseOrders> response) {
                ResponseOrders resp = response.body();
                if (response.isSuccessful() && resp != null && !resp.isError()) {
                    adapterOrder.updateList(resp.getOrders());
                } else {
                    Toast.makeText(getContext(), resp != null ? resp.getMessage() : getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseOrders> call, Throwable t) {
                Toast.makeText(getContext(), "Falha na requisição: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
