/*
 * Shows a locker's time-log entries in a pull-to-refresh list and posts new entries to the server
 * through Volley. onCreateView reads the locker id from the hosting activity's intent, wires the
 * list to an adapter and starts getTimeLogList, which fetches entries with a GET, refills the
 * shared list and switches between the list and a no-data label. The add button calls addTimeLog,
 * which posts only the locker id, while openAddTimeLogDialog collects a date plus entry and exit
 * times through pickers and posts them with the id. Both posts reload the list when the server
 * answers with a result of 1. showPRD and hidePRD keep one blocking progress dialog in the prd
 * field while a post is running.
 */
package com.selvirix.flitzen.baankalocker.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvirix.flitzen.baankalocker.Adapter.Timelog_List_Adapter;
import com.selvirix.flitzen.baankalocker.Connections.CToast;
import com.selvirix.flitzen.baankalocker.Connections.Helper;
import com.selvirix.flitzen.baankalocker.Connections.NetworkConnectionCheck;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Items.Timelog_List_Item;
import com.selvirix.flitzen.baankalocker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Time_Log_Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    View ll_title , btn_Add_TimeLog;
    RecyclerView rec_timelog_list;
    TextView txt_no_data;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list object is handed to the adapter in onCreateView, and it is never reassigned:
     * getTimeLogList clears and refills it in place, then calls notifyDataSetChanged.
     */
    List<Timelog_List_Item> arrayListTimeLog = new ArrayList<>();
    Timelog_List_Adapter timelog_list_adapter;
    /**
     * Empty until onCreateView copies the "LOCKER_ID" intent extra into it; getStringExtra gives
     * null when that extra is absent.
     */
    String LockerId = "";
    /**
     * Holds the progress dialog opened by showPRD, or null when none is open.
     */
    ProgressDialog prd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_logs, container, false);
        // The id comes from the hosting activity's intent, so this fragment needs an activity that
        // was started with that extra.
        LockerId = getActivity().getIntent().getStringExtra("LOCKER_ID");
        txt_no_data = view.findViewById(R.id.txt_no_data);
        ll_title = view.findViewById(R.id.ll_title);
        rec_timelog_list = view.findViewById(R.id.rec_timelog_list);
        btn_Add_TimeLog = view.findViewById(R.id.btn_add_timelog);
        //Swipe pull down refresh
        swipeRefreshLayout = view.findViewById(R.id.swipe_view_timelog_list);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

        rec_timelog_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView that its own size does not change with the adapter's contents.
        rec_timelog_list.setHasFixedSize(true);
        timelog_list_adapter = new Timelog_List_Adapter(getActivity(), arrayListTimeLog , Time_Log_Fragment.this);
        rec_timelog_list.setAdapter(timelog_list_adapter);
        // The first load runs as soon as the view is built. No pull gesture started it, so
        // getTimeLogList turns the spinner on itself.
        getTimeLogList();

        btn_Add_TimeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTimeLog();
            }
        });
        return view;
    }

    public void getTimeLogList(){
        // Nothing is requested when there is no connection, and the spinner is stopped.
        if(NetworkConnectionCheck.getConnectivityStatusString(getContext())){
        RequestQueue requestQueue = Helper.getRequestQueue(getActivity());
            // Needed for the initial load from onCreateView; on a pull to refresh the layout
            // already shows the spinner.
            swipeRefreshLayout.setRefreshing(true);
        // Builds a GET of the form BASE_URL + FETCH_ALL_DATA + "?type=timelog&Locker_ID=<id>",
        // with the id appended as it stands.
        String URL = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=timelog&Locker_ID=" +LockerId;
            Log.e("URL", URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray throws JSONException when the "timelog" key is missing,
                            // which sends control to the catch below.
                            JSONArray jsonArray = jsonObject.getJSONArray("timelog");
                            // Cleared only after the response has parsed as an object, so a failed
                            // request leaves the previous entries on screen.
                            arrayListTimeLog.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                Timelog_List_Item timelogListItem = new Timelog_List_Item();
                                timelogListItem.setId(jsonObj.getString("id"));
                                timelogListItem.setDate(jsonObj.getString("Date"));
                                timelogListItem.setTime(jsonObj.getString("Time"));
                                arrayListTimeLog.add(timelogListItem);
                            }
                            // An empty array hides the header and list and shows the no-data label
                            // instead.
                            if (arrayListTimeLog.size() > 0) {
                                ll_title.setVisibility(View.VISIBLE);
                                rec_timelog_list.setVisibility(View.VISIBLE);
                                txt_no_data.setVisibility(View.GONE);
                                timelog_list_adapter.notifyDataSetChanged();
                            }else{
                                ll_title.setVisibility(View.GONE);
                                rec_timelog_list.setVisibility(View.GONE);
                                txt_no_data.setVisibility(View.VISIBLE);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            // Refreshes the adapter with whatever rows were added before parsing
                            // failed; the list may be partly refilled at this point.
                            timelog_list_adapter.notifyDataSetChanged();
                            new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                                .setBackgroundColor(R.color.msg_fail)
                                .show();
                        }
                        // Runs after both the success path and the parse-failure path, so the
                        // spinner stops either way.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                            .setBackgroundColor(R.color.msg_fail)
                            .show();
                    }
            });
            // Volley delivers both callbacks on the main thread, which is why they can touch the
            // views directly.
            requestQueue.add(stringRequest);
        } else {
            // A pull to refresh has already started the spinner.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void addTimeLog(){
        // Without a connection this method sends nothing and shows no message.
        if(NetworkConnectionCheck.getConnectivityStatusString(getContext())){
            RequestQueue requestQueue = Helper.getRequestQueue(getContext());
            showPRD();
            String URL = URLs.BASE_URL + URLs.ADD_TIMELOG;
            Log.e("URL", URL);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Closed before parsing, so the progress dialog goes away even if the
                            // response is not valid JSON.
                            hidePRD();
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when "result" is missing. Any value
                            // other than 1 is shown as a failure using the server's "message".
                            if (jsonObject.getInt("result") == 1){
                                new CToast(getContext()).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT)
                                    .setBackgroundColor(R.color.msg_success)
                                    .show();
                                // A successful add reloads the list so the new entry appears.
                                getTimeLogList();
                            } else {
                                new CToast(getContext()).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT)
                                        .setBackgroundColor(R.color.msg_fail)
                                        .show();
                            }
                            } catch (JSONException e) {
                            e.printStackTrace();
                            new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                                .setBackgroundColor(R.color.msg_fail)
                                .show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidePRD();
                        new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                            .setBackgroundColor(R.color.msg_fail)
                            .show();
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // This request carries only the locker id, with no date or times.
                        params.put("Locker_ID", LockerId);
                        return params;
                    }
        };
        requestQueue.add(stringRequest);
            }
    }

    /**
     * The LockerId parameter shadows the field of the same name, so the request built here sends
     * the id passed in, not the one read from the intent.
     */
    public void openAddTimeLogDialog(final String LockerId){
        View view = (LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_timelog, null));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Declared final so the add and cancel handlers below can dismiss it.
        final AlertDialog dialog = builder.create();

        final TextView txt_date = view.findViewById(R.id.txt_date);
        final TextView txt_entry_time = view.findViewById(R.id.txt_entry_time);
        final TextView txt_exit_time = view.findViewById(R.id.txt_exit_time);
        // Single-element arrays let the anonymous listeners store values, since captured locals
        // must be final. hr, min and AM_PM are shared by the entry and exit pickers, and each pick
        // overwrites them.
        final int mYear[] = new int[1];
        final int mMonth[] = new int[1];
        final int mDay[] = new int[1];
        final long startTime[] = new long[1];
        final String hr[] = new String[1];
        final String min[] = new String[1];
        final String AM_PM[] = {" AM"};

        Button btnAddTimeLog = view.findViewById(R.id.view_add_timelog);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        // Shared by every date pick. set(year, month, day) changes only the date fields and keeps
        // the time of day taken when the dialog was built.
        final Calendar c = Calendar.getInstance();
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local DatePickerDialog shadows the outer AlertDialog named dialog inside
                // this handler.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        //Date select
                        c.set(year, month, day);
                        startTime[0] = c.getTimeInMillis();
                        // The text shows dd-MM-yyyy and the tag holds yyyy-MM-dd; the request
                        // later sends the text form.
                        SimpleDateFormat dateMask = new SimpleDateFormat("dd-MM-yyyy");
                        String formattedDate = dateMask.format(c.getTime());
                        txt_date.setText(formattedDate);

                        SimpleDateFormat dateMasked = new SimpleDateFormat("yyyy-MM-dd");
                        String formattedDateMaskedTag = dateMasked.format(c.getTime());
                        txt_date.setTag(formattedDateMaskedTag);

                        mYear[0] = c.get(Calendar.YEAR);
                        mMonth[0] = c.get(Calendar.MONTH);
                        mDay[0] = c.get(Calendar.DAY_OF_MONTH);
                    }
                }, mYear[0], mMonth[0], mDay[0]);

                final Calendar today = Calendar.getInstance();
                // updateDate replaces the initial mYear/mMonth/mDay values, so the picker opens on
                // today's date each time it is shown.
                dialog.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DATE));
                dialog.show();
            }
        });

        //Entry time select
        txt_entry_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time.
                final  Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);

                TimePickerDialog mtimePicker;
                mtimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Turns the 24-hour value into a 12-hour label. Hours 1 to 9 get a leading
                        // zero and AM, 0 becomes "12" AM, and 12 becomes "12" PM. For 15:05 the
                        // hour drops to 3, giving hr "03" and " PM"; 10 and 11 reach the last
                        // branch and keep their value with " AM".
                        if(selectedHour == 1 || selectedHour == 2 || selectedHour == 3 || selectedHour == 4 || selectedHour == 5 || selectedHour == 6 || selectedHour == 7 || selectedHour == 8 || selectedHour == 9) {
                            hr[0] = "0"+selectedHour;
                            AM_PM[0] = " AM";
                        } else if (selectedHour == 0) {
                            hr[0] = "12";
                            AM_PM[0] = " AM";
                        } else if (selectedHour == 12) {
                            hr[0] = String.valueOf(selectedHour);
                            AM_PM[0] = " PM";
                        } else if (selectedHour >= 13 && selectedHour < 24) {
                            selectedHour = selectedHour - 12;
                            if (selectedHour == 1 || selectedHour == 2 || selectedHour == 3 || selectedHour == 4 || selectedHour == 5 || selectedHour == 6 || selectedHour == 7 || selectedHour == 8 || selectedHour == 9){
                                hr[0] = "0" + selectedHour;
                            } else {
                                hr[0] = String.valueOf(selectedHour);
                            }
                            AM_PM[0] = " PM";
                        } else {
                            hr[0] = String.valueOf(selectedHour);
                            AM_PM[0] = " AM";
                        }
                        // Minutes 0 to 9 get a leading zero, so 5 becomes "05" and the text reads
                        // "03:05 PM" in the example above.
                        if(selectedMinute == 1 || selectedMinute == 2 || selectedMinute == 3 || selectedMinute == 4 || selectedMinute == 5 || selectedMinute == 6 || selectedMinute == 7 || selectedMinute == 8 || selectedMinute == 9 || selectedMinute == 0){
                            min[0] = "0"+selectedMinute;
                        } else {
                            min[0] = String.valueOf(selectedMinute);
                        }
                        txt_entry_time.setText(hr[0] +":"+ min[0] + AM_PM[0]);
                        // The tag uses selectedHour after the 12 was taken off and the unpadded
                        // minute, so 15:05 gives "3:5".
                        txt_entry_time.setTag(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, false);
                mtimePicker.setTitle("Select Time");
                mtimePicker.show();
            }
        });
        //Exit time select
        txt_exit_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final  Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);
                TimePickerDialog mtimePicker;
                mtimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Uses the same 12-hour conversion as the entry picker and writes into the
                        // same shared hr, min and AM_PM slots.
                        if(selectedHour == 1 || selectedHour == 2 || selectedHour == 3 || selectedHour == 4 || selectedHour == 5 || selectedHour == 6 || selectedHour == 7 || selectedHour == 8 || selectedHour == 9) {
                            hr[0] = "0"+selectedHour;
                            AM_PM[0] = " AM";
                        } else if (selectedHour == 0) {
                            hr[0] = "12";
                            AM_PM[0] = " AM";
                        } else if (selectedHour == 12) {
                            hr[0] = "12";
                            AM_PM[0] = " PM";
                        } else if (selectedHour >= 13 && selectedHour < 24) {
                            selectedHour = selectedHour - 12;
                            if (selectedHour == 1 || selectedHour == 2 || selectedHour == 3 || selectedHour == 4 || selectedHour == 5 || selectedHour == 6 || selectedHour == 7 || selectedHour == 8 || selectedHour == 9){
                                hr[0] = "0" + selectedHour;
                            } else {
                                hr[0] = String.valueOf(selectedHour);
                            }
                            AM_PM[0] = " PM";
                        } else {
                            hr[0] = String.valueOf(selectedHour);
                            AM_PM[0] = " AM";
                        }
                        if(selectedMinute == 1 || selectedMinute == 2 || selectedMinute == 3 || selectedMinute == 4 || selectedMinute == 5 || selectedMinute == 6 || selectedMinute == 7 || selectedMinute == 8 || selectedMinute == 9 || selectedMinute == 0){
                            min[0] = "0"+selectedMinute;
                        } else {
                            min[0] = String.valueOf(selectedMinute);
                        }
                        txt_exit_time.setText(hr[0] +":"+ min[0] + AM_PM[0] );
                        // Built the same way as the entry tag, from the shifted hour and the
                        // unpadded minute.
                        txt_exit_time.setTag(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, false);
                mtimePicker.setTitle("Select Time");
                mtimePicker.show();
            }
        });

        btnAddTimeLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order date, entry time, exit time, so only the first empty
                // field is reported.
                if(txt_date.getText().toString().equals("")) {
                    new CToast(getContext()).simpleToast("Please select date.", Toast.LENGTH_SHORT)
                            .setBackgroundColor(R.color.msg_fail)
                            .show();
                } else if(txt_entry_time.getText().toString().equals("")) {
                    new CToast(getContext()).simpleToast("Please select entry time.", Toast.LENGTH_SHORT)
                            .setBackgroundColor(R.color.msg_fail)
                            .show();

                } else if(txt_exit_time.getText().toString().equals("")) {
                    new CToast(getContext()).simpleToast("Please select exit time.", Toast.LENGTH_SHORT)
                            .setBackgroundColor(R.color.msg_fail)
                            .show();

                } else if(NetworkConnectionCheck.getConnectivityStatusString(getContext())){
                    RequestQueue requestQueue = Helper.getRequestQueue(getContext());
                    showPRD();
                    String URL = URLs.BASE_URL + URLs.ADD_TIMELOG;
                    Log.e("URL", URL);
                    final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Closed before parsing, so a malformed response still removes
                                    // the progress dialog.
                                    hidePRD();
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getInt("result") == 1){
                                        new CToast(getContext()).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT)
                                            .setBackgroundColor(R.color.msg_success)
                                            .show();
                                        // The add dialog closes only when the result is 1; on a
                                        // failure it stays open with the chosen values so the user
                                        // can retry.
                                        dialog.dismiss();
                                        getTimeLogList();
                                    } else {
                                        new CToast(getContext()).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT)
                                            .setBackgroundColor(R.color.msg_fail)
                                            .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                                        .setBackgroundColor(R.color.msg_fail)
                                        .show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hidePRD();
                                new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT)
                                    .setBackgroundColor(R.color.msg_fail)
                                    .show();
                            }
                        }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Locker_ID", LockerId);
                            params.put("Date", txt_date.getText().toString());
                            params.put("Entry_Time", txt_entry_time.getText().toString());
                            params.put("Exit_Time", txt_exit_time.getText().toString());
                            // Writes each parameter name and value to the error log.
                            for (Map.Entry<String, String> entry : params.entrySet())
                            {
                            Log.e(entry.getKey().toString(), entry.getValue());
                            }
                            return params;
                        }
                    };
                    requestQueue.add(stringRequest);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog's views and handlers are all set up before it is shown.
        dialog.show();
    }

    /**
     * Called by SwipeRefreshLayout on a pull gesture, after it has already started the spinner.
     */
    @Override
    public void onRefresh() {
        getTimeLogList();
    }

    /**
     * Each call closes the dialog still shown, then creates a new one and overwrites prd, so
     * hidePRD dismisses the only one there is.
     */
    public void showPRD() {
        hidePRD();
        prd = new ProgressDialog(getActivity());
        prd.setMessage("Please wait...");
        prd.setCancelable(false);
        prd.show();
    }
    /**
     * Can be called when no dialog exists. Setting prd to null makes a second call do nothing.
     */
    public void hidePRD(){
        if(prd != null){
            prd.dismiss();
        }
        prd=null;
    }

}
