package com.selvirix.flitzen.baankalocker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.selvirix.flitzen.baankalocker.Activity.Activity_Home;
import com.selvirix.flitzen.baankalocker.Activity.Login_Activity;
import com.selvirix.flitzen.baankalocker.Activity.Splash_Screen_Activity;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as its user does, from the launcher, against the backend stand-in that each test
 * starts on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        URLs.BASE_URL = "http://127.0.0.1:" + backend.getAddress().getPort() + "/";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    /** Opens the launcher activity and signs in; returns the home screen that opens. */
    Activity_Home signIn() {
        Splash_Screen_Activity splash = Robolectric.buildActivity(Splash_Screen_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Login_Activity login = follow(splash);
        ((EditText) login.findViewById(R.id.et_Login_UserName)).setText("banka");
        ((EditText) login.findViewById(R.id.et_Login_Password)).setText("<LOGIN_PASSWORD>");
        login.findViewById(R.id.Btn_Login).performClick();
        return follow(login);
    }

    /** Opens the activity that the given one started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper, where Volley replies and AsyncTask results arrive, until the condition holds. */
    void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view of a list's row once the list has laid it out, else null. */
    View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Calls the backend directly, to set up the data a test starts from or to read what it holds. */
    JSONObject call(String path, String... form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(URLs.BASE_URL + path).openConnection();
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < form.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8"))
                            .append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return new JSONObject(bytes.toString("UTF-8"));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's record of one customer, found by the bank's customer id. */
    JSONObject customer(String customerId) {
        try {
            JSONArray customers = call(URLs.FETCH_ALL_DATA + "?type=customer").getJSONArray("customer");
            for (int i = 0; i < customers.length(); i++) {
                if (customers.getJSONObject(i).getString("Customer_Id").equals(customerId)) {
                    return customers.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Adds a customer with a photo, a signature and an Aadhar proof; returns the row id. */
    String addCustomer(String customerId, String name, String city) throws Exception {
        return addCustomer(customerId, name, city, PHOTO, "Aadhar Card");
    }

    /** Adds a customer with a signature, the given photo ("" for none) and a proof of each named kind; returns the row id. */
    String addCustomer(String customerId, String name, String city, String photo, String... proofs) throws Exception {
        List<String> form = new ArrayList<>(List.of("Customer_Id", customerId, "Name", name, "Age", "40", "Contact_No", "9876543210",
                "Email", "", "Address", "12 Main Road", "City", city, "Aadhar_No", "123412341234", "Voter_id_No", "",
                "Nominee_Name", "Asha", "Nominee_Relation", "Wife", "Nominee_Age", "38", "Nominee_Address", "12 Main Road",
                "Photo", photo, "Signature", PHOTO));
        for (int i = 0; i < proofs.length; i++) {
            form.addAll(List.of("KYC[" + i + "]", proofs[i], "KYC_file[" + i + "]", PHOTO));
        }
        call(URLs.ADD_CUSTOMER, form.toArray(new String[0]));
        return customer(customerId).getString("id");
    }

    /** The worker threads that Volley's request queues have running. */
    long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** Takes the device off the network. */
    void disconnect() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }
}
