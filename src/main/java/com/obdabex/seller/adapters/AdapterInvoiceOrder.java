/*
 * Shows each ModelInvoice as a row_order_invoice row with the seller name, invoice number, amount,
 * paid amount and a status label on a colored background. Tapping a row's card starts
 * InvoiceOrderActivity with that invoice's number. updateList replaces the held list and redraws
 * every row.
 */
package com.obdabex.seller.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.activities.InvoiceOrderActivity;
import com.obdabex.seller.activities.SellerActivity;
import com.obdabex.seller.models.ModelInvoice;

import java.util.List;

public class AdapterInvoiceOrder extends RecyclerView.Adapter<AdapterInvoiceOrder.ViewHolder> {

    /**
     * Held by reference. updateList swaps it, and getItemCount reports its size.
     */
    private List<ModelInvoice> modelInvoiceList;
    private final Context context;


    public AdapterInvoiceOrder(Context context, List<ModelInvoice> modelInvoiceList) {
        this.modelInvoiceList = modelInvoiceList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_order_invoice, parent, false);

        return new ViewHolder(view);
    }

    public void updateList(List<ModelInvoice> modelInvoices) {
        this.modelInvoiceList = modelInvoices;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterInvoiceOrder.ViewHolder holder, int position) {

        ModelInvoice modelInvoice = modelInvoiceList.get(position);

        String invoiceNumber = modelInvoice.getInvoiceNumber();
        double invoiceAmount = modelInvoice.getInvoiceAmount();
        double invoicePaidAmount = modelInvoice.getInvoicePaidAmount();
        String invoiceStatus = modelInvoice.getInvoiceStatus();
        String sellerName = modelInvoice.getSellerName();

        holder.tvSellerName.setText(sellerName);
        holder.tvInvoiceNumber.setText(invoiceNumber);
        // String.valueOf on a double gives Java's plain form with no currency or fixed decimals,
        // so 150 shows as "150.0" and 12345678.9 as "1.23456789E7".
        holder.tvInvoiceAmount.setText(String.valueOf(invoiceAmount));
        holder.tvInvoicePaidAmount.setText(String.valueOf(invoicePaidAmount));

        // Only "RECEIVED" (red) and "PREPARING" (blue) are matched exactly. Any other status,
        // including unknown or lowercase text, shows "READY" on green. A null status throws from
        // equals and lands in the catch, which shows "ERROR" on gray.
        try {

          if (invoiceStatus.equals("RECEIVED")) {
              holder.tvInvoiceStatus.setText("RECEIVED");

              holder.tvInvoiceStatus.setBackgroundColor(Color.RED);

          } else if (invoiceStatus.equals("PREPARING")) {
              holder.tvInvoiceStatus.setText("PREPARING");

              holder.tvInvoiceStatus.setBackgroundColor(Color.BLUE);
          } else {
              holder.tvInvoiceStatus.setText("READY");

              holder.tvInvoiceStatus.setBackgroundColor(Color.GREEN);
          }
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvInvoiceStatus.setText("ERROR");

            holder.tvInvoiceStatus.setBackgroundColor(Color.GRAY);
        }
        // The invoice number, not the invoice id, identifies the invoice to InvoiceOrderActivity.
        holder.cvInvoice.setOnClickListener(view -> sendToInvoiceOrder(invoiceNumber));

    }

    private void sendToSellerActivity(int sellerId) {
        Intent intent = new Intent(context, SellerActivity.class);
        // The seller id travels as a String under "intentSellerId".
        intent.putExtra("intentSellerId", String.valueOf(sellerId));
        context.startActivity(intent);
    }

    private void sendToInvoiceOrder(String invoiceNumber) {
        Intent intent = new Intent(context, InvoiceOrderActivity.class);
        // InvoiceOrderActivity finds the number under the "intentInvoiceNumber" key.
        intent.putExtra("intentInvoiceNumber", invoiceNumber);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return modelInvoiceList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter. Its views are looked up once per
     * inflated row and reused on every rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final CardView cvInvoice;
        private final TextView tvSellerName, tvInvoiceNumber, tvInvoiceAmount, tvInvoicePaidAmount, tvInvoiceStatus;


        public ViewHolder(View view) {

            super(view);

            cvInvoice = view.findViewById(R.id.cvInvoice);
            tvSellerName = view.findViewById(R.id.tvSellerName);
            tvInvoiceNumber = view.findViewById(R.id.tvInvoiceNumber);
            tvInvoiceAmount = view.findViewById(R.id.tvInvoiceAmount);
            tvInvoicePaidAmount = view.findViewById(R.id.tvInvoicePaidAmount);
            tvInvoiceStatus = view.findViewById(R.id.tvInvoiceStatus);

        }
    }
}
