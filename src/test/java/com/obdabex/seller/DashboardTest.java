/*
 * Checks the dashboard against the seeded test server: the six-month bar chart of sales, exchanges
 * and pending amounts, the shortcut rows that open other screens, and that a dashboard shown again
 * charts fresh figures. Each test starts the server and a signed-in MainActivity, then reads views
 * straight from the activity, waiting through TestSupport until asynchronous answers are shown.
 */
package com.obdabex.seller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.android.material.chip.ChipGroup;
import com.obdabex.seller.activities.MainActivity;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.fragments.InsightsExchangesAllFragment;
import com.obdabex.seller.fragments.InsightsSalesAllFragment;
import com.obdabex.seller.fragments.InvoicesFragment;
import com.obdabex.seller.fragments.SalesTodayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormatSymbols;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void chartShowsSixMonthsOfSalesExchangesAndPending() {
        MainActivity main = TestSupport.startSignedIn();
        BarChart chart = main.findViewById(R.id.barMonthlySalesExchanges);
        BarData data = TestSupport.await(chart::getBarData);

        // One row per data set, oldest month first, index 5 being this month; 348, 104 and 318
        // match this month's sales and exchange insights and the unpaid invoices total, and 360
        // matches last month's sales.
        float[][] expected = {{440, 250, 270, 400, 360, 348}, {0, 0, 60, 0, 44, 104}, {0, 0, 270, 350, 0, 318}};
        for (int set = 0; set < 3; set++) {
            float[] y = new float[6];
            for (int i = 0; i < 6; i++) {
                y[i] = data.getDataSets().get(set).getEntries().get(i).getY();
            }
            assertArrayEquals(expected[set], y, 0.001f);
        }
        String thisMonth = new DateFormatSymbols().getShortMonths()[Calendar.getInstance().get(Calendar.MONTH)];
        // The last bar is labelled with this month's short name in the default locale.
        assertEquals(thisMonth, chart.getXAxis().getValueFormatter().getFormattedValue(5));
    }

    @Test
    public void shortcutsOpenTheirFragments() {
        MainActivity main = TestSupport.startSignedIn();
        // Each pair is a dashboard row and the filter chip the invoices screen must open with
        // checked.
        int[][] invoiceRows = {{R.id.tvMoreExpiredInvoices, R.id.chipExpired},
                {R.id.tvMorePendingInvoices, R.id.chipUnpaid}, {R.id.tvMorePaidInvoices, R.id.chipPaid}};
        for (int[] row : invoiceRows) {
            Fragment opened = open(main, row[0]);
            assertTrue(opened instanceof InvoicesFragment);
            assertEquals(row[1], ((ChipGroup) main.findViewById(R.id.chipGroupFilter)).getCheckedChipId());
            // Back to the dashboard, so the next click finds its row and open again sees a single
            // back-stack entry.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        assertTrue(open(main, R.id.tvMoreReport) instanceof SalesTodayFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(open(main, R.id.tvMoreInsighs) instanceof InsightsSalesAllFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(open(main, R.id.tvMoreInsighsExchanges) instanceof InsightsExchangesAllFragment);
    }

    /** The dashboard is shown again and left before its answers are read; then the figures change. */
    @Test
    public void aViewShownAgainChartsTheNewFiguresNotTheEarlierAnswers() throws Exception {
        MainActivity main = TestSupport.startSignedIn();
        FragmentManager fragments = main.getSupportFragmentManager();
        // The first visit to today's sales and back shows the dashboard again, and it is left at
        // once, before its answers are read.
        main.findViewById(R.id.tvMoreReport).performClick();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        main.findViewById(R.id.tvMoreReport).performClick();
        fragments.executePendingTransactions();
        // Gives the hidden dashboard's requests time to be answered while another screen is on
        // top.
        TestSupport.sleep(300);
        // Another device deletes today's sale of 33.00.
        ApiClient.getInstance().getApi().deleteSellerOrderedProduct(13, "token-vendedor-123").execute();
        // Shows the dashboard a third time; its chart must come from new requests, and 348 less
        // the deleted 33 gives the 315 asserted below.
        fragments.popBackStackImmediate();

        BarChart chart = main.findViewById(R.id.barMonthlySalesExchanges);
        TestSupport.await(chart::getBarData);
        // Lets any late answers land, so an older answer overwriting the new figures would still
        // be caught.
        TestSupport.settle();
        assertEquals(315f, chart.getBarData().getDataSets().get(0).getEntries().get(5).getY(), 0.001f);
    }

    private static Fragment open(MainActivity main, int rowId) {
        main.findViewById(rowId).performClick();
        // The supplier yields null until exactly one entry is on the back stack, so the wait ends
        // once the click's transaction is committed.
        TestSupport.await(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 1 ? true : null);
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }
}
