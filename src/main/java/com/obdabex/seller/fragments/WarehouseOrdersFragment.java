/*
 * Loads the warehouse's available products from the API with the stored user's token, shows them
 * in a list, and narrows that list as the user types in the search field. onCreateView wires the
 * views, starts a shimmer placeholder and sends the first load. A successful response fills
 * modelProductList, which filter then uses as its unfiltered source. deleteBatchFromWarehouse is
 * public, and when it succeeds it reloads the whole list. Every request is added to calls, and
 * onDestroyView cancels them.
 */
package com.obdabex.seller.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obdabex.seller.R;
import com.obdabex.seller.adapters.AdapterWarehouseOrders;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.models.ModelProduct;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.pojos.ResponseProducts;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarehouseOrdersFragment extends Fragment {

    /**
     * Placeholder that runs until the first successful load; after that it is hidden and never
     * started again.
     */
    private ShimmerFrameLayout shimmerProduct;

    private RecyclerView recyclerView;
    private AdapterWarehouseOrders adapterWarehouseOrders;
    private EditText inputSearch;

    /**
     * Full list from the last successful load. filter always searches this list rather than the
     * adapter's filtered one, so clearing the text brings every item back. It stays null until a
     * load succeeds.
     */
    private List<ModelProduct> modelProductList;

    private SharedPrefHandler sp;
    private String token;
    private ModelUser user;

    /**
     * The requests of the current view. They are cancelled when it goes, so that no answer reaches
     * a later view or a detached fragment.
     */
    private final List<Call<?>> calls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warehouse_orders, container, false);

        sp = SharedPrefHandler.getInstance(getContext());
        inputSearch = view.findViewById(R.id.inputSearchProduct);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the field's whole current text, not only the
                // changed part.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The token is read once, when the view is created, and every request from this view sends
        // that same token.
        user = sp.getUser();
        token = user.getToken();

        recyclerView = view.findViewById(R.id.rvOrders);
        shimmerProduct = view.findViewById(R.id.shimmerProduct);
        shimmerProduct.startShimmer();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty, so the list shows nothing until the load answers.
        adapterWarehouseOrders = new AdapterWarehouseOrders(getContext(), new ArrayList<>(), this);
        recyclerView.setAdapter(adapterWarehouseOrders);

        getAvailableWarehouseProducts();
        return view;
    }

    /**
     * Matches case-insensitively by substring. The product name is lowercased and trimmed, but the
     * query is only lowercased, so " milk" does not match "Milk". An empty query matches every
     * product, and the original order is kept.
     */
    private void filter(String text) {
        List<ModelProduct> filteredProducts = new ArrayList<>();
        for (ModelProduct product : modelProductList) {
            if (product.getProductName().toLowerCase().trim().contains(text.toLowerCase())) {
                filteredProducts.add(product);
            }
        }
        adapterWarehouseOrders.updateList(filteredProducts);
    }

    private void getAvailableWarehouseProducts() {
        Call<ResponseProducts> call = ApiClient.getInstance().getApi().getAvailableWarehouseProducts(token);
        // Registered so that onDestroyView can cancel it.
        calls.add(call);

        call.enqueue(new Callback<ResponseProducts>() {
            @Override
            public void onResponse(Call<ResponseProducts> call, Response<ResponseProducts> response) {
                if (response.isSuccessful()) {
                    ResponseProducts products = response.body();
                    // A null body or an error flag leads to the toast below, and the shimmer keeps
                    // running.
                    if (products != null && !products.isError()) {
                        shimmerProduct.stopShimmer();
                        shimmerProduct.showShimmer(false);
                        shimmerProduct.setVisibility(View.GONE);

                        // Replaces the master list and shows it unfiltered, so any text already in
                        // the search field is not reapplied until the next keystroke.
                        modelProductList = products.getProducts();
                        adapterWarehouseOrders.updateList(modelProductList);
                    } else {
                        Toast.makeText(getContext(), "Erro ao obter produtos do armazém", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Resposta não foi bem sucedida", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseProducts> call, Throwable t) {
                // A call cancelled by onDestroyView arrives here, and returning skips a toast for
                // a view that is gone.
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), "Falha na requisição: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes the batch with this number on the server; on success the list is rebuilt by a fresh
     * load rather than by removing items locally.
     */
    public void deleteBatchFromWarehouse(int batchNumber) {
        Call<ResponseProducts> call = ApiClient.getInstance().getApi().deleteWarehouseBatch(batchNumber, token);
        calls.add(call);

        call.enqueue(new Callback<ResponseProducts>() {
            @Override
            public void onResponse(Call<ResponseProducts> call, Response<ResponseProducts> response) {
                if (response.isSuccessful()) {
                    ResponseProducts apiResponse = response.body();
                    if (apiResponse != null && !apiResponse.isError()) {
                        getAvailableWarehouseProducts();
                    } else {
                        // Shows the server's own message when a body exists, and a fixed text only
                        // when the body is null.
                        Toast.makeText(getContext(), apiResponse != null ? apiResponse.getMessage() : "Erro ao deletar batch", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Resposta não foi bem sucedida", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseProducts> call, Throwable t) {
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), "Falha na requisição: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this view's requests so that their callbacks never reach a destroyed view.
        ApiClient.cancelAll(calls);
    }
}
