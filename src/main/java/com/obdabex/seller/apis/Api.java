/*
 * Declares the server endpoints for Retrofit, which ApiClient turns into an implementation. Each
 * method returns a Call that does nothing until it is executed or enqueued. Every endpoint except
 * login takes the stored user's token as a query parameter rather than a header. The paths are
 * relative, so they resolve against the configured base URL.
 */
package com.obdabex.seller.apis;

import com.obdabex.seller.pojos.ResponseClientsStatus;
import com.obdabex.seller.pojos.ResponseCounts;
import com.obdabex.seller.pojos.ResponseCountsProduction;
import com.obdabex.seller.pojos.ResponseDailySalesStatus;
import com.obdabex.seller.pojos.ResponseDefault;
import com.obdabex.seller.pojos.ResponseInvoices;
import com.obdabex.seller.pojos.ResponseLogin;
import com.obdabex.seller.pojos.ResponseMonthExchangesStatus;
import com.obdabex.seller.pojos.ResponseMonthPendingStatus;
import com.obdabex.seller.pojos.ResponseMonthSalesStatus;
import com.obdabex.seller.pojos.ResponseOrders;
import com.obdabex.seller.pojos.ResponseProducts;
import com.obdabex.seller.pojos.ResponseReportData;
import com.obdabex.seller.pojos.ResponseSellers;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    /**
     * The credentials go in form-encoded body fields, not in the URL. Login is the only call that
     * needs no token.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ResponseLogin> login(@Field("email") String email, @Field("password") String password);

    @GET("sales/today")
    Call<ResponseOrders> getTodaySales(@Query("token") String token);

    /**
     * The invoice number is a String and is URL-encoded into its path segment.
     */
    @GET("invoices/{invoiceNumber}/sales")
    Call<ResponseOrders> getInvoiceSales(@Path("invoiceNumber") String invoiceNumber, @Query("token") String token);

    /**
     * Returns only the error and message envelope, so callers learn the outcome from isError().
     */
    @DELETE("sales/{saleId}")
    Call<ResponseDefault> deleteSellerOrderedProduct(@Path("saleId") int saleId, @Query("token") String token);

    /**
     * Answers with the same ResponseProducts type that getAvailableWarehouseProducts returns.
     */
    @DELETE("warehouse/batches/{batchNumber}")
    Call<ResponseProducts> deleteWarehouseBatch(@Path("batchNumber") int batchNumber, @Query("token") String token);

    @GET("invoices")
    Call<ResponseInvoices> getAllInvoice(@Query("token") String token);

    @GET("sellers")
    Call<ResponseSellers> getAllSellers(@Query("token") String token);

    @GET("warehouse/products")
    Call<ResponseProducts> getAvailableWarehouseProducts(@Query("token") String token);

    @GET("counts")
    Call<ResponseCounts> getCounts(@Query("token") String token);

    /**
     * month and year are boxed so a caller can pass null. Retrofit then leaves that query
     * parameter out, and the same holds for the other by-month endpoints.
     */
    @GET("counts/month")
    Call<ResponseCounts> getCountsByMonth(@Query("token") String token, @Query("month") Integer month, @Query("year") Integer year);

    @GET("counts/production")
    Call<ResponseCountsProduction> getCountsProduction(@Query("token") String token);

    @GET("status/daily/exchanges")
    Call<ResponseDailySalesStatus> getDailyExchangeStatus(@Query("token") String token);

    @GET("status/daily/sales")
    Call<ResponseDailySalesStatus> getDailySalesStatus(@Query("token") String token);

    @GET("status/daily/sales/month")
    Call<ResponseDailySalesStatus> getDailySalesStatusByMonth(@Query("token") String token, @Query("month") Integer month, @Query("year") Integer year);

    @GET("status/monthly/exchanges")
    Call<ResponseMonthExchangesStatus> getMonthExchangesSellerStatus(@Query("token") String token);

    @GET("status/monthly/pending")
    Call<ResponseMonthPendingStatus> getMonthPendingSellerStatus(@Query("token") String token);

    @GET("status/monthly/sales")
    Call<ResponseMonthSalesStatus> getMonthSalesSellerStatus(@Query("token") String token);

    @GET("status/monthly/sales/month")
    Call<ResponseMonthSalesStatus> getMonthSalesSellerStatusByMonth(@Query("token") String token, @Query("month") Integer month, @Query("year") Integer year);

    /**
     * Returns the raw ResponseBody with no Gson conversion. The format string is passed through
     * unchanged as a query value.
     */
    @GET("reports/monthly")
    Call<ResponseBody> getMonthlySalesReport(@Query("token") String token, @Query("format") String format);

    @GET("reports/monthly/data")
    Call<ResponseReportData> getMonthlySalesReportData(@Query("token") String token);

    /**
     * Handles a null month and year in the same way as the other by-month endpoints.
     */
    @GET("top/clients/status")
    Call<ResponseClientsStatus> getTopTenClientsWithStatusByMonth(@Query("token") String token, @Query("month") Integer month, @Query("year") Integer year);

    /**
     * Returns ResponseSellers, the same type as getAllSellers and the exchanges ranking.
     */
    @GET("top/customers")
    Call<ResponseSellers> getTopTenCostumersOfThisMonth(@Query("token") String token);

    @GET("top/exchanges")
    Call<ResponseSellers> getTopTenExchangeSellerOfThisMonth(@Query("token") String token);
}
