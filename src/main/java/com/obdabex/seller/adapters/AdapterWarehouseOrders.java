/*
 * Binds ModelProduct rows to cards and routes deletion back to the owning fragment, the only
 * object it talks to besides its views. The list can be swapped whole through updateList. Each
 * bind rewires the card's long-press handler for the product at that position.
 */
package com.obdabex.seller.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.fragments.WarehouseOrdersFragment;
import com.obdabex.seller.models.ModelProduct;

import java.util.List;

/**
 * Lists the warehouse products with their batch, stock and expiry. A long press asks for
 * confirmation and hands the batch number to the fragment, which deletes it and reloads the list.
 */
public class AdapterWarehouseOrders extends RecyclerView.Adapter<AdapterWarehouseOrders.ViewHolder> {

    /**
     * Not final, because updateList replaces it. getItemCount and onBindViewHolder always read the
     * current reference.
     */
    private List<ModelProduct> modelProductList;
    private final Context context;
    /**
     * Kept for the adapter's whole lifetime so that the confirmation dialog can call back into it.
     */
    private final WarehouseOrdersFragment fragment;

    public AdapterWarehouseOrders(Context context, List<ModelProduct> modelProductList, WarehouseOrdersFragment fragment) {
        this.context = context;
        this.modelProductList = modelProductList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without the row being added twice.
        View view = LayoutInflater.from(context).inflate(R.layout.row_warehouse_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelProduct product = modelProductList.get(position);
        holder.tvProductName.setText(product.getProductName());
        holder.tvProductBatch.setText("Lote : " + product.getBatchNumber());
        holder.tvProductStock.setText("Estoque : " + product.getProductStock());
        holder.tvProductExpire.setText("Validade : " + product.getProductExpire());

        // The listener is set on every bind, so a recycled card never keeps the handler of the
        // product it showed before. The lambda captures product, not the position.
        holder.cvProduct.setOnLongClickListener(view -> {
            // The dialog needs a context that can show a window, such as the hosting activity.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.are_you_sure_to_delete)
                    .setMessage("Você está prestes apagar o lote " + product.getBatchNumber() + " de " + product.getProductName())
                    .setPositiveButton(R.string.delete_text, (dialog, which) -> fragment.deleteBatchFromWarehouse(product.getBatchNumber()))
                    .setNegativeButton("Cancelar", null)
                    .show();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    /**
     * The given list is kept by reference, not copied, and every row is rebound.
     */
    public void updateList(List<ModelProduct> list) {
        modelProductList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return modelProductList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final CardView cvProduct;
        private final TextView tvProductName, tvProductBatch, tvProductStock, tvProductExpire;

        public ViewHolder(View view) {
            super(view);
            cvProduct = view.findViewById(R.id.cvProduct);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvProductBatch = view.findViewById(R.id.tvProductBatch);
            tvProductStock = view.findViewById(R.id.tvProductStock);
            tvProductExpire = view.findViewById(R.id.tvProductExpire);
        }
    }
}
