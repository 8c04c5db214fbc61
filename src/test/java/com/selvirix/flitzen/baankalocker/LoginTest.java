/*
 * Tests the login screen's credential check and password visibility toggle. login() builds the
 * activity, fills both fields and clicks the button, and each test then reads the toast or started
 * intent right after the click without idling the looper. A built-in account works when no "login"
 * preferences exist, and values saved there replace it. A match starts Activity_Home with a "TYPE"
 * extra of "Home".
 */
package com.selvirix.flitzen.baankalocker;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.selvirix.flitzen.baankalocker.Activity.Activity_Home;
import com.selvirix.flitzen.baankalocker.Activity.Login_Activity;
import com.selvirix.flitzen.baankalocker.Fragment.Locker_List_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: sign in with the values the login screen holds. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login_Activity login(String userName, String password) {
        // setup() takes the activity through resume, so its views exist before the fields are
        // filled.
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_Login_UserName)).setText(userName);
        ((EditText) login.findViewById(R.id.et_Login_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        return login;
    }

    @Test
    public void aMatchOpensTheLockerList() {
        Intent next = shadowOf(login("banka", "<LOGIN_PASSWORD>")).getNextStartedActivity();
        assertEquals(Activity_Home.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("TYPE"));

        // Home is built from the same intent so it receives the TYPE extra, and its container then
        // holds the locker list fragment.
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class, next).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Locker_List_Fragment);
    }

    @Test
    public void theAccountIsReadFromTheLoginSetting() {
        // commit() writes synchronously before the login screen is built, so the screen sees the
        // new account.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("user_name", "desk1").putString("password", "vault-7").commit();
        Intent next = shadowOf(login("desk1", "vault-7")).getNextStartedActivity();
        assertEquals(Activity_Home.class.getName(), next.getComponent().getClassName());
        // Once an account is saved, the built-in pair no longer opens the home screen.
        assertNull(shadowOf(login("banka", "<LOGIN_PASSWORD>")).getNextStartedActivity());
    }

    @Test
    public void aMismatchIsRefused() {
        Login_Activity login = login("banka", "wrong");
        assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theEyeIconShowsThenHidesThePassword() {
        // An empty user name and a non-empty password are enough to test the eye icon.
        Login_Activity login = login("", "secret");
        EditText password = login.findViewById(R.id.et_Login_Password);
        View eye = login.findViewById(R.id.img_login_visible_password);
        assertEquals(View.VISIBLE, eye.getVisibility());

        eye.performClick();
        // The first click removes the password transformation so the text shows, and the second
        // click puts it back.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
