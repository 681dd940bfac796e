package com.obdabex.seller;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obdabex.seller.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void start() {
        // The server comes first so the signed-in app already points at it.
        TestSupport.startServer();
        main = TestSupport.startSignedIn();
    }

    @Test
    public void listsTheStockDeletesALongPressedBatchAndSearchesByName() {
        openWarehouse();
        awaitRows();
        assertEquals(List.of("Suco de Uva 1L", "Suco de Uva 5L", "Suco de Laranja 1L", "Suco de Maracujá 1L"), names());
        assertEquals("Lote : 102", text(1, R.id.tvProductBatch));
        assertEquals("Estoque : 12", text(1, R.id.tvProductStock));
        assertEquals("Validade : " + LocalDate.now().plusDays(168).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(1, R.id.tvProductExpire));

        // Row 1, batch 102, is deleted; the wait below covers the round trip to the server.
        confirm(longPress(1));
        TestSupport.awaitTrue(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Suco de Uva 1L", "Suco de Laranja 1L", "Suco de Maracujá 1L"), names());

        // Checked right after setText, with no wait, so the filter is applied at once; "UVA" also
        // shows that matching ignores case, and only the 1L juice is left once the 5L batch is
        // gone.
        search("UVA");
        assertEquals(List.of("Suco de Uva 1L"), names());
    }

    @Test
    public void searchWithNoMatchShowsNothingAndAnEmptyOneShowsAll() {
        openWarehouse();
        awaitRows();
        search("morango");
        assertEquals(0, list.getAdapter().getItemCount());
        search("");
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** A second dialog for the same batch, confirmed after the first: the server refuses it. */
    @Test
    public void deleteRefusedByTheServerShowsItsMessageAndKeepsTheList() {
        openWarehouse();
        awaitRows();
        // Both dialogs are opened before either is confirmed, so both hold row 0's batch.
        AlertDialog first = longPress(0);
        AlertDialog second = longPress(0);
        confirm(first);
        TestSupport.awaitTrue(() -> list.getAdapter().getItemCount() == 3);

        // The batch is already gone, so the server answers with an error, shown as a toast, and
        // the list keeps its three rows.
        confirm(second);
        assertEquals("Lote não encontrado", TestSupport.await(ShadowToast::getTextOfLatestToast));
        assertEquals(List.of("Suco de Uva 5L", "Suco de Laranja 1L", "Suco de Maracujá 1L"), names());
    }

    /** Taps the bottom item; the warehouse is shown at once, its list arrives later. */
    private void openWarehouse() {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navWarehouse);
        // Runs the fragment transaction now, so the warehouse's views exist before findViewById.
        main.getSupportFragmentManager().executePendingTransactions();
        list = main.findViewById(R.id.rvOrders);
    }

    private void awaitRows() {
        TestSupport.awaitTrue(() -> list.getAdapter().getItemCount() > 0);
    }

    private AlertDialog longPress(int row) {
        TestSupport.row(list, row).findViewById(R.id.cvProduct).performLongClick();
        // The dialog the long press just opened; earlier dialogs stay open and usable.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void search(String text) {
        ((EditText) main.findViewById(R.id.inputSearchProduct)).setText(text);
    }

    private String text(int row, int id) {
        return ((TextView) TestSupport.row(list, row).findViewById(id)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(i, R.id.tvProductName));
        }
        return names;
    }
}
