/*
 * Shows a seller's exchange insights: four summary figures, a bar chart of the latest daily
 * totals, a bar chart of the latest monthly totals and a top-ten seller list. onCreateView binds
 * the views through init, which also reads the auth token, then starts four Retrofit requests that
 * all send that token. Each answer, in whatever order it arrives, fills its own widget and hides
 * that widget's shimmer placeholder, while an error body or a failed status ends in a toast. Every
 * request is kept in calls so onDestroyView can cancel them, and each onFailure ignores a
 * cancellation.
 */
package com.obdabex.seller.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.obdabex.seller.etc.NumberFormatter;
import com.obdabex.seller.etc.ProductUtils;
import com.obdabex.seller.models.ModelCount;
import com.obdabex.seller.models.ModelDailySalesStatus;
import com.obdabex.seller.models.ModelMonthExchangesStatus;
import com.obdabex.seller.models.ModelSeller;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.pojos.ResponseCounts;
import com.obdabex.seller.pojos.ResponseDailySalesStatus;
import com.obdabex.seller.pojos.ResponseMonthExchangesStatus;
import com.obdabex.seller.pojos.ResponseSellers;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsightsExchangesAllFragment extends Fragment {

    /**
     * barDailyExchanges plots up to seven daily totals, barExchangesMonthCostumer up to three
     * monthly totals.
     */
    private BarChart barDailyExchanges, barExchangesMonthCostumer;
    /**
     * Daily bars in the order the server sent them, with the day number as x; init replaces it
     * with a new list for each view.
     */
    private ArrayList<BarEntry> listDailyExchange;
    /**
     * Read from the stored user in init and sent with each of the four requests, so init must run
     * before any request is built.
     */
    private String token;
    private List<ModelSeller> modelSellerList;
    private AdapterSeller adapterSeller;
    private RecyclerView recyclerView;
    /**
     * Hidden by init and shown only by setCountsToView, so they stay hidden unless the counts
     * request succeeds.
     */
    private TextView tvTodayExchangesValue, tvMonthlyExchangesValue, tvTodayExchangesCount, tvMonthlyExchangedVolume;
    private List<ModelDailySalesStatus> modelDailyExchangeStatusList;
    private List<ModelMonthExchangesStatus> modelMonthExchangesStatusList;
    /**
     * Filled by the monthly callback and emptied by init. setMonthExchangesSellerStatus reads this
     * field directly rather than its list argument.
     */
    private final ArrayList<BarEntry> listMonthExchangesCostumer = new ArrayList<>();
    /**
     * Each placeholder shimmers from onCreateView until its own request succeeds; on an error body
     * or a failure it keeps shimmering.
     */
    private ShimmerFrameLayout shimmerFrameGraph, shimmerSellers, shimmerGraphMonth;

    /**
     * The requests of the current view. They are cancelled when it goes, so that no answer reaches
     * a later view or a detached fragment.
     */
    private final List<Call<?>> calls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insighs_exchanges_all, container, false);

        // init must come first: it binds every view the callbacks touch and sets token, which each
        // request method reads when it builds its call.
        init(view);

        getDailyExchangeStatus();
        getSellerExchangesStatusByMonth();
        getTopTenExchangeSellerOfThisMonth();

        // Setting the layout manager after the requests are enqueued still works, because Retrofit
        // on Android posts callbacks to the main thread, so none of them runs before onCreateView
        // returns.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        shimmerFrameGraph.startShimmer();
        shimmerSellers.startShimmer();
        shimmerGraphMonth.startShimmer();

        // The counts have no shimmer; their four text views simply stay hidden until this answer
        // arrives.
        getCounts();

        return view;
    }

    private void getCounts() {
        Call<ResponseCounts> call = ApiClient.getInstance().getApi().getCounts(token);
        // The call is registered before enqueue, so onDestroyView can cancel it even while no
        // answer has come.
        calls.add(call);
        call.enqueue(new Callback<ResponseCounts>() {
            @Override
            public void onResponse(Call<ResponseCounts> call, Response<ResponseCounts> response) {
                // A non-2xx status shows a generic string, while a 2xx body with its error flag
                // set shows the server's own message.
                if (response.isSuccessful()) {
                    ResponseCounts resp = response.body();
                    if (!resp.isError()) {
                        ModelCount count = resp.getCounts();
                        setCountsToView(count);
                    } else {
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseCounts> call, Throwable t) {
                // A cancellation from onDestroyView also arrives here; returning early keeps a
                // toast from being raised for a view that is gone.
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setCountsToView(ModelCount count) {
        // The two double totals go through NumberFormatter, while the two int counts are shown as
        // they are; the volume gets a litre suffix, so 120 becomes "120 L".
        int monthlyExchangedVolume = count.getProductsExchangeVolumeCount();
        double exchangeMonthCount = count.getExchangeMonthCount();
        int todayExchangesCount = count.getExchangesCount();
        double productsTodayExchangesValueCount = count.getProductsTodayExchangesValueCount();
        String formattedTodayExchangesValue = NumberFormatter.format(productsTodayExchangesValueCount);
        String formattedMonthlyExchangesValue = NumberFormatter.format(exchangeMonthCount);


        // These four were set to GONE in init and are revealed only now that their text is known.
        tvTodayExchangesValue.setVisibility(View.VISIBLE);
        tvMonthlyExchangesValue.setVisibility(View.VISIBLE);
        tvMonthlyExchangedVolume.setVisibility(View.VISIBLE);
        tvTodayExchangesCount.setVisibility(View.VISIBLE);

        tvMonthlyExchangesValue.setText(formattedMonthlyExchangesValue);
        tvTodayExchangesCount.setText(String.valueOf(todayExchangesCount));
        tvTodayExchangesValue.setText(formattedTodayExchangesValue);
        tvMonthlyExchangedVolume.setText(monthlyExchangedVolume + " L");
    }

    private void getTopTenExchangeSellerOfThisMonth() {
        Call<ResponseSellers> call = ApiClient.getInstance().getApi().getTopTenExchangeSellerOfThisMonth(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseSellers>() {
            @Override
            public void onResponse(Call<ResponseSellers> call, Response<ResponseSellers> response) {
                if (response.isSuccessful()){
                    ResponseSellers resp = response.body();
                    assert resp != null;
                    if (!resp.isError()){
                        // The placeholder is stopped, told not to draw, and removed from the
                        // layout before the list takes its place.
                        shimmerSellers.stopShimmer();
                        shimmerSellers.showShimmer(false);
                        shimmerSellers.setVisibility(View.GONE);
                        modelSellerList = resp.getSellers();
                        // A new adapter over the returned list is built for each answer rather
                        // than an existing one being updated.
                        adapterSeller = new AdapterSeller(getContext(), modelSellerList);
                        recyclerView.setAdapter(adapterSeller);
                        recyclerView.setVisibility(View.VISIBLE);

                    }else {
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else {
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


    private void getDailyExchangeStatus(){
        Call<ResponseDailySalesStatus> call = ApiClient.getInstance().getApi().getDailyExchangeStatus(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseDailySalesStatus>() {
            @Override
            public void onResponse(Call<ResponseDailySalesStatus> call, Response<ResponseDailySalesStatus> response) {
                if (response.isSuccessful()){
                    ResponseDailySalesStatus resp = response.body();
                    if(!resp.isError()){
                        shimmerFrameGraph.stopShimmer();
                        shimmerFrameGraph.showShimmer(false);
                        shimmerFrameGraph.setVisibility(View.GONE);
                        barDailyExchanges.setVisibility(View.VISIBLE);
                        modelDailyExchangeStatusList = resp.getStatus();

                        for (ModelDailySalesStatus status: modelDailyExchangeStatusList){
                            // Each day string must parse as an int and each total as a double, or
                            // a NumberFormatException is thrown inside the callback; the total is
                            // narrowed to float because BarEntry holds floats. For example day
                            // "14" with total "250.5" becomes the bar at x 14 with height 250.5.
                            listDailyExchange.add(new BarEntry(Integer.parseInt(status.getDay()), (float) Double.parseDouble(status.getTotalSales())));
                        }
                        // setDailySalesStatus reads listDailyExchange directly rather than its
                        // argument, so what it draws is always this field.
                        setDailySalesStatus(listDailyExchange, getString(R.string.daily_sales_record_text));

                    }else{
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else{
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
     * Draws only the newest seven daily entries and keeps their day numbers as x. With 10 entries
     * the loop starts at index 3 and copies indices 3 to 9; with 4 entries Math.max holds the
     * start at 0 and all four are drawn.
     */
    private void setDailySalesStatus(ArrayList<BarEntry> list, String desc){
        ArrayList<BarEntry> ultimosSeteDias = new ArrayList<>();
        for (int i = Math.max(0, listDailyExchange.size() - 7); i < listDailyExchange.size(); i++) {
            ultimosSeteDias.add(listDailyExchange.get(i));
        }

        BarDataSet barDataSet = new BarDataSet(ultimosSeteDias, "Trocas Diárias");
        barDataSet.setColor(Color.RED);

        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.9f);

        // setFitBars pads the x range by half a bar width at each end so the 0.9-wide outer bars
        // are not clipped.
        barDailyExchanges.setFitBars(true);
        barDailyExchanges.setData(barData);
        barDailyExchanges.setDrawGridBackground(false);
        barDailyExchanges.setDrawBorders(false);
        barDailyExchanges.setBackgroundColor(Color.TRANSPARENT);
        barDailyExchanges.getXAxis().setDrawGridLines(false);
        barDailyExchanges.getAxisLeft().setDrawGridLines(false);
        barDailyExchanges.getAxisRight().setDrawGridLines(false);

        barDailyExchanges.getXAxis().setEnabled(true);
        // Only the x axis with the day numbers is drawn; both y axes are off, so heights are read
        // from the value labels sized below.
        barDailyExchanges.getAxisLeft().setEnabled(false);
        barDailyExchanges.getAxisRight().setEnabled(false);

        barDailyExchanges.getDescription().setEnabled(false);


        Legend legend = barDailyExchanges.getLegend();
        legend.setEnabled(true);
        legend.setTextSize(14f);
        barDailyExchanges.getXAxis().setTextSize(12f);

        YAxis yAxisLeft = barDailyExchanges.getAxisLeft();
        yAxisLeft.setTextSize(12f);

        barDataSet.setValueTextSize(14f);

        YAxis yAxisRight = barDailyExchanges.getAxisRight();
        yAxisRight.setEnabled(false);

        // Animates the bars rising over 2000 ms whenever this method sets new data.
        barDailyExchanges.animateY(2000);

        // Touch, drag and every kind of zoom are turned off, so the chart only displays.
        barDailyExchanges.setTouchEnabled(false);
        barDailyExchanges.setDragEnabled(false);
        barDailyExchanges.setScaleEnabled(false);
        barDailyExchanges.setPinchZoom(false);
        barDailyExchanges.setDoubleTapToZoomEnabled(false);

    }

    private void getSellerExchangesStatusByMonth() {
        Call<ResponseMonthExchangesStatus> call =  ApiClient.getInstance().getApi().getMonthExchangesSellerStatus(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseMonthExchangesStatus>() {
            @Override
            public void onResponse(Call<ResponseMonthExchangesStatus> call, Response<ResponseMonthExchangesStatus> response) {
                if (response.isSuccessful()){
                    ResponseMonthExchangesStatus resp = response.body();
                    if (!resp.isError()){
                        modelMonthExchangesStatusList = resp.getStatus();
                        shimmerGraphMonth.stopShimmer();
                        shimmerGraphMonth.showShimmer(false);
                        shimmerGraphMonth.setVisibility(View.GONE);
                        barExchangesMonthCostumer.setVisibility(View.VISIBLE);

                        for (ModelMonthExchangesStatus status : modelMonthExchangesStatusList) {
                            // getMonthNumber turns the month string into a number for x, though
                            // setMonthExchangesSellerStatus later replaces x with a position.
                            int monthNumber = ProductUtils.getMonthNumber(status.getMonth());
                            // A total that is not a number makes parseFloat throw
                            // NumberFormatException inside the callback.
                            float totalExchanges = Float.parseFloat(status.getTotalExchanges());
                            listMonthExchangesCostumer.add(new BarEntry(monthNumber, totalExchanges));
                        }
                        // The order of the server's list decides which months count as the last
                        // three.
                        setMonthExchangesSellerStatus(listMonthExchangesCostumer, getString(R.string.daily_sales_record_text));
                    }else {
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseMonthExchangesStatus> call, Throwable t) {
                if (call.isCanceled()) return;
                // Unlike the other callbacks, this one shows fixed text rather than the
                // throwable's message.
                Toast.makeText(getContext(), "Erro ao obter dados de trocas mensais", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws the newest three monthly totals at x positions counted from the end, keeping only y
     * from each entry. With 5 entries, indices 2, 3 and 4 map to x 0, 1 and 2; with 2 entries the
     * start is 0 and the offset is -1, so they land at x 1 and 2, leaving the newest at 2 in both
     * cases.
     */
    private void setMonthExchangesSellerStatus(ArrayList<BarEntry> list, String desc) {
        ArrayList<BarEntry> ultimosTresMeses = new ArrayList<>();

        // Obter as últimas 3 entradas
        for (int i = Math.max(0, listMonthExchangesCostumer.size() - 3); i < listMonthExchangesCostumer.size(); i++) {
            BarEntry entry = listMonthExchangesCostumer.get(i);
            // Criar uma nova entrada com o índice correto para as últimas 3 entradas
            ultimosTresMeses.add(new BarEntry(i - (listMonthExchangesCostumer.size() - 3), entry.getY()));
        }

        BarDataSet barDataSet = new BarDataSet(ultimosTresMeses, "Trocas Mensal");
        barDataSet.setColor(Color.RED);
        barDataSet.setValueTextSize(14f);
        barDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);

        BarData barData = new BarData(barDataSet);
        // Bars are 0.6 wide here, and with the x axis disabled below the months are told apart
        // only by position and value labels.
        barData.setBarWidth(0.6f);

        Legend legend = barExchangesMonthCostumer.getLegend();
        legend.setEnabled(true);
        legend.setTextSize(14f);

        barExchangesMonthCostumer.setFitBars(true);
        barExchangesMonthCostumer.setData(barData);

        barExchangesMonthCostumer.setDrawBorders(false);
        barExchangesMonthCostumer.setDrawGridBackground(false);

        barExchangesMonthCostumer.getXAxis().setDrawGridLines(false);
        barExchangesMonthCostumer.getAxisLeft().setDrawGridLines(false);
        barExchangesMonthCostumer.getAxisRight().setDrawGridLines(false);

        barExchangesMonthCostumer.getXAxis().setEnabled(false);
        barExchangesMonthCostumer.getAxisLeft().setEnabled(false);
        barExchangesMonthCostumer.getAxisRight().setEnabled(false);
        barExchangesMonthCostumer.getDescription().setEnabled(false);

        // Repeats the legend enable from above, so the "Trocas Mensal" label stays visible.
        barExchangesMonthCostumer.getLegend().setEnabled(true);


        barExchangesMonthCostumer.animateY(2000);

        barExchangesMonthCostumer.setTouchEnabled(false);
        barExchangesMonthCostumer.setDragEnabled(false);
        barExchangesMonthCostumer.setScaleEnabled(false);
        barExchangesMonthCostumer.setPinchZoom(false);
        barExchangesMonthCostumer.setDoubleTapToZoomEnabled(false);
    }

    /**
     * Binds the views, hides the four summary texts, resets the per-view lists and loads the
     * token, so a recreated view starts without bars left from the previous one.
     */
    private void init(View view) {
        barDailyExchanges = view.findViewById(R.id.barDailyExchanges);
        barExchangesMonthCostumer = view.findViewById(R.id.barExchangesMonthCostumer);
        tvMonthlyExchangesValue = view.findViewById(R.id.tvMonthlyExchangesValue);
        tvMonthlyExchangedVolume = view.findViewById(R.id.tvMonthlyExchangedVolume);
        tvTodayExchangesCount = view.findViewById(R.id.tvTodayExchangesCount);
        tvTodayExchangesValue = view.findViewById(R.id.tvTodayExchangesValue);

        tvTodayExchangesValue.setVisibility(View.GONE);
        tvMonthlyExchangesValue.setVisibility(View.GONE);
        tvMonthlyExchangedVolume.setVisibility(View.GONE);
        tvTodayExchangesCount.setVisibility(View.GONE);

        shimmerFrameGraph = view.findViewById(R.id.shimmerFrameGraph);
        shimmerSellers = view.findViewById(R.id.shimmerSellers);
        shimmerGraphMonth = view.findViewById(R.id.shimmerGraphMonth);
        recyclerView = view.findViewById(R.id.rvSeller);

        modelSellerList = new ArrayList<>();
        listDailyExchange = new ArrayList<>();
        // The monthly list is a final field, so it is cleared in place, while the daily list is
        // replaced with a new one.
        listMonthExchangesCostumer.clear();
        modelDailyExchangeStatusList = new ArrayList<>();
        // getUser is dereferenced at once, so a stored user with a token is expected before this
        // fragment is shown.
        SharedPrefHandler sp = SharedPrefHandler.getInstance(getContext());
        ModelUser user = sp.getUser();
        token = user.getToken();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recorded calls go to ApiClient.cancelAll after the superclass has torn down the
        // view; a cancelled call's callback then takes the isCanceled branch in onFailure.
        ApiClient.cancelAll(calls);
    }
}
