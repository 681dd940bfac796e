/*
 * Tests signing in through LoginActivity against the test server: a right password stores the
 * returned user and opens MainActivity on the dashboard, a wrong one shows the server's message
 * and changes nothing, and a stored user skips the login. signIn fills the e-mail and password
 * fields and taps the button; the answer arrives asynchronously, so each test waits for a started
 * activity or a toast before checking.
 */
package com.obdabex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.obdabex.seller.activities.LoginActivity;
import com.obdabex.seller.activities.MainActivity;
import com.obdabex.seller.fragments.DashboardFragment;
import com.obdabex.seller.storages.SharedPrefHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private LoginActivity signIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputEmail)).setText(TestSupport.EMAIL);
        ((EditText) login.findViewById(R.id.inputPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void signInStoresTheUserAndOpensTheDashboard() {
        LoginActivity login = signIn(TestSupport.PASSWORD);
        // The start follows the server's answer, so it is waited for.
        Intent next = TestSupport.await(() -> shadowOf(login).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login must finish itself once MainActivity is started.
        assertTrue(login.isFinishing());
        // The token from the server's answer is what SharedPrefHandler now holds.
        assertEquals("token-vendedor-123",
                SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).getUser().getToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DashboardFragment);
    }

    @Test
    public void wrongPasswordStaysWithTheServerMessage() {
        LoginActivity login = signIn("errada");
        // The toast marks the answer's arrival, so the checks below see the final state.
        TestSupport.await(ShadowToast::getTextOfLatestToast);

        assertEquals("E-mail ou senha inválidos", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The failed sign-in stored no user.
        assertNull(SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).getUser());
    }

    @Test
    public void storedUserSkipsTheLogin() {
        MainActivity main = TestSupport.startSignedIn();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DashboardFragment);
    }
}
