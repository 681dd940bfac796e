/*
 * Drives the sales, exchange and production insight screens against the seeded server and reads
 * their totals, charts and client lists. Each test signs in, opens a screen from the dashboard or
 * the bottom navigation, then waits in awaitLoaded until the count is shown and every shimmer is
 * gone. pick stands in for a tap on the month or year dropdown and also waits for the month's
 * sales value to change, since the shimmers alone may already be gone. The chart and text helpers
 * turn views into strings and lists, so a whole screen is compared in one assertion.
 */
package com.obdabex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obdabex.seller.activities.MainActivity;
import com.obdabex.seller.activities.SellerActivity;
import com.obdabex.seller.fragments.WarehouseOrdersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/** Figures of the current month assume today is not the 1st (the seed then puts the whole month on today). */
@RunWith(RobolectricTestRunner.class)
public class InsightsTest {

    private MainActivity main;

    @Before
    public void start() {
        TestSupport.startServer();
        main = TestSupport.startSignedIn();
    }

    @Test
    public void salesInsightsShowTheMonthAndAClientRowOpensThatClient() {
        openSales();
        // Today: 3 sales worth $198.00; this month: $348.00 and 33 L.
        assertEquals(List.of("3", "$198.00", "$348.00", "33 L"), texts(R.id.tvTodaysSaleCount,
                R.id.tvTodaySaleTotalValue, R.id.tvMonthlySalesValue, R.id.tvMonthlySalesVolume));
        assertMonthOnTheDailyChart(348f);
        // One bar per month for the last three months, x counting from 0; the same 400, 360 and
        // 348 end the dashboard's sales series.
        assertEquals("0=400.0 1=360.0 2=348.0", points(R.id.barSalesMonthCostumer));
        // The two client totals add up to the month: 183 + 165 = 348.
        assertEquals(List.of("Padaria Pão Dourado R$ 183.00", "Mercado Boa Vista R$ 165.00"),
                rows(R.id.tvClientName, R.id.tvClientSales));
        View first = TestSupport.row(main.findViewById(R.id.rvSeller), 0);
        // Paid, pending and expired invoice counts of the first client, in that order.
        assertEquals("1 1 0", joined(first, R.id.tvPagasCount, R.id.tvPendentesCount, R.id.tvVencidasCount));

        first.findViewById(R.id.cvClient).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SellerActivity.class.getName(), next.getComponent().getClassName());
        // The client id travels as a string extra, not an int.
        assertEquals("2", next.getStringExtra("intentSellerId"));
    }

    /** Last month has eight days of sales: the daily chart keeps the last seven. */
    @Test
    public void pickingAMonthAndAYearReloadsAllFourForThatPeriod() {
        openSales();
        YearMonth now = YearMonth.now();
        YearMonth last = now.minusMonths(1);
        // Only in January does last month fall in the previous year, which must then be position 1
        // of the year list before the month is picked.
        if (last.getYear() != now.getYear()) {
            pick(R.id.actvYear, 1);
        }
        // Month positions start at 0 for January, hence the minus one.
        pick(R.id.actvMonth, last.getMonthValue() - 1);
        assertEquals(List.of("$360.00", "40 L"), texts(R.id.tvMonthlySalesValue, R.id.tvMonthlySalesVolume));
        // x is the day of the month; the non-zero bars add up to last month's total: 150 + 130 +
        // 80 = 360.
        assertEquals("2=0.0 3=0.0 4=0.0 5=0.0 20=150.0 21=130.0 22=80.0", points(R.id.barDailyExchanges));
        // The three-month window now ends at last month, so against the dashboard it shifts back
        // by one: 270, 400, 360.
        assertEquals("0=270.0 1=400.0 2=360.0", points(R.id.barSalesMonthCostumer));
        assertEquals(List.of("Mercado Boa Vista R$ 360.00"), rows(R.id.tvClientName, R.id.tvClientSales));

        // Year position 2 has no data: zero totals, an empty chart and no client rows.
        pick(R.id.actvYear, 2);
        assertEquals(List.of("$0.00", "0 L"), texts(R.id.tvMonthlySalesValue, R.id.tvMonthlySalesVolume));
        assertEquals("", points(R.id.barDailyExchanges));
        assertEquals(List.of(), rows(R.id.tvClientName, R.id.tvClientSales));
    }

    /** The year is picked before the answers for the month picked just before it arrive. */
    @Test
    public void aSecondPickBeforeTheFirstAnswersShowsOnlyTheSecondPeriod() {
        openSales();
        int thisMonth = YearMonth.now().getMonthValue() - 1;
        ((AutoCompleteTextView) main.findViewById(R.id.actvMonth)).getOnItemClickListener()
                .onItemClick(null, null, thisMonth, thisMonth);
        // pick waits for a value other than the $348.00 shown, which an answer for the current
        // month would not give.
        pick(R.id.actvYear, 2);
        // Lets the pending answers for the current month arrive; they must not replace the year-2
        // figures.
        TestSupport.settle();
        assertEquals(List.of("$0.00", "0 L"), texts(R.id.tvMonthlySalesValue, R.id.tvMonthlySalesVolume));
        assertEquals("", points(R.id.barDailyExchanges));
    }

    /** Each insight screen is left before its answers arrive; those answers are then dropped. */
    @Test
    public void leavingTheInsightScreensBeforeTheirAnswersIsHarmless() {
        FragmentManager fragments = main.getSupportFragmentManager();
        for (int row : new int[]{R.id.tvMoreInsighs, R.id.tvMoreInsighsExchanges}) {
            main.findViewById(row).performClick();
            // Commits the click's transaction so the pop right after it finds the screen on the
            // back stack.
            fragments.executePendingTransactions();
            fragments.popBackStackImmediate();
        }
        BottomNavigationView navigation = main.findViewById(R.id.bottomNavigationView);
        navigation.setSelectedItemId(R.id.navProduction);
        fragments.executePendingTransactions();
        navigation.setSelectedItemId(R.id.navWarehouse);
        fragments.executePendingTransactions();
        // Lets the answers for the screens already left arrive; the test passes when they neither
        // throw nor replace the shown fragment.
        TestSupport.settle();
        assertTrue(fragments.findFragmentById(R.id.frameLayout) instanceof WarehouseOrdersFragment);
    }

    @Test
    public void exchangeInsightsShowCountsChartsAndTopTen() {
        main.findViewById(R.id.tvMoreInsighsExchanges).performClick();
        awaitLoaded(R.id.tvMonthlyExchangesValue, R.id.shimmerFrameGraph, R.id.shimmerGraphMonth, R.id.shimmerSellers);
        // Today: 2 exchanges worth $54.00; this month: $104.00 and 10 L.
        assertEquals(List.of("2", "$54.00", "$104.00", "10 L"), texts(R.id.tvTodayExchangesCount,
                R.id.tvTodayExchangesValue, R.id.tvMonthlyExchangesValue, R.id.tvMonthlyExchangedVolume));
        assertMonthOnTheDailyChart(104f);
        // The same 0, 44 and 104 end the dashboard's exchange series.
        assertEquals("0=0.0 1=44.0 2=104.0", points(R.id.barExchangesMonthCostumer));
        // The client totals add up to the month: 50 + 30 + 24 = 104.
        assertEquals(List.of("Padaria Pão Dourado R$ 50.00", "Mercado Boa Vista R$ 30.00", "Lanchonete Sabor Real R$ 24.00"),
                rows(R.id.tvSellerName, R.id.tvSellerTotal));
    }

    @Test
    public void productionInsightsShowCountsChartsAndTopTen() {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navProduction);
        awaitLoaded(R.id.tvProducedMonth, R.id.shimmerDailyGraph, R.id.shimmerGraphMonth, R.id.shimmerSellers);
        assertEquals(List.of("155", "1655", "100", "140"), texts(R.id.tvTotalLitersInStock,
                R.id.tvTotalValueInStock, R.id.tvProducedPerDay, R.id.tvProducedMonth));
        // The production daily chart adds up to the month's 348 in sales, and its monthly bars and
        // client rows repeat the sales figures.
        assertMonthOnTheDailyChart(348f);
        List<Float> monthly = new ArrayList<>();
        entries(R.id.barSalesMonthCostumer).forEach(e -> monthly.add(e.getY()));
        assertEquals(List.of(400f, 360f, 348f), monthly);
        assertEquals(List.of("Padaria Pão Dourado R$ 183.00", "Mercado Boa Vista R$ 165.00"),
                rows(R.id.tvSellerName, R.id.tvSellerTotal));
    }

    private void openSales() {
        main.findViewById(R.id.tvMoreInsighs).performClick();
        awaitLoaded(R.id.tvMonthlySalesValue, R.id.shimmerDailyGraph, R.id.shimmerGraphMonth, R.id.shimmerSellers);
    }

    /** Waits until the count is shown and every shimmer is gone (each goes when its data arrives). */
    private void awaitLoaded(int count, int... shimmers) {
        TestSupport.awaitTrue(() -> {
            View shown = main.findViewById(count);
            // Null until the fragment's layout is inflated; isShown also needs every ancestor to
            // be visible.
            boolean loaded = shown != null && shown.isShown();
            for (int id : shimmers) {
                // One shimmer still visible keeps loaded false for this round.
                loaded = loaded && main.findViewById(id).getVisibility() == View.GONE;
            }
            return loaded;
        });
    }

    /** Picks a dropdown item as a tap would, then waits for the reload (the month's sales value changes). */
    private void pick(int dropdown, int position) {
        String before = texts(R.id.tvMonthlySalesValue).get(0);
        AutoCompleteTextView field = main.findViewById(dropdown);
        // Calls the dropdown's listener directly, with the position as both position and id, since
        // no popup is opened.
        field.getOnItemClickListener().onItemClick(null, null, position, position);
        awaitLoaded(R.id.tvMonthlySalesValue, R.id.shimmerDailyGraph, R.id.shimmerGraphMonth, R.id.shimmerSellers);
        // The shimmers may already be gone from the earlier load, so only a changed value proves
        // the reload; a period with the same monthly value would never end this wait.
        TestSupport.awaitTrue(() -> !texts(R.id.tvMonthlySalesValue).get(0).equals(before));
    }

    /** This month's bars add up to its total and end today. */
    private void assertMonthOnTheDailyChart(float total) {
        List<BarEntry> daily = entries(R.id.barDailyExchanges);
        float sum = 0;
        for (BarEntry e : daily) {
            sum += e.getY();
        }
        assertEquals(total, sum, 0.001);
        assertEquals(LocalDate.now().getDayOfMonth(), (int) daily.get(daily.size() - 1).getX());
    }

    private List<BarEntry> entries(int chart) {
        // Only the chart's first data set is read.
        return ((BarChart) main.findViewById(chart)).getBarData().getDataSets().get(0).getEntries();
    }

    private String points(int chart) {
        List<String> points = new ArrayList<>();
        // Each entry becomes x=y with x cut to an int, e.g. 20=150.0; an empty data set gives an
        // empty string.
        entries(chart).forEach(e -> points.add((int) e.getX() + "=" + e.getY()));
        return String.join(" ", points);
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) main.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Static, so it serves any list row as well as main's views.
     */
    private static String joined(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return String.join(" ", texts);
    }

    private List<String> rows(int name, int value) {
        RecyclerView list = main.findViewById(R.id.rvSeller);
        List<String> rows = new ArrayList<>();
        // Walks every adapter position, each read through TestSupport.row as name and value joined
        // by a space.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(joined(TestSupport.row(list, i), name, value));
        }
        return rows;
    }
}
