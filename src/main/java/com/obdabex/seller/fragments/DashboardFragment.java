/*
 * Builds the seller dashboard screen. It inflates the layout, wires six rows to open other
 * screens, and starts three asynchronous requests for monthly sales, exchange and pending totals,
 * each sent with the stored user's token. Each callback keeps its list when the answer is a
 * non-error body, then reports to onDataLoaded, which counts arrivals. On the third arrival it
 * hides the shimmer placeholder and draws a grouped bar chart of the last six months. A failed
 * call that was cancelled reports nothing, and every call is kept in calls so that onDestroyView
 * can hand them all over for cancellation.
 */
package com.obdabex.seller.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.obdabex.seller.R;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.models.ModelMonthExchangesStatus;
import com.obdabex.seller.models.ModelMonthPendingStatus;
import com.obdabex.seller.models.ModelMonthSalesStatus;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.pojos.ResponseMonthExchangesStatus;
import com.obdabex.seller.pojos.ResponseMonthPendingStatus;
import com.obdabex.seller.pojos.ResponseMonthSalesStatus;
import com.obdabex.seller.storages.SharedPrefHandler;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends Fragment {

    /**
     * Session token set in init; every request sends it, so init must run before the fetches.
     */
    private String token;
    /**
     * Filled by the sales callback; it stays null if that request fails, and setupGroupedBarChart
     * treats null as no data.
     */
    private List<ModelMonthSalesStatus> modelMonthSalesStatusList;
    private List<ModelMonthExchangesStatus> modelMonthExchangesStatusList;
    /**
     * Unlike the other two lists, this one starts as an empty list from init; the pending callback
     * replaces it.
     */
    private List<ModelMonthPendingStatus> modelMonthPendingStatusList;

    private BarChart barMonthlySalesExchanges;
    private ShimmerFrameLayout shimmerMonthlySalesExchanges;

    /**
     * Number of the three requests that have reported back; the chart is drawn when it reaches
     * exactly 3.
     */
    private int dataLoadedCount = 0;

    /**
     * The requests of the current view. They are cancelled when it goes, so that no answer reaches
     * a later view or a detached fragment.
     */
    private final List<Call<?>> calls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Must run before the fetches below, which read the token it sets.
        init(view);

        barMonthlySalesExchanges = view.findViewById(R.id.barMonthlySalesExchanges);
        shimmerMonthlySalesExchanges = view.findViewById(R.id.shimmerMonthlySalesExchanges);

        LinearLayout tvMoreReport = view.findViewById(R.id.tvMoreReport);
        LinearLayout tvMoreInsighs = view.findViewById(R.id.tvMoreInsighs);
        LinearLayout tvMoreInsighsExchanges = view.findViewById(R.id.tvMoreInsighsExchanges);
        LinearLayout tvMoreExpiredInvoices = view.findViewById(R.id.tvMoreExpiredInvoices);
        LinearLayout tvMorePendingInvoices = view.findViewById(R.id.tvMorePendingInvoices);
        LinearLayout tvMorePaidInvoices = view.findViewById(R.id.tvMorePaidInvoices);

        setupInvoiceClickListener(tvMoreExpiredInvoices, "EXPIRED");
        setupInvoiceClickListener(tvMorePendingInvoices, "PENDING");
        setupInvoiceClickListener(tvMorePaidInvoices, "PAID");


        // Each target fragment is created once here, so repeated clicks on a row reuse that same
        // instance.
        setupClickListener(tvMoreReport, new SalesTodayFragment());
        setupClickListener(tvMoreInsighs, new InsightsSalesAllFragment());
        setupClickListener(tvMoreInsighsExchanges, new InsightsExchangesAllFragment());


        // Reinicia a contagem quando a view é recriada (ex.: ao voltar da pilha)
        dataLoadedCount = 0;
        // The three requests run at once and may finish in any order; onDataLoaded waits for all
        // three.
        getSellerSalesStatusByMonth();
        getSellerExchangesStatusByMonth();
        getSellerPendingStatusByMonth();

        // The placeholder animation runs until onDataLoaded hides it.
        shimmerMonthlySalesExchanges.startShimmer();

        return view;
    }

    /**
     * Swaps the main frame's content for the given fragment and records the step on the back
     * stack, so Back returns to the dashboard; does nothing when no fragment manager is attached.
     */
    private void setupClickListener(View view, final Fragment fragment) {
        view.setOnClickListener(v -> {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction()
                        .replace(R.id.frameLayout, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    // Método para configurar o clique com o filtro
    private void setupInvoiceClickListener(View view, final String filterType) {
        view.setOnClickListener(v -> {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                // Each click creates a new instance that carries the filter string under the
                // FILTER_TYPE argument key.
                InvoicesFragment invoicesFragment = new InvoicesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("FILTER_TYPE", filterType);  // Enviar o filtro como argumento
                invoicesFragment.setArguments(bundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.frameLayout, invoicesFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    // Método para obter o token do usuário e inicializar a lista de pendentes
    private void init(View view) {
        // Reads the stored user; the token taken from it is sent with the three dashboard
        // requests.
        SharedPrefHandler sp = SharedPrefHandler.getInstance(getContext());
        ModelUser user = sp.getUser();

        token = user.getToken();
        modelMonthPendingStatusList = new ArrayList<>();

    }

    /**
     * Fetches monthly exchange totals. An unsuccessful response, a null body or an error flag
     * leaves the list as it was but still counts as an arrival, so the chart is drawn with zeros
     * for this series.
     */
    private void getSellerExchangesStatusByMonth() {
        Call<ResponseMonthExchangesStatus> call = ApiClient.getInstance().getApi().getMonthExchangesSellerStatus(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseMonthExchangesStatus>() {
            @Override
            public void onResponse(Call<ResponseMonthExchangesStatus> call, Response<ResponseMonthExchangesStatus> response) {
                if (response.isSuccessful()) {
                    ResponseMonthExchangesStatus resp = response.body();
                    if (resp != null && !resp.isError()) {
                        modelMonthExchangesStatusList = resp.getStatus();
                    }
                }
                onDataLoaded();
            }

            @Override
            public void onFailure(Call<ResponseMonthExchangesStatus> call, Throwable t) {
                // A cancelled call means the view is gone, so it shows no message and does not
                // bump the counter.
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), "Erro ao obter dados de trocas mensais", Toast.LENGTH_SHORT).show();
                onDataLoaded();
            }
        });
    }

    /**
     * Same flow as the exchanges fetch, for monthly sales totals.
     */
    private void getSellerSalesStatusByMonth() {
        Call<ResponseMonthSalesStatus> call = ApiClient.getInstance().getApi().getMonthSalesSellerStatus(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseMonthSalesStatus>() {
            @Override
            public void onResponse(Call<ResponseMonthSalesStatus> call, Response<ResponseMonthSalesStatus> response) {
                if (response.isSuccessful()) {
                    ResponseMonthSalesStatus resp = response.body();
                    if (resp != null && !resp.isError()) {
                        modelMonthSalesStatusList = resp.getStatus();
                    }
                }
                onDataLoaded();
            }

            @Override
            public void onFailure(Call<ResponseMonthSalesStatus> call, Throwable t) {
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), "Erro ao obter dados de vendas mensais", Toast.LENGTH_SHORT).show();
                onDataLoaded();
            }
        });
    }

    /**
     * Same flow for monthly pending totals; if it fails, the list keeps the empty value set in
     * init.
     */
    private void getSellerPendingStatusByMonth() {
        Call<ResponseMonthPendingStatus> call = ApiClient.getInstance().getApi().getMonthPendingSellerStatus(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseMonthPendingStatus>() {
            @Override
            public void onResponse(Call<ResponseMonthPendingStatus> call, Response<ResponseMonthPendingStatus> response) {
                if (response.isSuccessful()) {
                    ResponseMonthPendingStatus resp = response.body();
                    if (resp != null && !resp.isError()) {
                        modelMonthPendingStatusList = resp.getStatus();
                    }
                }
                onDataLoaded();
            }

            @Override
            public void onFailure(Call<ResponseMonthPendingStatus> call, Throwable t) {
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), "Erro ao obter dados pendentes mensais", Toast.LENGTH_SHORT).show();
                onDataLoaded();
            }
        });
    }

    /**
     * Called once per finished request. The exact-equality check starts the chart setup a single
     * time per view, because onCreateView resets the count.
     */
    private void onDataLoaded() {
        dataLoadedCount++;
        if (dataLoadedCount == 3) {
            // Quando todos os dados forem carregados
            shimmerMonthlySalesExchanges.stopShimmer();
            shimmerMonthlySalesExchanges.setVisibility(View.GONE);
            barMonthlySalesExchanges.setVisibility(View.VISIBLE);

            // Preencher o gráfico com os dados e exibir
            setupGroupedBarChart();
        }
    }

    /**
     * Builds three aligned series over the last six months, plotting 0 for each month the data
     * lacks, then groups them side by side per month.
     */
    private void setupGroupedBarChart() {
        ArrayList<BarEntry> salesEntries = new ArrayList<>();
        ArrayList<BarEntry> exchangeEntries = new ArrayList<>();
        ArrayList<BarEntry> pendingEntries = new ArrayList<>();

        Locale currentLocale = Locale.getDefault();
        // English full month names act as lookup keys and are matched against the month strings
        // the API returns; short names in the device locale become the axis labels.
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
        String[] englishMonths = dfs.getMonths();
        dfs = new DateFormatSymbols(currentLocale);
        String[] localizedShortMonths = dfs.getShortMonths();


        // Zero-based, with January as 0, which matches the indexes of the month-name arrays.
        int currentMonthIndex = Calendar.getInstance().get(Calendar.MONTH); 


        // Nomes em inglês servem de chave para os dados da API; os localizados, de rótulos
        List<String> lastSixEnglishMonths = new ArrayList<>();
        List<String> localizedMonthLabels = new ArrayList<>();

        for (int i = 5; i >= 0; i--) {
            // Adding 12 keeps the result non-negative, because Java's % keeps the sign of a
            // negative left side. With February (1), i=5 gives (1-5+12)%12=8, September, and i=0
            // gives 1, so the months run from September to February, oldest first.
            int index = (currentMonthIndex - i + 12) % 12;
            lastSixEnglishMonths.add(englishMonths[index]);
            localizedMonthLabels.add(localizedShortMonths[index]);
        }


        Map<String, Float> salesMap = new HashMap<>();
        Map<String, Float> exchangeMap = new HashMap<>();
        Map<String, Float> pendingMap = new HashMap<>();

        if (modelMonthSalesStatusList != null) {
            for (ModelMonthSalesStatus status : modelMonthSalesStatusList) {
                // A repeated month overwrites the earlier value. A total that is not a numeric
                // string makes parseFloat throw NumberFormatException.
                salesMap.put(status.getMonth(), Float.parseFloat(status.getTotalSales()));
            }
        }
        if (modelMonthExchangesStatusList != null) {
            for (ModelMonthExchangesStatus status : modelMonthExchangesStatusList) {
                exchangeMap.put(status.getMonth(), Float.parseFloat(status.getTotalExchanges()));
            }
        }
        if (modelMonthPendingStatusList != null) {
            for (ModelMonthPendingStatus status : modelMonthPendingStatusList) {
                pendingMap.put(status.getMonth(), Float.parseFloat(status.getTotalPending()));
            }
        }


        int index = 0;
        for (String englishMonth : lastSixEnglishMonths) {
            // A month that is absent from the API data plots as a zero-height bar.
            float s = salesMap.getOrDefault(englishMonth, 0f);
            float e = exchangeMap.getOrDefault(englishMonth, 0f);
            float p = pendingMap.getOrDefault(englishMonth, 0f);

            // All three series share the x indexes 0 to 5, so groupBars can later place them side
            // by side.
            salesEntries.add(new BarEntry(index, s));
            exchangeEntries.add(new BarEntry(index, e));
            pendingEntries.add(new BarEntry(index, p));
            index++;
        }


        BarDataSet salesDataSet = new BarDataSet(salesEntries, "Vendas");
        salesDataSet.setColor(Color.rgb(76, 175, 80));

        BarDataSet exchangesDataSet = new BarDataSet(exchangeEntries, "Trocas");
        exchangesDataSet.setColor(Color.rgb(244, 67, 54));

        BarDataSet pendingDataSet = new BarDataSet(pendingEntries, "Pendentes");
        pendingDataSet.setColor(Color.rgb(255, 193, 7));


        BarData data = new BarData(salesDataSet, exchangesDataSet, pendingDataSet);
        data.setValueTextSize(10f);
        // Bar width must be set before the getGroupWidth call below, which uses it.
        data.setBarWidth(0.18f);
        barMonthlySalesExchanges.setData(data);

        barMonthlySalesExchanges.setDrawGridBackground(false);
        barMonthlySalesExchanges.setDrawBorders(false);
        barMonthlySalesExchanges.setNoDataText("Sem dados");
        barMonthlySalesExchanges.setTouchEnabled(false);
        barMonthlySalesExchanges.getDescription().setEnabled(false);

        XAxis xAxis = barMonthlySalesExchanges.getXAxis();
        // Label i of the six localized names belongs to group i.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(localizedMonthLabels));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Centers each label under its group after groupBars has moved the bars.
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.DKGRAY);
        xAxis.setTextSize(12f);

        YAxis leftAxis = barMonthlySalesExchanges.getAxisLeft();
        leftAxis.setEnabled(false);
        barMonthlySalesExchanges.getAxisRight().setEnabled(false);

        Legend legend = barMonthlySalesExchanges.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setTextColor(Color.DKGRAY);
        legend.setTextSize(12f);

        float groupSpace = 0.3f;
        float barSpace = 0.05f;
        // Group width is 3 data sets x (0.18 bar + 0.05 space) + 0.3 group space = 0.99, so the
        // six groups span 0 to 5.94 on the x axis.
        float groupWidth = barMonthlySalesExchanges.getBarData().getGroupWidth(groupSpace, barSpace);

        barMonthlySalesExchanges.getXAxis().setAxisMinimum(0);
        barMonthlySalesExchanges.getXAxis().setAxisMaximum(localizedMonthLabels.size() * groupWidth);

        // Moves the bars into consecutive groups of that width starting at x=0. It must come after
        // setData and use the same spacing values as the width computed above.
        barMonthlySalesExchanges.groupBars(0, groupSpace, barSpace);
        // Forces a redraw with the new data and layout.
        barMonthlySalesExchanges.invalidate();
        barMonthlySalesExchanges.animateY(1200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands this view's calls over for cancellation, so late answers don't update views that
        // no longer exist.
        ApiClient.cancelAll(calls);
    }
}
