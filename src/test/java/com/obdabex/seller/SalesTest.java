/*
 * Tests deleting today's sales from the list opened by the dashboard's report row: a confirmed
 * long press deletes on the server, a refusal keeps the row, and two overlapping deletes each
 * remove their own row. setUp leaves list holding the loaded RecyclerView; todayOnServer asks the
 * API synchronously for today's sales, so the server's state is checked apart from the screen.
 * Success is also marked by an acknowledgement tone and a 200 ms vibration, both absent on
 * refusal.
 */
package com.obdabex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdabex.seller.activities.MainActivity;
import com.obdabex.seller.adapters.AdapterOrder;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.models.ModelOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    private static final String TOKEN = "token-vendedor-123";
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.startServer();
        main = TestSupport.startSignedIn();
        main.findViewById(R.id.tvMoreReport).performClick();
        list = TestSupport.await(() -> main.findViewById(R.id.rvOrders));
        TestSupport.awaitTrue(() -> list.getAdapter().getItemCount() > 0);
    }

    /** Long-presses the first sale, confirms, and waits for the server's answer. */
    private void deleteFirstSale() {
        confirmDelete(0);
        // The toast marks the server's answer.
        TestSupport.await(ShadowToast::getTextOfLatestToast);
    }

    private void confirmDelete(int row) {
        TestSupport.row(list, row).performLongClick();
        // Confirms through the positive button of the dialog the long press shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String name(int row) {
        return ((TextView) TestSupport.row(list, row).findViewById(R.id.tvProductName)).getText().toString();
    }

    private static List<ModelOrder> todayOnServer() throws Exception {
        // Synchronous call on the test thread, bypassing the screen.
        return ApiClient.getInstance().getApi().getTodaySales(TOKEN).execute().body().getOrders();
    }

    private Vibrator vibrator() {
        return (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void confirmedLongPressDeletesTheSale() throws Exception {
        assertEquals(AdapterOrder.class, list.getAdapter().getClass());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Suco de Maracujá 1L", name(0));

        deleteFirstSale();

        assertEquals("Venda excluída com sucesso", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, todayOnServer().size());
        // Sale 14 now comes first on the server, so the deleted first row was sale 13.
        assertEquals(14, todayOnServer().get(0).getSaleId());
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(200, shadowOf(vibrator()).getMilliseconds());
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheRow() throws Exception {
        // Another device removed the sale after the list was loaded.
        assertFalse(ApiClient.getInstance().getApi().deleteSellerOrderedProduct(13, TOKEN).execute().body().isError());

        deleteFirstSale();

        assertEquals("Venda não encontrada", ShadowToast.getTextOfLatestToast());
        // The refused row stays: still 3 rows, no tone and no vibration.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());
    }

    /** The last row is confirmed before the first row's delete is answered: each answer removes its own row. */
    @Test
    public void twoDeletesConfirmedBeforeTheFirstAnswerRemoveTheirOwnRows() throws Exception {
        // The middle row, which no delete touches.
        String kept = name(1);
        confirmDelete(0);
        // Both rows are chosen before either answer, so each answer must find its own sale; after
        // row 0 goes, the former row 2 sits at index 1.
        confirmDelete(2);
        TestSupport.awaitTrue(() -> ShadowToast.shownToastCount() == 2);

        // Only the untouched middle row remains, and on the server it is sale 14.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(kept, name(0));
        assertEquals(14, todayOnServer().get(0).getSaleId());
    }
}
