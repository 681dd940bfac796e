/*
 * Builds one Retrofit-backed Api on first use and shares it across the process. Gson maps JSON
 * onto the model classes by field name. cancelAll is a static helper that works on whatever list
 * of calls a caller keeps.
 */
package com.obdabex.seller.apis;

import android.os.Handler;
import android.os.Looper;

import com.obdabex.seller.configs.Config;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiClient instance;
    private final Api api;

    private ApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, so they can touch views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(Api.class);
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls still
     * build only one Retrofit instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }

    /**
     * Cancels the calls and forgets them. An answer that comes after this reaches only onFailure,
     * where the call reports isCanceled().
     */
    public static void cancelAll(List<Call<?>> calls) {
        for (Call<?> call : calls) {
            call.cancel();
        }
        // clear needs a mutable list.
        calls.clear();
    }
}
