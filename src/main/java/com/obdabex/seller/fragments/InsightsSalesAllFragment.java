/*
 * Shows sales insights for one chosen month and year: four Retrofit requests are sent together for
 * daily sales, sales per month, client status and summary counts, and each callback fills only its
 * own chart, list or text views. Shimmer placeholders cover each chart and the list until its own
 * answer succeeds. Every request is kept in one shared list and cancelled by ApiClient.cancelAll
 * when the month or year picker changes the period, or when the view is destroyed. init must run
 * before reloadData, since reloadData uses the views, lists, token and period that init sets up.
 */
package com.obdabex.seller.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.obdabex.seller.R;
import com.obdabex.seller.adapters.AdapterClientStatus;
import com.obdabex.seller.adapters.AdapterSeller;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.etc.NumberFormatter;
import com.obdabex.seller.etc.ProductUtils;
import com.obdabex.seller.models.ModelClientStatus;
import com.obdabex.seller.models.ModelCount;
import com.obdabex.seller.models.ModelDailySalesStatus;
import com.obdabex.seller.models.ModelMonthSalesStatus;
import com.obdabex.seller.models.ModelSeller;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.pojos.ResponseClientsStatus;
import com.obdabex.seller.pojos.ResponseCounts;
import com.obdabex.seller.pojos.ResponseDailySalesStatus;
import com.obdabex.seller.pojos.ResponseMonthSalesStatus;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsightsSalesAllFragment extends Fragment {

    private RecyclerView recyclerView;
    private AdapterSeller adapterSeller;
    /**
     * Month number from 1 to 12, as sent to the API; it also indexes the month picker as
     * selectedMonth - 1.
     */
    private Integer selectedMonth;

    private Integer selectedYear;
    private List<ModelSeller> modelSellerList;
    private BarChart barDailySales;
    /**
     * Read from the stored user in init and sent as the first argument of every request.
     */
    private String token;
    private TextView tvTodaysSaleCount;
    private TextView tvTodaySaleTotalValue;
    private TextView tvMonthlySalesVolume;
    private TextView tvMonthlySalesValue;
    private List<ModelClientStatus> modelClientStatusList;
    /**
     * Bars for the daily chart, filled by the daily callback and cleared by reloadData before each
     * new period.
     */
    private ArrayList<BarEntry> listDailySales;
    private BarChart barSalesMonthCostumer;
    /**
     * Bars for the monthly chart, cleared and refilled the same way as listDailySales.
     */
    private ArrayList<BarEntry> listMonthSalesCostumer;
    private List<ModelMonthSalesStatus> modelMonthSalesStatusList;
    private List<ModelDailySalesStatus> modelDailySalesStatusList;
    private AdapterClientStatus adapterClientStatus;
    private TextInputLayout tilMonth, tilYear;
    private MaterialAutoCompleteTextView actvMonth, actvYear;


    private ShimmerFrameLayout shimmerDailyGraph;
    private ShimmerFrameLayout shimmerGraphMonth;
    private ShimmerFrameLayout shimmerSellers;

    /**
     * The requests of the current view and period. They are cancelled when either changes, so that
     * no answer reaches a later period, a later view or a detached fragment.
     */
    private final List<Call<?>> calls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first because init looks up every widget in it.
        View view = inflater.inflate(R.layout.fragment_insighs_sales_all, container, false);


        init(view);

        // The layout manager is set once here, and each client status answer only swaps in a new
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // reloadData needs the token and the current period that init has just set.
        reloadData();


        shimmerDailyGraph.startShimmer();
        shimmerGraphMonth.startShimmer();
        shimmerSellers.startShimmer();

        return view;
    }

    private void reloadData() {

        // Charts and list are hidden while the shimmers show; the count text views are not, so
        // they keep the last period's values until a new counts answer arrives.
        barDailySales.setVisibility(View.GONE);
        barSalesMonthCostumer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        shimmerDailyGraph.setVisibility(View.VISIBLE);
        shimmerGraphMonth.setVisibility(View.VISIBLE);
        shimmerSellers.setVisibility(View.VISIBLE);


        shimmerDailyGraph.startShimmer();
        shimmerGraphMonth.startShimmer();
        shimmerSellers.startShimmer();

        // Both bar lists only grow inside the callbacks, so they are cleared before each new
        // request, and the previous period's requests are cancelled; otherwise a month or year
        // change would add its bars to the previous period's.
        ApiClient.cancelAll(calls);
        // Cleared only after cancelAll, so a cancelled answer cannot add bars to the new lists.
        listDailySales.clear();
        listMonthSalesCostumer.clear();

        // The four requests run in parallel and may answer in any order. Each callback touches
        // only its own views, so the order does not matter.
        getDailySalesStatus();
        getSellerSalesStatusByMonth();
        getTopTenClientsWithStatus();
        getCounts();
    }

    private void getCounts() {
        // Asks for the summary counts of selectedMonth/selectedYear; the call is recorded before
        // enqueue so cancelAll can reach it.
        Call<ResponseCounts> call = ApiClient.getInstance().getApi().getCountsByMonth(token, selectedMonth, selectedYear);
        calls.add(call);
        call.enqueue(new Callback<ResponseCounts>() {
            @Override
            public void onResponse(Call<ResponseCounts> call, Response<ResponseCounts> response) {

                if (response.isSuccessful()) {
                    ResponseCounts resp = response.body();

                    // An HTTP success can still carry an API error flag; in that case the server
                    // message is shown as a toast.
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
                // Retrofit reports a cancelled call through onFailure, so returning here keeps a
                // cancelled period or a destroyed view from raising a toast.
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes the four count views visible and sets their text. The two money amounts go through
     * NumberFormatter, the sales count is shown as a plain integer, and the volume gets a " L"
     * suffix, so a volume of 1200 shows as "1200 L".
     */
    private void setCountsToView(ModelCount count) {
        int allProductsSoldVolumeCount = count.getProductsSoldVolumeCount();
        int totalSalesCount = count.getSalesCount();
        double salesMonthCount = count.getSalesMonthCount();
        double productsTodaySaleValueCount = count.getProductsTodaySaleValueCount();


        String salesFormatted = NumberFormatter.format(productsTodaySaleValueCount);
        String totalSaleFormatted = NumberFormatter.format(salesMonthCount);

        // Definir visibilidade
        tvTodaysSaleCount.setVisibility(View.VISIBLE);
        tvMonthlySalesValue.setVisibility(View.VISIBLE);
        tvMonthlySalesVolume.setVisibility(View.VISIBLE);
        tvTodaySaleTotalValue.setVisibility(View.VISIBLE);

        // Definir texto
        tvMonthlySalesValue.setText(totalSaleFormatted);
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        tvTodaysSaleCount.setText(String.valueOf(totalSalesCount));
        tvTodaySaleTotalValue.setText(salesFormatted);
        tvMonthlySalesVolume.setText(allProductsSoldVolumeCount + " L");

    }


    private void getTopTenClientsWithStatus() {
        // Client status for the chosen period; a success replaces the list field and the adapter
        // outright instead of updating them.
        Call<ResponseClientsStatus> call = ApiClient.getInstance().getApi().getTopTenClientsWithStatusByMonth(token, selectedMonth, selectedYear);
        calls.add(call);
        call.enqueue(new Callback<ResponseClientsStatus>() {
            @Override
            public void onResponse(Call<ResponseClientsStatus> call, Response<ResponseClientsStatus> response) {
                if (response.isSuccessful()) {
                    ResponseClientsStatus resp = response.body();
                    assert resp != null;
                    if (!resp.isError()) {
                        // The shimmer stops only on success; on an API or HTTP error it keeps
                        // running and the list stays hidden.
                        shimmerSellers.stopShimmer();
                        shimmerSellers.showShimmer(false);
                        shimmerSellers.setVisibility(View.GONE);


                        modelClientStatusList = resp.getClients();
                        adapterClientStatus = new AdapterClientStatus(getContext(), modelClientStatusList);
                        recyclerView.setAdapter(adapterClientStatus);
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.response_not_sucessful), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseClientsStatus> call, Throwable t) {
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDailySalesStatus() {
        // Daily totals for the chosen period, drawn as bars by setDailySalesStatus.
        Call<ResponseDailySalesStatus> call = ApiClient.getInstance().getApi().getDailySalesStatusByMonth(token, selectedMonth, selectedYear);
        calls.add(call);
        call.enqueue(new Callback<ResponseDailySalesStatus>() {
            @Override
            public void onResponse(Call<ResponseDailySalesStatus> call, Response<ResponseDailySalesStatus> response) {
                if (response.isSuccessful()) {
                    ResponseDailySalesStatus resp = response.body();

                    if (!resp.isError()) {
                        shimmerDailyGraph.stopShimmer();
                        shimmerDailyGraph.showShimmer(false);
                        shimmerDailyGraph.setVisibility(View.GONE);
                        barDailySales.setVisibility(View.VISIBLE);

                        modelDailySalesStatusList = resp.getStatus();

                        for (ModelDailySalesStatus status : modelDailySalesStatusList) {
                            // Day and total arrive as strings: day "5" with total "1234.50"
                            // becomes BarEntry(5, 1234.5f). Both must be numeric, or
                            // parseInt/parseDouble throw NumberFormatException.
                            listDailySales.add(new BarEntry(Integer.parseInt(status.getDay()), (float) Double.parseDouble(status.getTotalSales())));
                        }
                        // setDailySalesStatus reads the listDailySales field itself, so the bars
                        // must be added to that field before this call.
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
     * Draws at most the last seven entries of listDailySales, in the order the server sent them;
     * they are not sorted here. With 20 entries the loop takes indices 13 to 19, and with 4
     * entries it takes all of them. Each bar keeps its day number as x, and touch, drag and zoom
     * are turned off so the chart stays static.
     */
    private void setDailySalesStatus(ArrayList<BarEntry> list, String desc) {

        ArrayList<BarEntry> ultimosSeteDias = new ArrayList<>();
        for (int i = Math.max(0, listDailySales.size() - 7); i < listDailySales.size(); i++) {
            ultimosSeteDias.add(listDailySales.get(i));
        }

        BarDataSet barDataSet = new BarDataSet(ultimosSeteDias, "Vendas Diárias");
        barDataSet.setValueTextSize(14f);
        barDataSet.setColor(Color.GREEN);


        // An empty no-data text leaves the chart blank, not showing a message, when there are no
        // bars.
        barDailySales.setNoDataText("");
        BarData barData = new BarData(barDataSet);

        // Width 0.9 in x units leaves a small gap between consecutive day numbers, and setFitBars
        // widens the axis by half a bar at each end so the edge bars are not clipped.
        barData.setBarWidth(0.9f);
        barDailySales.setFitBars(true);
        barDailySales.setData(barData);

        barDailySales.setDrawGridBackground(false);
        barDailySales.setDrawBorders(false);
        barDailySales.setBackgroundColor(Color.TRANSPARENT);
        barDailySales.getXAxis().setDrawGridLines(false);
        barDailySales.getAxisLeft().setDrawGridLines(false);
        barDailySales.getAxisRight().setDrawGridLines(false);
        // The x axis stays on so the day numbers show under the bars, while both y axes are off
        // and only the value labels show the amounts.
        barDailySales.getXAxis().setEnabled(true);
        barDailySales.getAxisLeft().setEnabled(false);
        barDailySales.getAxisRight().setEnabled(false);
        barDailySales.getDescription().setEnabled(false);
        Legend legend = barDailySales.getLegend();
        legend.setEnabled(true);
        legend.setTextSize(14);
        barDailySales.getXAxis().setTextSize(12f);
        YAxis yAxisLeft = barDailySales.getAxisLeft();
        yAxisLeft.setTextSize(12f);

        YAxis yAxisRight = barDailySales.getAxisRight();
        yAxisRight.setEnabled(false);
        // The two-second rise runs again every time the period changes, since each answer rebuilds
        // the data.
        barDailySales.animateY(2000);

        barDailySales.setTouchEnabled(false);
        barDailySales.setDragEnabled(false);
        barDailySales.setScaleEnabled(false);
        barDailySales.setPinchZoom(false);
        barDailySales.setDoubleTapToZoomEnabled(false);
    }

    private void getSellerSalesStatusByMonth() {
        // Sales per month for the chosen period; the bars are drawn by setMonthSalesSellerStatus.
        Call<ResponseMonthSalesStatus> call = ApiClient.getInstance().getApi().getMonthSalesSellerStatusByMonth(token, selectedMonth, selectedYear);
        calls.add(call);
        call.enqueue(new Callback<ResponseMonthSalesStatus>() {
            @Override
            public void onResponse(Call<ResponseMonthSalesStatus> call, Response<ResponseMonthSalesStatus> response) {
                if (response.isSuccessful()) {
                    ResponseMonthSalesStatus resp = response.body();

                    if (!resp.isError()) {
                        modelMonthSalesStatusList = resp.getStatus();

                        shimmerGraphMonth.stopShimmer();
                        shimmerGraphMonth.showShimmer(false);
                        shimmerGraphMonth.setVisibility(View.GONE);
                        barSalesMonthCostumer.setVisibility(View.VISIBLE);


                        for (ModelMonthSalesStatus status : modelMonthSalesStatusList) {
                            // The month field is turned into a number by
                            // ProductUtils.getMonthNumber, and the total must be a numeric string,
                            // or parseFloat throws.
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
                // throwable's message.
                Toast.makeText(getContext(), "Erro ao obter dados de vendas mensais", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the last three entries of listMonthSalesCostumer and renumbers their x as i - (size -
     * 3). With 5 entries, indices 2 to 4 become x 0, 1, 2; with 2 entries, indices 0 and 1 become
     * x 1 and 2. The month number is dropped and only y is kept, which is why the x axis is
     * disabled below.
     */
    private void setMonthSalesSellerStatus(ArrayList<BarEntry> list, String desc) {
        // Obter apenas os últimos três meses da lista
        ArrayList<BarEntry> ultimosTresMeses = new ArrayList<>();
        for (int i = Math.max(0, listMonthSalesCostumer.size() - 3); i < listMonthSalesCostumer.size(); i++) {
            BarEntry entry = listMonthSalesCostumer.get(i);
            ultimosTresMeses.add(new BarEntry(i - (listMonthSalesCostumer.size() - 3), entry.getY()));
        }

        // Criar o conjunto de dados de barras com os últimos três meses
        BarDataSet barDataSet = new BarDataSet(ultimosTresMeses, "Vendas Mensal");
        barDataSet.setColor(Color.GREEN);
        barDataSet.setValueTextSize(14f);
        barDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);


        BarData barData = new BarData(barDataSet);
        // Narrower bars than the daily chart, since only up to three are drawn on consecutive x
        // values.
        barData.setBarWidth(0.6f);

        Legend legend = barSalesMonthCostumer.getLegend();
        legend.setEnabled(true);
        legend.setTextSize(14);

        barSalesMonthCostumer.setFitBars(true);
        barSalesMonthCostumer.setData(barData);
        barSalesMonthCostumer.setDrawBorders(false);
        barSalesMonthCostumer.setDrawGridBackground(false);
        barSalesMonthCostumer.getXAxis().setDrawGridLines(false);
        barSalesMonthCostumer.getAxisLeft().setDrawGridLines(false);
        barSalesMonthCostumer.getAxisRight().setDrawGridLines(false);
        barSalesMonthCostumer.getXAxis().setEnabled(false);
        barSalesMonthCostumer.getAxisLeft().setEnabled(false);
        barSalesMonthCostumer.getAxisRight().setEnabled(false);
        barSalesMonthCostumer.getDescription().setEnabled(false);
        barSalesMonthCostumer.getLegend().setEnabled(true);
        // Also replays on every reload, like the daily chart.
        barSalesMonthCostumer.animateY(2000);

        // Definir que o gráfico não permite interações
        barSalesMonthCostumer.setTouchEnabled(false);
        barSalesMonthCostumer.setDragEnabled(false);
        barSalesMonthCostumer.setScaleEnabled(false);
        barSalesMonthCostumer.setPinchZoom(false);
        barSalesMonthCostumer.setDoubleTapToZoomEnabled(false);
    }

    private void init(View view) {
        // Every widget the other methods use is looked up here, so no callback may run before
        // init.
        barDailySales = view.findViewById(R.id.barDailyExchanges);
        barSalesMonthCostumer = view.findViewById(R.id.barSalesMonthCostumer);
        tvMonthlySalesValue = view.findViewById(R.id.tvMonthlySalesValue);
        tvTodaysSaleCount = view.findViewById(R.id.tvTodaysSaleCount);
        tvTodaySaleTotalValue = view.findViewById(R.id.tvTodaySaleTotalValue);
        tvMonthlySalesVolume = view.findViewById(R.id.tvMonthlySalesVolume);
        recyclerView = view.findViewById(R.id.rvSeller);
        tilMonth = view.findViewById(R.id.tilMonth);
        tilYear = view.findViewById(R.id.tilYear);
        actvMonth = view.findViewById(R.id.actvMonth);
        actvYear = view.findViewById(R.id.actvYear);


        modelSellerList = new ArrayList<>();
        modelClientStatusList = new ArrayList<>();
        // Created once; reloadData clears these bar lists and does not replace them.
        listDailySales = new ArrayList<>();
        listMonthSalesCostumer = new ArrayList<>();
        modelMonthSalesStatusList = new ArrayList<>();
        modelDailySalesStatusList = new ArrayList<>();

        // The count views stay hidden until the first counts answer calls setCountsToView.
        tvTodaysSaleCount.setVisibility(View.GONE);
        tvMonthlySalesValue.setVisibility(View.GONE);
        tvMonthlySalesVolume.setVisibility(View.GONE);
        tvTodaySaleTotalValue.setVisibility(View.GONE);

        shimmerGraphMonth = view.findViewById(R.id.shimmerGraphMonth);
        shimmerDailyGraph = view.findViewById(R.id.shimmerDailyGraph);
        shimmerSellers = view.findViewById(R.id.shimmerSellers);


        // The token is read once per view creation; a period change reuses it.
        SharedPrefHandler sp = SharedPrefHandler.getInstance(getContext());
        ModelUser user = sp.getUser();
        token = user.getToken();

        // The default period is the device's current month and year in its default time zone.
        Calendar cal = Calendar.getInstance();
        selectedMonth = cal.get(Calendar.MONTH) + 1; // +1 porque Calendar.MONTH é base 0
        selectedYear = cal.get(Calendar.YEAR);

        // Configura AutoComplete: Mês
        String[] months = {
                getString(R.string.january_text), getString(R.string.february_text), getString(R.string.march_text),
                getString(R.string.april_text), getString(R.string.may_text), getString(R.string.june_text),
                getString(R.string.july_text), getString(R.string.august_text), getString(R.string.september_text),
                getString(R.string.october_text), getString(R.string.november_text), getString(R.string.december_text)
        };

        // Month names go into the adapter in calendar order, so adapter position 0 is month 1.
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_list_item_1, months);
        actvMonth.setAdapter(monthAdapter);
        // Passing false as the filter flag sets the text without filtering the dropdown, so all
        // twelve months stay listed.
        actvMonth.setText(months[selectedMonth - 1], false);

        // Configura AutoComplete: Ano
        ArrayList<String> years = new ArrayList<>();
        // Offers the current year and the four before it, newest first: Y, Y-1, Y-2, Y-3, Y-4.
        for (int i = 0; i < 5; i++) years.add(String.valueOf(selectedYear - i));


        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_list_item_1, years);
        actvYear.setAdapter(yearAdapter);
        actvYear.setText(String.valueOf(selectedYear), false);


        // The dropdown position is 0-based, so position 2 selects month 3. reloadData then cancels
        // the old requests and loads the new period.
        actvMonth.setOnItemClickListener((parent, view1, position, id) -> {
            selectedMonth = position + 1;
            reloadData();
        });

        actvYear.setOnItemClickListener((parent, view1, position, id) -> {
            // The year is parsed from the same list the adapter shows; if parsing fails,
            // selectedYear keeps its previous value and the reload still runs.
            try {
                selectedYear = Integer.parseInt(years.get(position));
            } catch (Exception ignored) {

            }
            reloadData();
        });


    }

    // Formata o valor do gráfico com um prefixo fixo
    static class PrefixValueFormatter extends ValueFormatter {
        private final String prefixo;

        public PrefixValueFormatter(String prefixo) {
            this.prefixo = prefixo;
        }

        @Override
        public String getFormattedValue(float value) {
            return prefixo + value;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps callbacks from touching widgets of a destroyed view; their
        // isCanceled checks also keep them from showing toasts.
        ApiClient.cancelAll(calls);
    }
}
