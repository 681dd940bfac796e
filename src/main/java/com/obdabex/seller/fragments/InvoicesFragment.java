/*
 * Shows the signed-in user's invoices in a list that can be narrowed by a status chip, by a seller
 * picked from a dialog and by search text, with a total shown beneath. onCreateView wires the
 * views, reads an optional FILTER_TYPE argument, then starts the seller and invoice requests;
 * every later filter change goes through applyFilters, which rebuilds filteredInvoices from
 * modelInvoices and refreshes the total. The floating button offers a PDF fetched from the server
 * and saved to Downloads, or an Excel sheet built on the device after the user picks where to save
 * it. The Excel data waits in fields between the fetch and onActivityResult, and every request is
 * tracked in calls so onDestroyView can cancel it.
 */
package com.obdabex.seller.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdabex.seller.R;
import com.obdabex.seller.adapters.AdapterInvoiceOrder;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.models.ModelInvoice;
import com.obdabex.seller.models.ModelSeller;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.pojos.CustomerReportData;
import com.obdabex.seller.pojos.ResponseInvoices;
import com.obdabex.seller.pojos.ResponseReportData;
import com.obdabex.seller.pojos.ResponseSellers;
import com.obdabex.seller.storages.SharedPrefHandler;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoicesFragment extends Fragment {

    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AdapterInvoiceOrder adapterInvoice;
    /**
     * Full list from the last successful invoice fetch; filtering never changes it, so a filter
     * can be relaxed again without a new request.
     */
    private List<ModelInvoice> modelInvoices;
    /**
     * The same list instance the adapter was given in setupRecyclerView, so applyFilters must
     * clear and refill it in place; assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<ModelInvoice> filteredInvoices;
    /**
     * Sellers shown by the client filter dialog; their order gives the dialog positions, shifted
     * by one for the leading "all" entry.
     */
    private List<ModelSeller> modelSellers;
    private String token;
    private ChipGroup chipGroupFilter;
    private TextView tvTotalAmount;
    /**
     * Set in onCreateOptionsMenu and null before that, so the network callbacks, which may finish
     * before or after the menu exists, check it before touching items.
     */
    private Menu menu;

    /**
     * Matched in onActivityResult to tell the Excel save-location result apart from any other
     * result.
     */
    private static final int CREATE_PIVOT_EXCEL_REQUEST_CODE = 102;
    /**
     * Report data kept from fetchDataAndStartExcelExport until the document picker returns; null
     * until a report fetch succeeds.
     */
    private List<Map.Entry<String, CustomerReportData>> sortedCustomersForExport;
    private Map<String, List<String>> headersForExport;


    private String currentSearchQuery = "";
    /**
     * One of "ALL", "PAID", "PENDING" or "EXPIRED", first from the FILTER_TYPE argument, which
     * uses the same values, then from the checked chip.
     */
    private String currentStatusFilter = "ALL";
    private int selectedSellerId = -1; // -1 para "Todos"

    /**
     * The requests of the current view. They are cancelled when it goes, so that no answer reaches
     * a later view or a detached fragment.
     */
    private final List<Call<?>> calls = new ArrayList<>();

    /**
     * Empty public constructor, which the framework needs to re-create the fragment.
     */
    public InvoicesFragment() {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoices, container, false);
        // init must run first: setupRecyclerView and setupFilterChips use the views and lists it
        // creates, and the requests need the token it reads.
        init(view);
        // Without this call onCreateOptionsMenu is never invoked, and the search and client filter
        // items never appear.
        setHasOptionsMenu(true);
        setupRecyclerView();
        setupFilterChips();
        // Runs after setupFilterChips so that the chip check it posts reaches the listener already
        // installed.
        checkArgumentsForFilter();
        getAllSellers();
        getAllInvoice();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only a successful picker result for the Excel request writes a file; a cancelled picker
        // leaves the stored data unused.
        if (requestCode == CREATE_PIVOT_EXCEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (resultData != null && resultData.getData() != null) {
                Uri uri = resultData.getData();
                writePivotedDataToExcelFile(uri, sortedCustomersForExport, headersForExport);
            }
        }
    }

    private void init(View view) {
        recyclerView = view.findViewById(R.id.rvInvoices);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        chipGroupFilter = view.findViewById(R.id.chipGroupFilter);
        tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
        FloatingActionButton btnGenerateReport = view.findViewById(R.id.btnGenerateReport);

        SharedPrefHandler sp = SharedPrefHandler.getInstance(getContext());
        ModelUser user = sp.getUser();
        // Read once here; every API call in the fragment passes this token.
        token = user.getToken();

        modelInvoices = new ArrayList<>();
        filteredInvoices = new ArrayList<>();
        modelSellers = new ArrayList<>();

        btnGenerateReport.setOnClickListener(v -> showFormatChooserDialog());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterInvoice = new AdapterInvoiceOrder(getContext(), filteredInvoices);
        recyclerView.setAdapter(adapterInvoice);
    }

    /**
     * Without arguments or without FILTER_TYPE the filter stays "ALL".
     */
    private void checkArgumentsForFilter() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String filterType = arguments.getString("FILTER_TYPE");
            if (filterType != null) {
                // Used by applyFilters as given until the chip listener replaces it with the value
                // of the checked chip.
                currentStatusFilter = filterType;
                setInitialChipSelection(filterType);
            }
        }
    }

    private void setInitialChipSelection(String filterType) {
        if (chipGroupFilter == null) return;
        int chipId = R.id.chipAll;
        // Maps the argument to its chip, e.g. "PENDING" selects chipUnpaid; any other value leaves
        // the All chip.
        switch (filterType) {
            case "PAID":
                chipId = R.id.chipPaid;
                break;
            case "PENDING":
                chipId = R.id.chipUnpaid;
                break;
            case "EXPIRED":
                chipId = R.id.chipExpired;
                break;
        }
        final int finalChipId = chipId;
        // Posted, so the check runs later on the main thread; if it changes the checked chip, the
        // listener from setupFilterChips sets the status and runs applyFilters.
        chipGroupFilter.post(() -> chipGroupFilter.check(finalChipId));
    }

    private void setupFilterChips() {
        // An id matching none of the four chips, such as when no chip is checked, keeps the
        // previous status but still reapplies the filters.
        chipGroupFilter.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.chipAll) {
                currentStatusFilter = "ALL";
            } else if (checkedId == R.id.chipPaid) {
                currentStatusFilter = "PAID";
            } else if (checkedId == R.id.chipUnpaid) {
                currentStatusFilter = "PENDING";
            } else if (checkedId == R.id.chipExpired) {
                currentStatusFilter = "EXPIRED";
            }
            applyFilters();
        });
    }

    private void applyFilters() {
        // Each stage narrows the previous one: status first, then seller, then search text.
        if (modelInvoices == null) return;

        filteredInvoices.clear();
        List<ModelInvoice> statusFilteredList = new ArrayList<>();

        for (ModelInvoice invoice : modelInvoices) {
            // "ALL" skips the test; otherwise the invoice status must equal the filter exactly,
            // case included.
            if (!currentStatusFilter.equals("ALL") && !invoice.getInvoiceStatus().equals(currentStatusFilter)) {
                continue;
            }
            statusFilteredList.add(invoice);
        }

        List<ModelInvoice> clientFilteredList = new ArrayList<>();
        // -1 means no seller was picked, so the status result passes through unchanged.
        if (selectedSellerId == -1) {
            clientFilteredList.addAll(statusFilteredList);
        } else {
            for (ModelInvoice invoice : statusFilteredList) {
                if (invoice.getSellerId() == selectedSellerId) {
                    clientFilteredList.add(invoice);
                }
            }
        }

        if (currentSearchQuery.isEmpty()) {
            filteredInvoices.addAll(clientFilteredList);
        } else {
            // Lowercased and trimmed, then matched as a substring of seller name or invoice
            // number; e.g. " NF12" matches number "nf123". A query of only spaces passes the
            // isEmpty test, trims to empty and then matches every invoice with a non-null name or
            // number.
            String query = currentSearchQuery.toLowerCase().trim();
            for (ModelInvoice invoice : clientFilteredList) {
                if ((invoice.getSellerName() != null && invoice.getSellerName().toLowerCase().contains(query)) ||
                        (invoice.getInvoiceNumber() != null && invoice.getInvoiceNumber().toLowerCase().contains(query))) {
                    filteredInvoices.add(invoice);
                }
            }
        }

        if (adapterInvoice != null) {
            // The list was rebuilt wholesale, so the whole adapter is refreshed rather than single
            // rows.
            adapterInvoice.notifyDataSetChanged();
        }

        updateTotalAmount();
    }

    @SuppressLint("SetTextI18n")
    private void updateTotalAmount() {
        // Pending and expired invoices add what is still owed, paid ones their full amount, other
        // statuses nothing; e.g. PAID 100 plus PENDING with 30 remaining gives 130.
        double total = 0.0;
        for (ModelInvoice invoice : filteredInvoices) {
            String status = invoice.getInvoiceStatus();
            if (status.equals("PENDING") || status.equals("EXPIRED")) {
                total += invoice.getInvoiceRemainingAmount();
            } else if (status.equals("PAID")) {
                total += invoice.getInvoiceAmount();
            }
        }

        // Hidden when no invoice passes the filters, rather than showing a zero total.
        if (!filteredInvoices.isEmpty()) {
            // Formatted as Brazilian currency regardless of the device locale.
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
            String statusLabel;
            // Label follows the status filter; "ALL" and any unknown value take the default.
            switch (currentStatusFilter) {
                case "PENDING":
                    statusLabel = " pendentes";
                    break;
                case "PAID":
                    statusLabel = " pagos";
                    break;
                case "EXPIRED":
                    statusLabel = " vencidos";
                    break;
                default:
                    statusLabel = " em faturas";
                    break;
            }
            tvTotalAmount.setText("Total" + statusLabel + ": " + currencyFormat.format(total));
            tvTotalAmount.setVisibility(View.VISIBLE);
        } else {
            tvTotalAmount.setVisibility(View.GONE);
        }
    }

    private void getAllSellers() {
        Call<ResponseSellers> call = ApiClient.getInstance().getApi().getAllSellers(token);
        // Added before enqueue so onDestroyView can cancel it even if no answer has come.
        calls.add(call);
        call.enqueue(new Callback<ResponseSellers>() {
            @Override
            public void onResponse(Call<ResponseSellers> call, Response<ResponseSellers> response) {
                // On an error flag, failed status or network failure modelSellers stays empty, and
                // showClientFilterDialog then reports that the list is not loaded.
                if (response.isSuccessful() && response.body() != null && !response.body().isError()) {
                    modelSellers.clear();
                    modelSellers.addAll(response.body().getSellers());
                    // Only when the menu already exists; otherwise the item stays as
                    // onCreateOptionsMenu left it until the invoice callback updates it.
                    if (menu != null) {
                        MenuItem filterClientItem = menu.findItem(R.id.miFilterClient);
                        if (filterClientItem != null) {
                            filterClientItem.setVisible(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseSellers> call, Throwable t) {}
        });
    }

    @SuppressLint("SetTextI18n")
    private void getAllInvoice() {
        // The shimmer stands in for the list while loading; the total stays hidden until
        // applyFilters recalculates it.
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tvTotalAmount.setVisibility(View.GONE);

        Call<ResponseInvoices> call = ApiClient.getInstance().getApi().getAllInvoice(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseInvoices>() {
            @Override
            public void onResponse(Call<ResponseInvoices> call, Response<ResponseInvoices> response) {
                // Loading views are reset on any response, successful or not.
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (response.isSuccessful() && response.body() != null && !response.body().isError()) {
                    modelInvoices.clear();
                    // Replaces the whole list; applyFilters then reapplies the current status,
                    // seller and search filters, so a filter set earlier, e.g. from the argument,
                    // stays in force.
                    modelInvoices.addAll(response.body().getInvoices());

                    if (menu != null) {
                        menu.findItem(R.id.miSearch).setVisible(true);
                        // The client filter item is shown here only if the sellers arrived first.
                        menu.findItem(R.id.miFilterClient).setVisible(!modelSellers.isEmpty());
                    }
                    applyFilters();
                } else {
                    // An error body with a message is shown as is; a missing body gives the
                    // generic server error text.
                    String msg = (response.body() != null) ? response.body().getMessage() : "Erro no servidor";
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseInvoices> call, Throwable t) {
                // Cancelling from onDestroyView also lands here, so this returns before touching
                // views that are gone.
                if (call.isCanceled()) return;
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Falha ao carregar faturas: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        // Kept so the network callbacks can show items once data arrives.
        this.menu = menu;

        MenuItem searchItem = menu.findItem(R.id.miSearch);
        if (searchItem != null) {
            // Search stays hidden until invoices load.
            searchItem.setVisible(false);

            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint(getString(R.string.search_invoice_text));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) { return false; }
                @Override
                public boolean onQueryTextChange(String s) {
                    // Each keystroke refilters the loaded list locally; no request is sent.
                    currentSearchQuery = s;
                    applyFilters();
                    return true;
                }
            });
        }

        MenuItem filterClientItem = menu.findItem(R.id.miFilterClient);
        if (filterClientItem != null) {
            // Hidden until sellers load; the invoice or seller callback shows it again.
            filterClientItem.setVisible(false);
            filterClientItem.setOnMenuItemClickListener(item -> {
                showClientFilterDialog();
                return true;
            });
        }
    }

    private void showClientFilterDialog() {
        if (modelSellers.isEmpty()) {
            Toast.makeText(getContext(), "Lista de clientes não carregada.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Position 0 is the "all" entry, so dialog position n maps to modelSellers.get(n - 1);
        // e.g. position 2 picks the second seller.
        List<String> sellerNames = new ArrayList<>();
        sellerNames.add("Todos os Clientes");
        for (ModelSeller seller : modelSellers) {
            sellerNames.add(seller.getSellerName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Filtrar por Cliente");
        builder.setItems(sellerNames.toArray(new CharSequence[0]), (dialog, which) -> {
            if (which == 0) {
                selectedSellerId = -1;
            } else {
                selectedSellerId = modelSellers.get(which - 1).getSellerId();
            }
            applyFilters();
        });
        builder.show();
    }

    private void showFormatChooserDialog() {
        // Position 0 is PDF; any other position starts the Excel export.
        new AlertDialog.Builder(getContext())
                .setTitle("Escolha o formato do relatório")
                .setItems(new CharSequence[]{"PDF", "Excel (Relatório Pivotado)"}, (dialog, which) -> {
                    if (which == 0) {
                        generatePdfReport();
                    } else {
                        fetchDataAndStartExcelExport();
                    }
                })
                .create().show();
    }

    private void fetchDataAndStartExcelExport() {
        TastyToast.makeText(getContext(), "Buscando dados para o relatório...", TastyToast.LENGTH_SHORT, TastyToast.INFO);
        // Excel export has three steps: this fetch, the save-location picker, then writing in
        // onActivityResult.
        Call<ResponseReportData> call = ApiClient.getInstance().getApi().getMonthlySalesReportData(token);
        calls.add(call);
        call.enqueue(new Callback<ResponseReportData>() {
            @Override
            public void onResponse(Call<ResponseReportData> call, Response<ResponseReportData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseReportData reportData = response.body();
                    // Null or empty customer data ends the export with a notice, before any picker
                    // is opened.
                    if (reportData.getCustomers() == null || reportData.getCustomers().isEmpty()) {
                        TastyToast.makeText(getContext(), "Nenhum dado de venda encontrado.", TastyToast.LENGTH_LONG, TastyToast.INFO);
                        return;
                    }

                    List<Map.Entry<String, CustomerReportData>> sortedCustomers = new ArrayList<>(reportData.getCustomers().entrySet());
                    // Descending by total sales, as o2 is compared with o1; e.g. totals 500, 200,
                    // 900 become 900, 500, 200.
                    Collections.sort(sortedCustomers, (o1, o2) -> Double.compare(o2.getValue().getTotalSales(), o1.getValue().getTotalSales()));

                    sortedCustomersForExport = sortedCustomers;
                    // Its iteration order sets the column order; the writer iterates the same map
                    // for the header and for each row, so cells line up with headers.
                    headersForExport = reportData.getActiveFlavorsAndSizes();

                    launchSaveFileIntent();
                } else {
                    TastyToast.makeText(getContext(), "Falha ao buscar dados para o relatório.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseReportData> call, Throwable t) {
                if (call.isCanceled()) return;
                TastyToast.makeText(getContext(), "Erro de rede: " + t.getMessage(), TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }

    private void launchSaveFileIntent() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

        // Suggested name carries today's date in the device locale; the user can change it in the
        // picker.
        String fileName = "relatorio_vendas_" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ".xlsx";
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        // The chosen location returns to onActivityResult under this request code.
        startActivityForResult(intent, CREATE_PIVOT_EXCEL_REQUEST_CODE);
    }

    private void writePivotedDataToExcelFile(Uri uri, List<Map.Entry<String, CustomerReportData>> sortedCustomers, Map<String, List<String>> activeFlavorsAndSizes) {
        // With no stored report data nothing is written, and the user is told so.
        if (sortedCustomers == null || activeFlavorsAndSizes == null) {
            TastyToast.makeText(getContext(), "Dados para exportação não encontrados.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            return;
        }

        // Try-with-resources closes the workbook, stream and descriptor on success and failure
        // alike; "w" opens the picked document for writing.
        try (ParcelFileDescriptor pfd = requireActivity().getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
             Workbook workbook = new XSSFWorkbook()) {

            Sheet sheet = workbook.createSheet("Relatório");
            // Header is "Cliente", one column per flavour and size pair, then "Total"; e.g.
            // {"Uva": ["P", "G"]} gives Cliente | Uva P | Uva G | Total.
            Row header = sheet.createRow(0);
            int column = 0;
            header.createCell(column++).setCellValue("Cliente");
            for (Map.Entry<String, List<String>> flavor : activeFlavorsAndSizes.entrySet()) {
                for (String size : flavor.getValue()) {
                    header.createCell(column++).setCellValue(flavor.getKey() + " " + size);
                }
            }
            // After the loop, column already points just past the last flavour and size column.
            header.createCell(column).setCellValue("Total");

            // One row per client, in the order given (highest sales first). A flavour or size the
            // client did not buy is written as 0.
            int rowIndex = 1;
            for (Map.Entry<String, CustomerReportData> customer : sortedCustomers) {
                Row row = sheet.createRow(rowIndex++);
                column = 0;
                row.createCell(column++).setCellValue(customer.getKey());
                // Nested by flavour, then size, then quantity; either level may lack an entry.
                Map<String, Map<String, Integer>> quantities = customer.getValue().getQuantities();
                for (Map.Entry<String, List<String>> flavor : activeFlavorsAndSizes.entrySet()) {
                    Map<String, Integer> sizes = quantities.get(flavor.getKey());
                    for (String size : flavor.getValue()) {
                        Integer quantity = sizes != null ? sizes.get(size) : null;
                        row.createCell(column++).setCellValue(quantity != null ? quantity : 0);
                    }
                }
                // The total column takes the server's totalSales, not a sum of the cells written
                // in this row.
                row.createCell(column).setCellValue(customer.getValue().getTotalSales());
            }

            // Written only after every row is built; any exception along the way skips the success
            // notice and shows the error notice instead.
            workbook.write(fos);
            TastyToast.makeText(getContext(), "Relatório Excel gerado com sucesso!", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

        } catch (Exception e) {
            e.printStackTrace();
            TastyToast.makeText(getContext(), "Erro ao gerar o arquivo Excel.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }


    private void generatePdfReport() {
        Toast.makeText(getContext(), "Gerando relatório PDF...", Toast.LENGTH_SHORT).show();
        // The server builds the PDF; the "pdf" argument selects that format.
        Call<ResponseBody> call = ApiClient.getInstance().getApi().getMonthlySalesReport(token, "pdf");
        calls.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The whole body goes to saveAndOpenPdf, which reads it fully into memory.
                    saveAndOpenPdf(response.body());
                } else {
                    Toast.makeText(getContext(), "Falha ao gerar o relatório PDF", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                Toast.makeText(getContext(), "Erro de rede: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveAndOpenPdf(ResponseBody body) {
        try {
            String fileName = "relatorio_mensal.pdf";
            // Fixed name in the public Downloads folder, so each new report replaces the previous
            // file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(body.bytes());
            }
            Toast.makeText(getContext(), "Relatório salvo em Downloads", Toast.LENGTH_LONG).show();
            // Opened only after the write succeeded, since an IOException jumps to the catch.
            openFile(file, "pdf");
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Erro ao salvar o relatório", Toast.LENGTH_SHORT).show();
        }
    }

    private void openFile(File file, String format) {
        // Returns if the fragment is no longer attached to a context.
        if (getContext() == null) return;
        // The authority is the package name plus ".provider" and must match the FileProvider
        // authority registered for the app, or getUriForFile throws.
        Uri path = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file);
        Intent fileIntent = new Intent(Intent.ACTION_VIEW);
        // Any format other than "pdf" is given the spreadsheet type; only "pdf" is passed here.
        String mimeType = (format.equals("pdf")) ? "application/pdf" : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        fileIntent.setDataAndType(path, mimeType);
        // Lets the viewing app read the content URI it receives.
        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(fileIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Nenhum aplicativo encontrado para abrir este arquivo.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the tracked requests; a cancelled call reports to onFailure, where isCanceled
        // makes the callbacks return early.
        ApiClient.cancelAll(calls);
    }
}
