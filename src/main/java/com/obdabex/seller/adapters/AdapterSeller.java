/*
 * Binds a fixed list of ModelSeller rows. The list is held by reference and never replaced, so
 * showing different rows means the caller mutates that list and notifies the adapter itself.
 */
package com.obdabex.seller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.models.ModelSeller;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One row per client of a top-ten list: its name and the value it ranks by.
 */
public class AdapterSeller extends RecyclerView.Adapter<AdapterSeller.ViewHolder> {

    private final List<ModelSeller> modelSellerList;
    private final Context context;
    /**
     * The pattern groups thousands and always keeps two decimals, using the default locale's
     * symbols. For example, 1234.5 shows as 1,234.50 with English symbols and 1.234,50 with
     * Brazilian Portuguese ones.
     */
    private final DecimalFormat formatter = new DecimalFormat("#,##0.00");

    public AdapterSeller(Context context, List<ModelSeller> modelSellerList) {
        this.context = context;
        this.modelSellerList = modelSellerList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_seller, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelSeller seller = modelSellerList.get(position);
        holder.tvSellerName.setText(seller.getSellerName());
        // getTotal() is a double, so a total of 0 still prints as R$ 0.00 with English symbols
        // rather than as an empty text.
        holder.tvSellerTotal.setText("R$ " + formatter.format(seller.getTotal()));
    }

    @Override
    public int getItemCount() {
        return modelSellerList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvSellerName, tvSellerTotal;

        public ViewHolder(View view) {
            super(view);
            tvSellerName = view.findViewById(R.id.tvSellerName);
            tvSellerTotal = view.findViewById(R.id.tvSellerTotal);
        }
    }
}
