/*
 * Builds the screen for one assigned locker from its intent extras and then loads the locker's
 * holders from the server. onCreate reads LOCKER_TYPE, OPEARTING_TYPE, LOCKER_ID and CUSTLIST and
 * binds an Assign_To_Adapter to arrayListHolder. It also puts a Time_Log_Fragment into
 * R.id.container and routes the add button to that fragment with the locker id, and it calls
 * getHolderList last. getHolderList makes one GET for all customers through the shared Volley
 * queue. In the reply it keeps only the customers whose row id is in CUSTLIST and refills
 * arrayListHolder in place, so the adapter that already holds the list shows the result.
 */
package com.selvirix.flitzen.baankalocker.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvirix.flitzen.baankalocker.Adapter.Assign_To_Adapter;
import com.selvirix.flitzen.baankalocker.Connections.CToast;
import com.selvirix.flitzen.baankalocker.Connections.Helper;
import com.selvirix.flitzen.baankalocker.Connections.NetworkConnectionCheck;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Fragment.Time_Log_Fragment;
import com.selvirix.flitzen.baankalocker.Items.Customer_List_Item;
import com.selvirix.flitzen.baankalocker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One assigned locker: its name in the action bar, its operating type, its holders (the customers whose "id" is in
 * CUSTLIST) and, below them, its time log.
 */
public class Activity_Customet_Detail_TimeLogs extends AppCompatActivity {

    TextView txt_operating_type;
    RecyclerView rec_holder_list;
    View btn_open_timelog_dialog;
    /**
     * The same list instance is given to the adapter in onCreate, and getHolderList only clears
     * and refills it. Assigning a new list here would leave the adapter showing the old one.
     */
    List<Customer_List_Item> arrayListHolder = new ArrayList<>();
    /**
     * The customer row ids that getHolderList filters by. It is compared against each customer's
     * "id" string, not its Customer_Id.
     */
    ArrayList<String> arrayListCustomerId;
    Assign_To_Adapter assign_to_adapter;
    Time_Log_Fragment time_log_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customet_detail_timelogs);
        // The locker type extra becomes the title, so a locker of type "M-01" is shown with "M-01"
        // in the action bar.
        getSupportActionBar().setTitle(getIntent().getStringExtra("LOCKER_TYPE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Declared final because the click listener below captures it.
        final String LockerId = getIntent().getStringExtra("LOCKER_ID");
        arrayListCustomerId = getIntent().getStringArrayListExtra("CUSTLIST");

        txt_operating_type = findViewById(R.id.txt_operating_type);
        rec_holder_list = findViewById(R.id.rec_holder_list);
        btn_open_timelog_dialog = findViewById(R.id.btn_open_timelog_dialog);

        txt_operating_type.setText(getIntent().getStringExtra("OPEARTING_TYPE"));

        rec_holder_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set up before any data arrives and starts with zero rows until the server
        // reply fills arrayListHolder.
        assign_to_adapter = new Assign_To_Adapter(this, arrayListHolder);
        rec_holder_list.setAdapter(assign_to_adapter);

        time_log_fragment = new Time_Log_Fragment();
        // Replaces whatever is already in R.id.container. The commit is applied later on the main
        // thread, so the fragment may not be attached yet when getHolderList starts.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, time_log_fragment).commit();

        btn_open_timelog_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add dialog belongs to the fragment. This screen passes only the locker id
                // from its intent.
                time_log_fragment.openAddTimeLogDialog(LockerId);
            }
        });

        getHolderList();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Has no effect when there is no network, and shows no message in that case. Each call clears
     * and rebuilds the holder list, so calling it again does not duplicate rows.
     */
    public void getHolderList() {
        if (NetworkConnectionCheck.getConnectivityStatusString(this)) {
            RequestQueue queue = Helper.getRequestQueue(this);
            String url = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=customer";
            Log.e("URL", url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply must be an object with a "customer" array. Any other
                                // shape ends in the JSONException branch below.
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("customer");
                                // Clearing before the loop keeps a second reply from appending to
                                // the first.
                                arrayListHolder.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // For example, CUSTLIST ["3","7"] keeps the customers whose
                                    // "id" is "3" or "7". A customer whose id appears twice in the
                                    // reply is added twice.
                                    if (arrayListCustomerId.contains(jsonObject.getString("id"))) {
                                        arrayListHolder.add(Customer_List_Item.fromJson(jsonObject));
                                    }
                                }
                                // Called once after the whole loop instead of once for each added
                                // row.
                                assign_to_adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                // A parse failure is only printed. The user sees no toast, unlike
                                // a network error.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The application context is used, so the toast can still be shown if
                            // this activity has closed before the reply arrives.
                            new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                        }
                    });
            queue.add(stringRequest);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just ends this screen and returns to the activity that opened it.
        finish();
        return true;
    }
}
