/*
 * Runs the app from its launcher entry inside Robolectric against a local HTTP backend, then
 * prints the text of the screen where it settles. start() brings up the server first and rewrites
 * the shared static URLs.BASE_URL before any activity exists. It then loops over build activity,
 * idle the main looper and take the next started intent, until an activity starts nothing more.
 * print() walks the final window's view tree depth-first.
 */
package com.selvirix.flitzen.baankalocker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: starts the backend stand-in on a free port,
 * points URLs.BASE_URL at it, opens the launcher activity, follows the screens it opens by itself,
 * and prints the one it reaches. README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS choose a free port, and getAddress() on the next line reports the one
        // actually bound.
        HttpServer backend = Backend.start(0);
        // This is set before the first activity is built, so requests built from BASE_URL from
        // here on reach the local server and not the address the app ships with.
        URLs.BASE_URL = "http://127.0.0.1:" + backend.getAddress().getPort() + "/";
        System.out.println("backend at " + URLs.BASE_URL);
        Application app = RuntimeEnvironment.getApplication();
        // With these three held, the splash goes on to the login screen without waiting on a
        // permission answer, as LaunchTest shows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("opens " + intent.getComponent().getShortClassName());
            // The class is loaded by the name in the intent's component, and asSubclass rejects
            // anything that is not an Activity. The intent itself is passed in so its extras reach
            // the new activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Two seconds of simulated main-looper time let delayed work posted during setup run.
            // A screen that waits longer than that before starting the next one is not followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // getNextStartedActivity consumes the recorded intent; null here ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        backend.stop(0);
    }

    private void print(View view) {
        // Both INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // TextView subclasses such as EditText and Button land here too. An empty field prints
            // its hint in brackets, so an empty box with hint "Password" gives "  [Password]".
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
