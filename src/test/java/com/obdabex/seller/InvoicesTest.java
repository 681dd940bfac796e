/*
 * Exercises the invoices screens against the seeded server: the paid, pending and all filters with
 * their totals, search combined with the client filter, a rejected token, and the path from an
 * invoice or a client row to the sales of one invoice. openInvoices opens the list from a
 * dashboard row and stores its RecyclerView in list, which number then reads; total reads the
 * footer only while it is visible. assertSales builds the activity from a captured intent and
 * checks its sales list.
 */
package com.obdabex.seller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdabex.seller.activities.InvoiceOrderActivity;
import com.obdabex.seller.activities.MainActivity;
import com.obdabex.seller.activities.SellerActivity;
import com.obdabex.seller.adapters.AdapterInvoiceOrder;
import com.obdabex.seller.adapters.AdapterOrder;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.storages.SharedPrefHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {

    private MainActivity main;
    /**
     * Set by openInvoices or by a test that opens a SellerActivity; number reads from it.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.startServer();
        main = TestSupport.startSignedIn();
    }

    /** Opens the invoices from a dashboard row and waits for the first invoices to show. */
    private void openInvoices(int dashboardRow) {
        main.findViewById(dashboardRow).performClick();
        // Waits until the invoices fragment is inflated, then until its first answer fills the
        // adapter.
        list = TestSupport.await(() -> main.findViewById(R.id.rvInvoices));
        TestSupport.awaitTrue(() -> list.getAdapter().getItemCount() > 0);
    }

    private String number(int row) {
        return text(TestSupport.row(list, row), R.id.tvInvoiceNumber);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String total() {
        TextView total = main.findViewById(R.id.tvTotalAmount);
        // Gives an empty string while the total is hidden; the non-breaking space a currency
        // format can put after R$ becomes a plain one, so expected strings use an ordinary space.
        return total.getVisibility() == View.VISIBLE ? total.getText().toString().replace('\u00a0', ' ') : "";
    }

    @Test
    public void paidInvoicesListWithTheirTotal() {
        openInvoices(R.id.tvMorePaidInvoices);

        assertEquals(AdapterInvoiceOrder.class, list.getAdapter().getClass());
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is NF-1005 and row 2 is NF-1001, so higher numbers come first here.
        assertEquals("NF-1005", number(0));
        assertEquals("Mercado Boa Vista", text(TestSupport.row(list, 0), R.id.tvSellerName));
        assertEquals("NF-1001", number(2));
        // Brazilian format: dot for thousands, comma for decimals.
        assertEquals("Total pagos: R$ 1.050,00", total());
    }

    @Test
    public void chipsCountRemainingForOpenAndFullAmountForPaid() {
        openInvoices(R.id.tvMorePaidInvoices);

        main.findViewById(R.id.chipUnpaid).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // The two unpaid invoices total 318, the same as the dashboard's pending bar for this
        // month.
        assertEquals("Total pendentes: R$ 318,00", total());

        main.findViewById(R.id.chipAll).performClick();
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Total em faturas: R$ 1.988,00", total());
    }

    @Test
    public void searchAndClientFilterApplyTogether() {
        openInvoices(R.id.tvMorePaidInvoices);
        main.findViewById(R.id.chipAll).performClick();
        Menu menu = shadowOf(main).getOptionsMenu();
        TestSupport.awaitTrue(() -> menu.findItem(R.id.miFilterClient).isVisible());

        menu.performIdentifierAction(R.id.miFilterClient, 0);
        // Picks the second client in the filter dialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((SearchView) menu.findItem(R.id.miSearch).getActionView()).setQuery("nf-100", false);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Total em faturas: R$ 965,00", total());

        ((SearchView) menu.findItem(R.id.miSearch).getActionView()).setQuery("Padaria", false);
        // The second query matches no invoice of the chosen client, so both filters apply at once
        // and the hidden total reads as empty.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", total());
    }

    @Test
    public void unknownTokenShowsTheServerMessage() {
        // getInstance resolves to the application context, so this overwrites the user the
        // activity reads, now with a token the server rejects.
        SharedPrefHandler.getInstance(main).saveUser(new Gson().fromJson(
                "{\"userId\":1,\"token\":\"token-revogado\"}", ModelUser.class));
        main.findViewById(R.id.tvMorePendingInvoices).performClick();

        assertEquals("Token inválido", TestSupport.await(ShadowToast::getTextOfLatestToast));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvInvoices)).getAdapter().getItemCount());
    }

    @Test
    public void invoiceRowOpensItsSales() {
        openInvoices(R.id.tvMorePaidInvoices);
        TestSupport.row(list, 0).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        // The first paid invoice is opened with its number as a string extra and lists three
        // sales.
        assertEquals("NF-1005", next.getStringExtra("intentInvoiceNumber"));
        assertSales(next, 3);
    }

    @Test
    public void clientRowOpensItsInvoices() {
        main.findViewById(R.id.tvMoreInsighs).performClick();
        RecyclerView clients = TestSupport.await(() -> main.findViewById(R.id.rvSeller));
        TestSupport.await(clients::getAdapter);
        TestSupport.row(clients, 0).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("intentSellerId"));
        // The captured intent is replayed into a real SellerActivity, which loads that client's
        // invoices.
        SellerActivity seller = Robolectric.buildActivity(SellerActivity.class, next).setup().get();
        list = seller.findViewById(R.id.rvInvoices);
        TestSupport.awaitTrue(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("NF-1002", number(1));

        TestSupport.row(list, 0).performClick();
        Intent order = shadowOf(seller).getNextStartedActivity();
        // Row 0 is NF-1006 and row 1 is NF-1002, the client's two invoices.
        assertEquals("NF-1006", order.getStringExtra("intentInvoiceNumber"));
        assertSales(order, 3);
    }

    private static void assertSales(Intent intent, int count) {
        assertEquals(InvoiceOrderActivity.class.getName(), intent.getComponent().getClassName());
        InvoiceOrderActivity orders = Robolectric.buildActivity(InvoiceOrderActivity.class, intent).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rvOrders);
        // The adapter is checked before waiting, so it must already be set when the activity is
        // built, before any sale arrives.
        assertEquals(AdapterOrder.class, rv.getAdapter().getClass());
        TestSupport.awaitTrue(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(count, rv.getAdapter().getItemCount());
    }
}
