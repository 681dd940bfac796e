/*
 * Keeps the signed-in user as a Gson JSON string under one key of a private preferences file,
 * behind a single shared instance. getInstance always works from the application context, so every
 * activity and fragment reaches the same preferences. saveUser overwrites the one stored entry and
 * getUser parses it back.
 */
package com.obdabex.seller.storages;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdabex.seller.models.ModelUser;

public class SharedPrefHandler {

    private static final String PREF_NAME = "seller_prefs";
    private static final String KEY_USER = "user";

    private static SharedPrefHandler instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SharedPrefHandler(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefHandler getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt whenever a different application context arrives, so the instance never keeps
        // the preferences of an earlier application.
        if (instance == null || instance.context != app) {
            instance = new SharedPrefHandler(app);
        }
        return instance;
    }

    public void saveUser(ModelUser user) {
        prefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public ModelUser getUser() {
        String json = prefs.getString(KEY_USER, null);
        // Null when nothing has been saved; nothing in this class ever removes the stored user.
        return json == null ? null : new Gson().fromJson(json, ModelUser.class);
    }
}
