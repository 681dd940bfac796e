/*
 * Checks the two report formats offered from the invoices screen: a PDF written to Downloads and
 * opened through the app's content provider, and an Excel pivot written to a file the user picks.
 * chooseReport opens the pending invoices, taps the report button and picks the dialog item at the
 * index, 0 for PDF and 1 for Excel. The Excel test plays the document picker's part by returning a
 * temporary file's URI.
 */
package com.obdabex.seller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.obdabex.seller.activities.MainActivity;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServer();
        main = TestSupport.startSignedIn();
    }

    /** Opens the invoices, taps the report button and picks the format at index. */
    private void chooseReport(int format) {
        main.findViewById(R.id.tvMorePendingInvoices).performClick();
        TestSupport.<View>await(() -> main.findViewById(R.id.btnGenerateReport)).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
    }

    @Test
    public void pdfIsSavedToDownloadsAndOpened() throws Exception {
        // As on a device, Downloads lies under the external storage root the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        chooseReport(0);
        // Waits for the ACTION_VIEW intent that hands the file to a viewer.
        Intent view = TestSupport.await(() -> shadowOf(main).getNextStartedActivity());

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Opened through the provider's content URI rather than a file path.
        assertEquals(Uri.parse("content://com.obdabex.seller.provider/downloads/relatorio_mensal.pdf"), view.getData());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "relatorio_mensal.pdf");
        byte[] head = Arrays.copyOf(Files.readAllBytes(saved.toPath()), 5);
        // Only the first five bytes are checked: %PDF- is the header every PDF file starts with.
        assertArrayEquals("%PDF-".getBytes(), head);
    }

    @Test
    public void excelPivotIsWrittenToTheChosenFile() throws Exception {
        chooseReport(1);
        // Skips the sign-in's start of MainActivity, which the shadow may also list here.
        Intent create = TestSupport.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            return next != null && Intent.ACTION_CREATE_DOCUMENT.equals(next.intent.getAction()) ? next : null;
        }).intent;

        File file = File.createTempFile("relatorio", ".xlsx");
        // Answers the CREATE_DOCUMENT request with RESULT_OK and the temp file's URI, as the
        // system picker would; the app then writes the workbook there.
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = book.getSheetAt(0);
            // Header: client, one column per flavour and size, then the total.
            assertEquals("[Cliente, Laranja 1L, Laranja 5L, Maracujá 1L, Uva 1L, Total]", cells(sheet.getRow(0)));
            // Each client row holds quantities per column and the client's sales total; 183 and
            // 165 match the client totals on the sales insights.
            assertEquals("[Padaria Pão Dourado, 0, 2, 3, 5, 183]", cells(sheet.getRow(1)));
            assertEquals("[Mercado Boa Vista, 5, 0, 0, 10, 165]", cells(sheet.getRow(2)));
            // Zero-based last row index 2: the header and exactly two clients.
            assertEquals(2, sheet.getLastRowNum());
        }
    }

    private static String cells(Row row) {
        // getLastCellNum is one past the last cell index, so the array holds every cell of the
        // row.
        String[] values = new String[row.getLastCellNum()];
        for (int i = 0; i < values.length; i++) {
            // DataFormatter prints numbers as displayed, so 183 reads as 183, not 183.0.
            values[i] = new DataFormatter().formatCellValue(row.getCell(i));
        }
        return Arrays.toString(values);
    }
}
