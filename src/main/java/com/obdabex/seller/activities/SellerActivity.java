/*
 * Downloads every invoice the token can see and keeps only those whose sellerId equals the number
 * parsed from the intent. That subset goes to AdapterInvoiceOrder, which starts empty. The
 * filtering happens on the device, because the request carries no client id.
 */
package com.obdabex.seller.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.adapters.AdapterInvoiceOrder;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.models.ModelInvoice;
import com.obdabex.seller.pojos.ResponseInvoices;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the invoices of the client whose id arrives as the String extra "intentSellerId".
 */
public class SellerActivity extends AppCompatActivity {

    /**
     * Shared between onCreate and the asynchronous callback, which fills it once the response
     * arrives.
     */
    private AdapterInvoiceOrder adapterInvoiceOrder;
    private int sellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller);

        // The extra must be a decimal integer string. A missing or non-numeric value makes
        // parseInt throw, and the screen fails to open.
        sellerId = Integer.parseInt(getIntent().getStringExtra("intentSellerId"));

        RecyclerView recyclerView = findViewById(R.id.rvInvoices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterInvoiceOrder = new AdapterInvoiceOrder(this, new ArrayList<>());
        recyclerView.setAdapter(adapterInvoiceOrder);

        getSellerInvoices(SharedPrefHandler.getInstance(this).getUser().getToken());
    }

    private void getSellerInvoices(String token) {
        Call<ResponseInvoices> call = ApiClient.getInstance().getApi().getAllInvoice(token);
        call.enqueue(new Callback<ResponseInvoices>() {
            @Override
            public void onResponse(Call<ResponseInvoices> call, Response<ResponseInvoices> response) {
                ResponseInvoices resp = response.body();
                if (response.isSuccessful() && resp != null && !resp.isError()) {
                    // For example, invoices with sellerId 3, 7 and 3 and an extra of "3" leave two
                    // rows. No match gives an empty list, not an error.
                    List<ModelInvoice> sellerInvoices = new ArrayList<>();
                    for (ModelInvoice invoice : resp.getInvoices()) {
                        if (invoice.getSellerId() == sellerId) {
                            sellerInvoices.add(invoice);
                        }
                    }
                    adapterInvoiceOrder.updateList(sellerInvoices);
                } else {
                    // Falls back to the string resource only when there is no body. A body with
                    // error=true shows its own message.
                    Toast.makeText(SellerActivity.this, resp != null ? resp.getMessage() : getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseInvoices> call, Throwable t) {
                Toast.makeText(SellerActivity.this, "Falha na requisição: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
