package com.obdabex.seller.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
 * Lists the products sold on the invoice whose number arrives as the String extra
 * "intentInvoiceNumber".
 */
public class InvoiceOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_order);

        String invoiceNumber = getIntent().getStringExtra("intentInvoiceNumber");
        setTitle(invoiceNumber);

        RecyclerView recyclerView = findViewById(R.id.rvOrders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AdapterOrder adapterOrder = new AdapterOrder(this, new ArrayList<>());
        recyclerView.setAdapter(adapterOrder);

        String token = SharedPrefHandler.getInstance(this).getUser().getToken();
        Call<ResponseOrders> call = ApiClient.getInstance().getApi().getInvoiceSales(invoiceNumber, token);
        call.enqueue(new Callback<ResponseOrders>() {
            @Override
            public void onResponse(Call<ResponseOrders> call, Response<ResponseOrders> response) {
                ResponseOrders resp = response.body();
                if (response.isSuccessful() && resp != null && !resp.isError()) {
                    adapterOrder.updateList(resp.getOrders());
                } else {
                    Toast.makeText(InvoiceOrderActivity.this, resp != null ? resp.getMessage() : getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseOrders> call, Throwable t) {
                Toast.makeText(InvoiceOrderActivity.this, "Falha na requisição: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
