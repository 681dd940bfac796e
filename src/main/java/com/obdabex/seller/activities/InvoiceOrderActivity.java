/*
 * Fetches the invoice's sales and passes the pending call to AdapterOrder, which starts with an
 * empty list. The invoice number serves both as the screen title and as the path value of
 * getInvoiceSales.
 */
package com.obdabex.seller.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.adapters.AdapterOrder;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.util.ArrayList;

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

        // Precondition: a user must already be stored, which LoginActivity arranges before it
        // opens MainActivity. Its token is sent as a query parameter.
        String token = SharedPrefHandler.getInstance(this).getUser().getToken();
        adapterOrder.loadFrom(ApiClient.getInstance().getApi().getInvoiceSales(invoiceNumber, token));
    }
}
