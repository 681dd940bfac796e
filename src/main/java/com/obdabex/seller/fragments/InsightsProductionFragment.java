/*
 * Builds a production insights screen from four server requests that start together when the view
 * is created: daily sales, monthly sales, a list of sellers from the top-ten endpoint, and
 * production counts. Each request sends the token that init reads from shared preferences, so init
 * must run before any request starts. A successful callback hides its shimmer placeholder or
 * reveals its hidden text views, then fills its chart, list or counts. A server-flagged error or a
 * non-2xx status shows a toast instead and leaves the placeholder animating. Each enqueued call is
 * recorded in calls and cancelled in onDestroyView, and a cancelled call's onFailure returns
 * before showing a toast.
 */
package com.obdabex.seller.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.obdabex.seller.R;
import com.obdabex.seller.adapters.AdapterSeller;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.etc.ProductUtils;
import com.obdabex.seller.models.ModelCountProduction;
import com.obdabex.seller.models.ModelDailySalesStatus;
import com.obdabex.seller.models.ModelMonthSalesStatus;
import com.obdabex.seller.models.ModelSeller;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.pojos.ResponseCountsProduction;
import com.obdabex.seller.pojos.ResponseDailySalesStatus;
import com.obdabex.seller.pojos.ResponseMonthSalesStatus;
import com.obdabex.seller.pojos.ResponseSellers;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsightsProductionFragment extends Fragment {

    /**
     * The daily chart shows at most the last seven daily entries received, and the monthly chart
     * at most the last three monthly entries.
     */
    private BarChart barDailySales, barSalesMonthCostumer;
    private TextView tvTotalLitersInStock, tvTotalValueInStock, tvProducedPerDay,tvProducedMonth;
    private List<ModelSeller> modelSellerList;
    private RecyclerView recyclerView;
    private AdapterSeller adapterSeller;
    private ShimmerFrameLayout shimmerGraphMonth, shimmerSellers, shimmerDailyGraph;
    /**
     * Chart entries are appended by the response callbacks and then trimmed for display. init
     * creates new empty lists for each view, so appending starts from empty each time a view is
     * built.
     */
    private ArrayList<BarEntry> listMonthSalesCostumer, listDailySales;
    /**
     * Read from the stored user in init and passed to every API call this fragment makes.
     */
    private String token;
    /**
     * Hold the parsed rows of the latest monthly and daily responses, replaced whenever a response
     * succeeds.
     */
    private List<ModelMonthSalesStatus> modelMonthSalesStatusList;
    private List<ModelDailySalesStatus> modelDailySalesStatusList;

    /**
     * The requests of the current view. They are cancelled when it goes, so that no answer reaches
     * a later view or a detached fragment.
     */
    private final List<Call<?>> calls = new ArrayList<>();


    /**
     * init has to come first: the layout manager needs recyclerView, and every request needs
     * token. The shimmers start after the requests are enqueued. Retrofit on Android delivers
     * callbacks on the main thread, so no callback can stop a shimmer before this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_insighs_production, container, false);
        init(view);

        // The layout manager is set here, ahead of any response, because the adapter is only
        // attached later from the top-ten callback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        getDailySalesStatus();
        getSellerSalesStatusByMonth();
        getTopTenCostumersOfThisMonth();
        getCounts();

        //starting shimmer animation
        shimmerDailyGraph.startShimmer();
        shimmerGraphMonth.startShimmer();
        shimmerSellers.startShimmer();
        return view;
    }

    /**
     * Fetches the production counts. Only a successful, non-error response reveals and fills the
     * four count views.
     */
    private void getCounts() {
        Call<ResponseCountsProduction> call = ApiClient.getInstance().getApi().getCountsProduction(token);
        // Recorded so that onDestroyView can cancel the request if the view goes away before the
        // answer arrives.
        calls.add(call);
        call.enqueue(new Callback<ResponseCountsProduction>() {
            @Override
            public void onResponse(Call<ResponseCountsProduction> call, Response<ResponseCountsProduction> response) {
                if (response.isSuccessful()) {
                    ResponseCountsProduction resp = response.body();
                    // A 2xx status can still carry a server error flag, and in that case the
                    // server's own message is shown.
                    if (!resp.isError()) {
                        ModelCountProduction count = resp.getCounts();
                        setCountsToView(count);
                    } else {
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            // On failure the count views stay hidden and the error is shown.
            @Override
            public void onFailure(Call<ResponseCountsProduction> call, Throwable t) {
                // A call cancelled by onDestroyView also ends here. Returning first keeps a toast
                // from appearing for a view that no longer exists.
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each count is shown as a plain integer with no unit or formatting, which is why the lint
     * check is suppressed. For example, 1250 liters in stock shows as "1250".
     */
    @SuppressLint("SetTextI18n")
    private void setCountsToView(ModelCountProduction count) {
        int litersInStock = count.getLitersInStock();
        int valueInStock = count.getValueInStock();
        int producedPerDay = count.getProducedPerDay();
        int producedMonth = count.getProducedMonth();
        // The views are made visible here because init hides them until counts arrive.
        tvTotalValueInStock.setVisibility(View.VISIBLE);
        tvTotalLitersInStock.setVisibility(View.VISIBLE);
        tvProducedMonth.setVisibility(View.VISIBLE);
        tvProducedPerDay.setVisibility(View.VISIBLE);
        tvTotalLitersInStock.setText(String.valueOf(litersInStock));
        tvTotalValueInStock.setText(String.valueOf(valueInStock));
        tvProducedPerDay.setText(String.valueOf(producedPerDay));
        tvProducedMonth.setText(String.valueOf(producedMonth));
    }

    /**
     * Fetches the seller list. A successful, non-error response swaps the shimmer for the
     * RecyclerView with a new adapter.
     */
    private void getTopTenCostumersOfThisMonth() {

        Call<ResponseSellers> call = ApiClient.getInstance().getApi().getTopTenCostumersOfThisMonth(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseSellers>() {
            @Override
            public void onResponse(Call<ResponseSellers> call, Response<ResponseSellers> response) {
                if (response.isSuccessful()) {
                    ResponseSellers resp = response.body();
                    // A successful status with an empty body throws AssertionError instead of
                    // reaching the toast branches.
                    if (resp == null) {
                        throw new AssertionError();
                    }
                    if (!resp.isError()) {
                        //hiding Shimmer layout
                        shimmerSellers.stopShimmer();
                        shimmerSellers.showShimmer(false);
                        shimmerSellers.setVisibility(View.GONE);

                        modelSellerList = resp.getSellers();
                        // Every successful response builds a new adapter over the returned list
                        // rather than updating an existing one.
                        adapterSeller = new AdapterSeller(getContext(), modelSellerList);
                        recyclerView.setAdapter(adapterSeller);

                        // The list is revealed only after its adapter is set, so the shimmer and
                        // an empty list are never shown together.
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseSellers> call, Throwable t) {
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches daily totals, turns each row into a bar entry, and draws the daily chart.
     */
    private void getDailySalesStatus() {
        Call<ResponseDailySalesStatus> call = ApiClient.getInstance().getApi().getDailySalesStatus(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseDailySalesStatus>() {
            @Override
            public void onResponse(Call<ResponseDailySalesStatus> call, Response<ResponseDailySalesStatus> response) {
                if (response.isSuccessful()) {
                    ResponseDailySalesStatus resp = response.body();
                    if (!resp.isError()) {
                        //hiding Shimmer layout
                        shimmerDailyGraph.stopShimmer();
                        shimmerDailyGraph.showShimmer(false);
                        shimmerDailyGraph.setVisibility(View.GONE);
                        barDailySales.setVisibility(View.VISIBLE);

                        modelDailySalesStatusList = resp.getStatus();
                        for (ModelDailySalesStatus status : modelDailySalesStatusList) {
                            // The day string becomes the x value and the total becomes the y
                            // value, parsed as a double and then narrowed to float. For example,
                            // day "14" with total "350.75" gives BarEntry(14, 350.75f). A
                            // non-numeric string throws NumberFormatException inside this
                            // callback.
                            listDailySales.add(new BarEntry(Integer.parseInt(status.getDay()), (float) Double.parseDouble(status.getTotalSales())));
                        }
                        setDailySalesStatus(listDailySales, getString(R.string.daily_sales_record_text));
                    } else {
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDailySalesStatus> call, Throwable t) {
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws the daily chart from the listDailySales field, keeping the last seven entries in the
     * order the server sent them, not sorted by day.
     */
    private void setDailySalesStatus(ArrayList<BarEntry> list, String desc) {
        // Criar uma nova lista contendo apenas os últimos 7 dias
        ArrayList<BarEntry> ultimosSeteDias = new ArrayList<>();
        // The start index is clamped at zero. With 10 entries i runs from 3 to 9, giving seven
        // bars; with 4 entries max(0, -3) is 0, so all four are drawn.
        for (int i = Math.max(0, listDailySales.size() - 7); i < listDailySales.size(); i++) {
            ultimosSeteDias.add(listDailySales.get(i));
        }

        // The label is what the legend shows for this data set.
        BarDataSet barDataSet = new BarDataSet(ultimosSeteDias, "Vendas Diárias");
        barDataSet.setValueTextSize(14f);
        barDataSet.setColor(Color.GREEN);

        // With an empty no-data text, the chart shows no message before data is set.
        barDailySales.setNoDataText("");

        BarData barData = new BarData(barDataSet);
        // The bar width is in x-axis units, so 0.9 leaves a small gap between consecutive days.
        // setFitBars pads the x range so the first and last bars are not cut at the edges.
        barData.setBarWidth(0.9f);
        barDailySales.setFitBars(true);
        barDailySales.setData(barData);

        barDailySales.setDrawGridBackground(false);
        barDailySales.setDrawBorders(false);
        // Define a cor de fundo da tabela como transparente
        barDailySales.setBackgroundColor(Color.TRANSPARENT);


        barDailySales.getXAxis().setDrawGridLines(false);
        barDailySales.getAxisLeft().setDrawGridLines(false);
        barDailySales.getAxisRight().setDrawGridLines(false);

        // Only the x axis stays on, so the day numbers appear under the bars while both y axes
        // stay hidden.
        barDailySales.getXAxis().setEnabled(true);
        barDailySales.getAxisLeft().setEnabled(false);
        barDailySales.getAxisRight().setEnabled(false);

        barDailySales.getDescription().setEnabled(false);
        Legend legend = barDailySales.getLegend();
        legend.setEnabled(true);

        barDailySales.getXAxis().setTextSize(12f);
        YAxis yAxisLeft = barDailySales.getAxisLeft();
        yAxisLeft.setTextSize(12f);
        YAxis yAxisRight = barDailySales.getAxisRight();
        yAxisRight.setEnabled(false); // Disable the right axis

        // Bars grow from zero over 2000 ms each time data is set.
        barDailySales.animateY(2000);
    }

    /**
     * Fetches monthly totals, maps each month to a number, and draws the monthly chart.
     */
    private void getSellerSalesStatusByMonth() {
        Call<ResponseMonthSalesStatus> call = ApiClient.getInstance().getApi().getMonthSalesSellerStatus(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseMonthSalesStatus>() {
            @Override
            public void onResponse(Call<ResponseMonthSalesStatus> call, Response<ResponseMonthSalesStatus> response) {
                if (response.isSuccessful()) {
                    ResponseMonthSalesStatus resp = response.body();
                    if (!resp.isError()) {
                        modelMonthSalesStatusList = resp.getStatus();

                        //hiding Shimmer layout
                        shimmerGraphMonth.stopShimmer();
                        shimmerGraphMonth.showShimmer(false);
                        shimmerGraphMonth.setVisibility(View.GONE);
                        barSalesMonthCostumer.setVisibility(View.VISIBLE);

                        for (ModelMonthSalesStatus status : modelMonthSalesStatusList) {
                            // The month number returned by ProductUtils becomes the bar's x
                            // position, and the total string is parsed straight to float.
                            int monthNumber = ProductUtils.getMonthNumber(status.getMonth());
                            float totalSales = Float.parseFloat(status.getTotalSales());
                            listMonthSalesCostumer.add(new BarEntry(monthNumber, totalSales));
                        }
                        setMonthSalesSellerStatus(listMonthSalesCostumer, getString(R.string.daily_sales_record_text));
                    } else {
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseMonthSalesStatus> call, Throwable t) {
                if (call.isCanceled()) return;
                // Unlike the other requests, this one shows a fixed message instead of the
                // exception's text.
                Toast.makeText(getContext(), "Erro ao obter dados de vendas mensais", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Draws the monthly chart from the listMonthSalesCostumer field, keeping the last three
     * entries. With 12 entries i runs from 9 to 11; with 2 entries both are kept.
     */
    private void setMonthSalesSellerStatus(ArrayList<BarEntry> listBarEntries, String description) {
        // Criar uma nova lista contendo apenas os últimos 3 meses

        ArrayList<BarEntry> ultimosTresMeses = new ArrayList<>();
        for (int i = Math.max(0, listMonthSalesCostumer.size() - 3); i < listMonthSalesCostumer.size(); i++) {
            ultimosTresMeses.add(listMonthSalesCostumer.get(i));
        }

        BarDataSet barDataSet = new BarDataSet(ultimosTresMeses, "Vendas Mensal");

        barDataSet.setColor(Color.GREEN); // Use a single color

        barDataSet.setValueTextSize(14f);
        barDataSet.setValueTypeface(Typeface.DEFAULT_BOLD); // Make the text bold


        barSalesMonthCostumer.setDrawBorders(false);
        barSalesMonthCostumer.setDrawGridBackground(false);

        BarData barData = new BarData(barDataSet);
        // Bars are narrower here than on the daily chart, since at most three are drawn.
        barData.setBarWidth(.6f);
        barSalesMonthCostumer.setFitBars(true);
        barSalesMonthCostumer.setData(barData);

        barSalesMonthCostumer.getXAxis().setDrawGridLines(false);
        barSalesMonthCostumer.getAxisLeft().setDrawGridLines(false);
        barSalesMonthCostumer.getAxisRight().setDrawGridLines(false);

        // Disable x, y, and right axis
        barSalesMonthCostumer.getXAxis().setEnabled(false);
        barSalesMonthCostumer.getAxisLeft().setEnabled(false);
        barSalesMonthCostumer.getAxisRight().setEnabled(false);

        barSalesMonthCostumer.getDescription().setEnabled(false);

        // Legend
        Legend legend = barSalesMonthCostumer.getLegend();
        legend.setEnabled(true);

        // Disable labels
        barSalesMonthCostumer.getXAxis().setDrawLabels(false);
        barSalesMonthCostumer.getAxisLeft().setDrawLabels(false);
        barSalesMonthCostumer.getAxisRight().setEnabled(false);

        // Animate the chart
        barSalesMonthCostumer.animateY(2000);
    }

    /**
     * Binds views, creates empty data lists, hides the count views, and reads the token. Every
     * request made by this fragment depends on this having run.
     */
    private void init(View view) {
        barDailySales = view.findViewById(R.id.barDailyExchanges);
        barSalesMonthCostumer = view.findViewById(R.id.barSalesMonthCostumer);
        tvTotalLitersInStock = view.findViewById(R.id.tvTotalLitersInStock);
        tvTotalValueInStock = view.findViewById(R.id.tvTotalValueInStock);
        tvProducedPerDay = view.findViewById(R.id.tvProducedPerDay);
        tvProducedMonth = view.findViewById(R.id.tvProducedMonth);
        recyclerView = view.findViewById(R.id.rvSeller);
        shimmerGraphMonth = view.findViewById(R.id.shimmerGraphMonth);
        shimmerDailyGraph = view.findViewById(R.id.shimmerDailyGraph);
        shimmerSellers = view.findViewById(R.id.shimmerSellers);

        modelSellerList = new ArrayList<>();
        listDailySales = new ArrayList<>();
        listMonthSalesCostumer = new ArrayList<>();
        modelMonthSalesStatusList = new ArrayList<>();
        modelDailySalesStatusList = new ArrayList<>();

        // Hidden until setCountsToView runs, so a failed counts request leaves them hidden.
        tvTotalValueInStock.setVisibility(View.GONE);
        tvTotalLitersInStock.setVisibility(View.GONE);
        tvProducedMonth.setVisibility(View.GONE);
        tvProducedPerDay.setVisibility(View.GONE);

        // The token comes from the user stored in shared preferences and is read once per view.
        SharedPrefHandler sp = SharedPrefHandler.getInstance(getContext());
        ModelUser user = sp.getUser();
        token = user.getToken();
    }

    /**
     * Cancelling the recorded calls stops any late answer from touching views released by
     * super.onDestroyView. Their onFailure then sees isCanceled and returns quietly.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiClient.cancelAll(calls);
    }
}
