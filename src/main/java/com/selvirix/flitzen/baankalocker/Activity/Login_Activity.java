/*
 * Checks the entered credentials locally against the "login" shared preferences, falling back to
 * built-in defaults when no user_name or password is stored; on a match it opens the home screen
 * with TYPE set to Home, and no server is contacted. A text watcher shows the password eye icon
 * only while the field holds non-blank text. Tapping the icon toggles masking, with
 * isPasswordChecked tracking the current state, and the Done key hides the keyboard.
 */
package com.selvirix.flitzen.baankalocker.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvirix.flitzen.baankalocker.R;

import java.util.Objects;

public class Login_Activity extends AppCompatActivity {


    Button Btn_Login;
    EditText et_Login_UserName, et_Login_Password;
    /**
     * True after a tap has switched the field to the unmasked input type; the next tap masks it
     * again.
     */
    boolean isPasswordChecked = false;
    ImageView img_login_visible_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);

        et_Login_UserName = findViewById(R.id.et_Login_UserName);
        et_Login_Password = findViewById(R.id.et_Login_Password);
        Btn_Login = findViewById(R.id.Btn_Login);
        img_login_visible_password = findViewById(R.id.img_login_visible_password);

        // Both fields start empty whenever the activity is created.
        et_Login_UserName.getText().clear();
        et_Login_Password.getText().clear();

        et_Login_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a password made only of spaces hides the icon just as an
                // empty field does.
                if (et_Login_Password.getText().toString().trim().length() == 0) {
                    img_login_visible_password.setVisibility(View.GONE);
                } else {
                    img_login_visible_password.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        img_login_visible_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPasswordChecked) {
                    isPasswordChecked = true;
                    // without the text class the password variation is shown unmasked
                    et_Login_Password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_login_visible_password.setImageResource(R.drawable.ic_visiblity);
                } else {
                    isPasswordChecked = false;
                    // Masks the text again by restoring the text class with the password
                    // variation, and switches the icon to its off image.
                    et_Login_Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    img_login_visible_password.setImageResource(R.drawable.ic_visibility_off);
                }
            }
        });

        et_Login_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed here; returning false for other actions leaves their
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_Login_Password.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        Btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The account is a setting of this device; until one is set, the built-in one holds.
                SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
                // Both comparisons are exact and case sensitive with no trimming, so a trailing
                // space fails. This screen is not finished on success, so Back from the home
                // screen returns to it with the typed values still in place.
                if (Objects.equals(et_Login_UserName.getText().toString(), login.getString("user_name", "banka")) && Objects.equals(et_Login_Password.getText().toString(), login.getString("password", "<LOGIN_PASSWORD>"))) {
                    Intent intent = new Intent(Login_Activity.this, Activity_Home.class);
                    intent.putExtra("TYPE", "Home");
                    startActivity(intent);
                    Toast.makeText(Login_Activity.this, "You have Authenticated Successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Login_Activity.this, "Authentication Failed", Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    private void validate(String UserName, String Password) {
        if (et_Login_UserName.equals("banka") && et_Login_Password.equals("<LOGIN_PASSWORD>")) {

            Intent Login = new Intent(Login_Activity.this, Activity_Home.class);
            startActivity(Login);
            Toast.makeText(Login_Activity.this, "Login Successfull", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(Login_Activity.this, "User/Password Worng...", Toast.LENGTH_SHORT).show();
        }
    }
}
