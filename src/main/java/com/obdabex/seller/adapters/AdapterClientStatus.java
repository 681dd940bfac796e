/*
 * Shows each ModelClientStatus as a row_client_status row with the seller name, the sales amount
 * prefixed with "R$ ", three invoice counts and a seller image loaded by Picasso. Tapping a row's
 * card starts SellerActivity for that row's seller. The adapter reads the list it was given on
 * every count and bind, and updateList swaps that list and redraws every row.
 */
package com.obdabex.seller.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.activities.SellerActivity;
import com.obdabex.seller.models.ModelClientStatus;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterClientStatus extends RecyclerView.Adapter<AdapterClientStatus.ViewHolder> {

    /**
     * Held by reference, not copied, so changes made to it elsewhere show only after a notify call
     * such as the one in updateList.
     */
    private List<ModelClientStatus> modelClientList;
    private final Context context;


    public AdapterClientStatus(Context context, List<ModelClientStatus> modelClientList) {
        this.modelClientList = modelClientList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_client_status, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterClientStatus.ViewHolder holder, int position) {

        ModelClientStatus client = modelClientList.get(position);
        String clientName = client.getSellerName();
        String clientSales = client.getSales();
        String clientImage = client.getSellerImage();
        int sellerId = client.getSellerId();

        // Formatar o valor das vendas com duas casas decimais
        try {
            // Sales arrive as text: "1234.5" parses to 1234.5, and the "#,##0.00" pattern gives
            // two decimals with grouping, so "R$ 1,234.50" in an English locale, with symbols
            // following the default locale. Text that does not parse, such as "abc", goes to the
            // catch and shows as "R$ abc".
            double salesValue = Double.parseDouble(clientSales);
            DecimalFormat formatter = new DecimalFormat("#,##0.00");
            String formattedSales = "R$ " + formatter.format(salesValue);
            holder.tvClientSales.setText(formattedSales);
        } catch (NumberFormatException e) {
            // Se não conseguir converter para número, exibe o valor original
            holder.tvClientSales.setText("R$ " + clientSales);
        }
        
        holder.tvClientName.setText(clientName);
        holder.tvPagasCount.setText(String.valueOf(client.getInvoicesPagas()));
        holder.tvPendentesCount.setText(String.valueOf(client.getInvoicesPendentes()));
        holder.tvVencidasCount.setText(String.valueOf(client.getInvoicesVencidas()));

        try{
            // Carregar imagem do cliente
            if(clientImage != null && !clientImage.isEmpty()) {
                // Picasso loads asynchronously and shows the logo until the image arrives. A null
                // or empty address skips the load and shows the logo at once.
                Picasso.get()
                        .load(clientImage)
                        .placeholder(R.drawable.logo)
                        .into(holder.ivClient);
            } else {
                holder.ivClient.setImageResource(R.drawable.logo);
            }
        } catch (Exception e) {
            // Any exception while starting the load leaves the logo in place of the image.
            e.printStackTrace();
            holder.ivClient.setImageResource(R.drawable.logo);
        }

        // A recycled holder gets a new listener on each bind, so a click uses the seller id of the
        // row most recently bound to it.
        holder.cvClient.setOnClickListener(v -> sendToSellerActivity(sellerId));
    }

    private void sendToSellerActivity(int sellerId) {
        Intent intent = new Intent(context, SellerActivity.class);
        // The id travels as a String under "intentSellerId", so the receiver must read it as a
        // string extra.
        intent.putExtra("intentSellerId", String.valueOf(sellerId));
        context.startActivity(intent);
    }


    public void updateList(List<ModelClientStatus> modelClients) {
        this.modelClientList = modelClients;
        // Rebinds every visible row, with no per-item change animation.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return modelClientList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private CardView cvClient;
        private ImageView ivClient;
        private TextView tvClientName, tvClientSales;
        private TextView tvPagasCount, tvPendentesCount, tvVencidasCount;


        public ViewHolder(View view) {
            super(view);
            cvClient = view.findViewById(R.id.cvClient);
            ivClient = view.findViewById(R.id.ivClient);
            tvClientName = view.findViewById(R.id.tvClientName);
            tvClientSales = view.findViewById(R.id.tvClientSales);
            tvPagasCount = view.findViewById(R.id.tvPagasCount);
            tvPendentesCount = view.findViewById(R.id.tvPendentesCount);
            tvVencidasCount = view.findViewById(R.id.tvVencidasCount);
        }
    }
}
