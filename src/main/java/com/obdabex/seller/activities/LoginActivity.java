/*
 * At launch, chooses between skipping the login form and showing it. The form's credentials are
 * posted, and an accepted answer stores the returned user before this activity replaces itself
 * with MainActivity. Helper is initialised first, so its static context is set on either path. The
 * stored user is the state that later screens read their token from.
 */
package com.obdabex.seller.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obdabex.seller.R;
import com.obdabex.seller.apis.ApiClient;
import com.obdabex.seller.helper.Helper;
import com.obdabex.seller.pojos.ResponseLogin;
import com.obdabex.seller.storages.SharedPrefHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A stored user goes straight to MainActivity; otherwise the e-mail and password are
 * sent to the API, and the user it returns is stored with its token.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText inputEmail, inputPassword;
    private SharedPrefHandler sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.init(getApplicationContext());

        sp = SharedPrefHandler.getInstance(this);
        // Returning before setContentView means the form is never inflated. The input fields stay
        // null, but login() cannot be reached without the button.
        if (sp.getUser() != null) {
            openMainActivity();
            return;
        }

        setContentView(R.layout.activity_login);
        inputEmail = findViewById(R.id.inputEmail);
        inputPassword = findViewById(R.id.inputPassword);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        // Only the e-mail is trimmed. The password is sent exactly as typed, so spaces around or
        // inside it count.
        String email = inputEmail.getText().toString().trim();
        String password = inputPassword.getText().toString();

        Call<ResponseLogin> call = ApiClient.getInstance().getApi().login(email, password);
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                ResponseLogin resp = response.body();
                // All three checks must pass. An HTTP error code, an empty body or error=true in
                // the JSON each lead to the toast instead.
                if (response.isSuccessful() && resp != null && !resp.isError()) {
                    sp.saveUser(resp.getUser());
                    openMainActivity();
                } else {
                    Toast.makeText(LoginActivity.this, resp != null ? resp.getMessage() : "Erro no servidor", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Falha na requisição: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * finish() removes this activity, so Back from MainActivity does not return to the login form.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
