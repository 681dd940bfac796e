package com.obdabex.seller;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.obdabex.seller.activities.LoginActivity;
import com.obdabex.seller.activities.MainActivity;
import com.obdabex.seller.configs.Config;
import com.obdabex.seller.models.ModelUser;
import com.obdabex.seller.storages.SharedPrefHandler;
import com.obdabex.seller.stubserver.ApiServer;

import org.robolectric.Robolectric;

import java.util.function.Supplier;

/** Runs the API stand-in for the tests and starts the app as a user would. */
public final class TestSupport {

    public static final String EMAIL = "vendedor@exemplo.com";
    public static final String PASSWORD = "senha123";
    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the stand-in once per sandbox, points the app at it and restores its seed data. */
    public static void startServer() {
        if (server == null) {
            server = ApiServer.start();
            // The port is chosen by the system, so the app's base URL is taken from the running
            // server.
            Config.BASE_URL = server.baseUrl();
        }
        // Runs on every call, so deletions made by an earlier test never reach the next one.
        server.reset();
    }

    /** Runs the main looper until the value is non-null (API answers arrive on the main thread). */
    public static <T> T await(Supplier<T> value) {
        // 500 rounds of 10 ms give about five seconds, plus the looper work, before the
        // AssertionError.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper for half a second, so that answers still on their way are read. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void awaitTrue(Supplier<Boolean> condition) {
        // False is mapped to null, so await keeps looping until the condition holds.
        await(() -> condition.get() ? Boolean.TRUE : null);
    }

    /** Stores the seeded user as a past sign-in would, then starts the app from its launcher. */
    public static MainActivity startSignedIn() {
        // Gson fills the fields straight from this JSON, so no constructor or setters of ModelUser
        // are needed.
        ModelUser user = new Gson().fromJson("{\"userId\":1,\"userEmail\":\"" + EMAIL
                + "\",\"token\":\"token-vendedor-123\"}", ModelUser.class);
        SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a user stored, LoginActivity is expected to move straight on; a null intent means
        // it stayed on the login screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Lays the list out on a phone-sized screen and returns the view of row i. */
    public static View row(RecyclerView list, int i) {
        // Measured and laid out by hand so the RecyclerView creates its row views; without this no
        // view holders exist.
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        list.measure(w, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a row that did not fit in the 1920
        // pixels, and this line then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
