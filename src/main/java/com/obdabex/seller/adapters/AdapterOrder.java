/*
 * Lists sale records (ModelOrder) in row_transactions_status_transfer rows showing product name,
 * size, sale time, quantity, expiry and a total price. A long press on a row opens a confirmation
 * dialog. Confirming sends a delete request for that sale's id with the stored user's token, and a
 * successful answer removes the row from the held list. loadFrom fills the list from a Retrofit
 * call, and updateList replaces it. The token is read once in the constructor and used for every
 * delete this adapter sends.
 */
package com.obdabex.seller.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.R;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.helper.Helper;
import com.obdabex.seller.models.ModelOrder;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.pojos.ResponseDefault;
import com.obdabex.seller.pojos.ResponseOrders;
import com.obdabex.seller.storages.SharedPrefHandler;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterOrder extends RecyclerView.Adapter<AdapterOrder.ViewHolder> {

    private List<ModelOrder> modelOrderList;
    private Context context;
    private SharedPrefHandler sp;
    /**
     * The "0.00" pattern always gives exactly two decimals and no grouping. One instance serves
     * every bind.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private ModelUser user;
    private String token;

    public AdapterOrder(Context context, List<ModelOrder> modelOrder) {

        this.context = context;
        this.modelOrderList = modelOrder;

        // The constructor needs a stored user, since getToken is called on what getUser returns. A
        // user change after construction is not seen by this adapter.
        sp = SharedPrefHandler.getInstance(context);

        user = sp.getUser();

        token = user.getToken();

    }


    @NonNull
    @Override
    public AdapterOrder.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_transactions_status_transfer, parent, false);

        return new AdapterOrder.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ModelOrder order = modelOrderList.get(position);

        String productName = order.getProductName();
        String productSize = order.getProductSize();
        String productExpire = order.getProductExpire();
        int saleQuantity = order.getSaleQuantity();
        double salePrice = order.getSalePrice();
        String time = order.getCreatedAt();
        // Division is in double, so 30.00 over 3 gives 10.0. A quantity of 0 gives Infinity, or
        // NaN for a 0 price. The total then becomes NaN in both cases, and the formatter prints
        // its NaN symbol.
        double unitPrice = salePrice / saleQuantity;

        holder.tvProductName.setText(productName);
        holder.tvProductSize.setText("(" + productSize + ")");

        holder.tvSaleTime.setText(time);
        holder.tvSaleQuantity.setText("UN : " + saleQuantity);
        holder.tvProductExpire.setText("Validade : " + productExpire);
        // The quantity times the unit price comes back to the sale price up to rounding: 3 × 10.00
        // shows "30.00". The "0.00" pattern has no grouping, so 1234.5 shows as "1234.50", and the
        // decimal separator follows the default locale.
        holder.tvTotalPrice.setText(decimalFormat.format(saleQuantity * unitPrice));

        // Returning true consumes the long press, so no ordinary click fires after it.
        holder.cvSell.setOnLongClickListener(view -> {

            showDeleteAlert(holder, order);

            return true;
        });

    }

    private void showDeleteAlert(ViewHolder holder, ModelOrder sale) {


        AlertDialog.Builder alertDoubleCheck = new AlertDialog.Builder(context);
        alertDoubleCheck.setTitle(R.string.are_you_sure_to_delete);
        // The total here is the raw double from the model, so 30 shows as "30.0", unlike the
        // formatted row total.
        alertDoubleCheck.setMessage("Você está prestes apagar " + sale.getProductName() + ". A quantidade desse produto é " + sale.getSaleQuantity() + " e o valor total é " + sale.getSalePrice());


        alertDoubleCheck.setPositiveButton(R.string.delete_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The sale id identifies the record on the server. The row is looked up again when
                // the answer comes, as an earlier delete may have moved it.
                deleteOrderedProduct(sale.getSaleId(), sale);
            }
        });

        alertDoubleCheck.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling only shows a toast. Nothing is sent, and the row stays.
                Toast.makeText(context, "Exclusão cancelada", Toast.LENGTH_SHORT).show();
            }
        });


        alertDoubleCheck.show();

    }

    private void deleteOrderedProduct(int saleId, ModelOrder sale) {

        // The token read in the constructor goes with every delete request.
        Call<ResponseDefault> call = ApiClient
                .getInstance().getApi().deleteSellerOrderedProduct(saleId, token);

        // The request runs asynchronously. Retrofit on Android delivers the callbacks on the main
        // thread, where the list and the notify calls are used.
        call.enqueue(new Callback<ResponseDefault>() {
            @Override
            public void onResponse(Call<ResponseDefault> call, Response<ResponseDefault> response) {

                if (response.isSuccessful()){

                    ResponseDefault result = response.body();

                    if (!result.isError()){

                        TastyToast.makeText(context, result.getMessage(), TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                        Helper.playSuccess();
                        Helper.playVibrate();

                        // This changes the list passed to the constructor or updateList, because
                        // that list is held by reference. A list replaced meanwhile no longer
                        // holds the sale.
                        int position = modelOrderList.indexOf(sale);
                        if (position >= 0) {
                            modelOrderList.remove(position);
                            notifyItemRemoved(position);
                            // Rows after the removed one are rebound with their new positions.
                            notifyItemRangeChanged(position, modelOrderList.size());
                        }

                    } else {
                        TastyToast.makeText(context, result.getMessage(), TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }

                } else {
                    // A non-2xx answer shows a generic toast and leaves the row in place.
                    Toast.makeText(context, "Solicitação não é bem-sucedida", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDefault> call, Throwable t) {
                // A network failure is only logged. The user sees no message, and the row stays.
                t.printStackTrace();
            }
        });
    }

    public void updateList(List<ModelOrder> list) {

        // The new list is held by reference, so later successful deletes remove items from it
        // directly.
        modelOrderList = list;
        notifyDataSetChanged();
    }

    /**
     * Shows the sales that the call answers with; an error answer or a failure shows a message and
     * leaves the list as it is.
     */
    public void loadFrom(Call<ResponseOrders> call) {
        call.enqueue(new Callback<ResponseOrders>() {
            @Override
            public void onResponse(Call<ResponseOrders> call, Response<ResponseOrders> response) {
                // For a non-2xx answer Retrofit gives a null body, so the else branch then shows
                // the R.string.response_not_sucessful text. A 2xx body with its error flag set
                // shows the server's message instead.
                ResponseOrders resp = response.body();
                if (response.isSuccessful() && resp != null && !resp.isError()) {
                    // The orders list from the answer becomes the held list, and later deletes
                    // remove items from it.
                    updateList(resp.getOrders());
                } else {
                    Toast.makeText(context, resp != null ? resp.getMessage() : context.getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseOrders> call, Throwable t) {
                Toast.makeText(context, "Falha na requisição: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelOrderList.size();
    }

    /**
     * onBindViewHolder sets only the name, size, time, quantity, expiry and total views, plus the
     * card's long-press listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvProductName, tvProductSize, tvProductCategory,
                tvSaleTime, tvProductPrice, tvSaleQuantity, tvSalePrice, tvProductBrand, tvProductManufacture, tvProductExpire,
                tvTotalPrice, tvCount;

        private CardView cvSell;

        public ViewHolder(View v) {
            super(v);

            tvProductName = v.findViewById(R.id.tvProductName);
            tvProductSize = v.findViewById(R.id.tvProductSize);
            tvProductCategory = v.findViewById(R.id.tvProductCategory);
            tvSaleTime = v.findViewById(R.id.tvSaleTime);
            tvProductPrice = v.findViewById(R.id.tvProductPrice);
            tvSaleQuantity = v.findViewById(R.id.tvSaleQuantity);
            tvSalePrice = v.findViewById(R.id.tvSalePrice);
            tvProductBrand = v.findViewById(R.id.tvProductBrand);
            tvProductManufacture= v.findViewById(R.id.tvProductManufacture);
            tvProductExpire = v.findViewById(R.id.tvProductExpire);


            tvTotalPrice = v.findViewById(R.id.tvTotalPrice);
            tvCount = v.findViewById(R.id.tvCount);
            cvSell = v.findViewById(R.id.cvSell);
        }
    }
}
