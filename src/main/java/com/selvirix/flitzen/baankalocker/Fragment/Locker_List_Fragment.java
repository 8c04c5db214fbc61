/*
 * Shows lockers fetched from a server in a five-column grid that can be narrowed to one locker
 * type. getLockerList loads every locker into a full list and a shown list. The grid's adapter
 * reads the shown list, and the filterProducts task rebuilds that list from the full list whenever
 * a type is picked, or when the list reloads while a type is already picked. Locker types are
 * fetched on the first tap of the type label, cached with an extra "All Lockers" entry in front,
 * and offered in a dialog whose choice sets the label and starts the filter. View creation and
 * pull to refresh both run getLockerList, and the network calls and the filter all drive the same
 * refresh indicator.
 */
package com.selvirix.flitzen.baankalocker.Fragment;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvirix.flitzen.baankalocker.Adapter.Locker_List_Adapter;
import com.selvirix.flitzen.baankalocker.Adapter.Spinner_Adapter;
import com.selvirix.flitzen.baankalocker.Connections.CToast;
import com.selvirix.flitzen.baankalocker.Connections.Helper;
import com.selvirix.flitzen.baankalocker.Connections.NetworkConnectionCheck;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Items.Locker_List_Item;
import com.selvirix.flitzen.baankalocker.Items.Locker_Type_Items;
import com.selvirix.flitzen.baankalocker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh listener so that a swipe on the layout calls onRefresh.
 */
public class Locker_List_Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rec_locker;
    TextView txt_Select_Locker;
    public Locker_List_Adapter mAdapter;
    /**
     * Every locker from the last response, in server order. It is cleared and refilled on each
     * load and never filtered, so it is the source that each filterProducts run copies.
     */
    List<Locker_List_Item> arrayListLocker = new ArrayList<>();
    /**
     * The list handed to the adapter. Only getLockerList and filterProducts.onPostExecute change
     * it, in place, followed by notifyDataSetChanged either directly or through the filter.
     */
    List<Locker_List_Item> arrayListLockerTemp = new ArrayList<>();
    /**
     * Cached locker types. An empty list means they are not fetched yet or were cleared after a
     * parse error, which makes a label tap fetch them instead of opening the dialog. When filled,
     * its first entry is the "All Lockers" choice.
     */
    List<Locker_Type_Items> arrayListLockerType = new ArrayList<>();
    TextView txt_no_data;
    /**
     * Set in the dialog to the chosen type's name from getType, not its id, because filterProducts
     * compares that name with each locker's type.
     */
    String selectedTypeId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("SELVIRIX LOCKER");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_selvirix_locker_logo);

        initView(view);

        swipeRefreshLayout.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorAccent);

        // Five columns laid out vertically.
        rec_locker.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new Locker_List_Adapter(getContext(), arrayListLockerTemp, Locker_List_Fragment.this);
        rec_locker.setAdapter(mAdapter);

        // Loads lockers as soon as the view exists, so the grid fills without a pull.
        getLockerList();

        txt_Select_Locker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types are fetched only while the cache is empty. getLockerType opens the dialog
                // itself once its response parses, so on success either branch ends with the
                // dialog shown.
                if (arrayListLockerType.size() == 0) {
                    getLockerType();
                } else {
                    openLockerDialog();
                }
            }
        });

        return view;
    }

    public void getLockerList() {
        // Without a connection nothing is requested and the refresh indicator is stopped.
        if (NetworkConnectionCheck.getConnectivityStatusString(getActivity())) {
            RequestQueue queue = Helper.getRequestQueue(getActivity());
            String URL = URLs.BASE_URL + URLs.LOCKER_LIST;
            Log.e("URL", URL);
            // Set here as well as by the swipe, so the first load on view creation also shows the
            // indicator.
            swipeRefreshLayout.setRefreshing(true);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("locker");
                                // Both lists are cleared before parsing, so a JSON error part way
                                // through leaves only the lockers read so far, which the grid then
                                // shows beside a toast; the indicator is still stopped after the
                                // catch.
                                arrayListLocker.clear();
                                arrayListLockerTemp.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    Locker_List_Item lockerListItem = new Locker_List_Item();
                                    lockerListItem.setId(obj.getString("id"));
                                    lockerListItem.setLocker_id(obj.getString("locker_id"));

                                    lockerListItem.setType(obj.getString("type"));
                                    // Operating_type is a numeric code turned into display text:
                                    // "1", "2" and "3" map to the three labels and any other code
                                    // becomes an empty string. A missing key throws and ends the
                                    // parse in the catch.
                                    if (obj.getString("Operating_type").equals("1")) {
                                        lockerListItem.setOperating_type("Joint by anyone");
                                    } else if (obj.getString("Operating_type").equals("2")) {
                                        lockerListItem.setOperating_type("Joint by both");
                                    } else if (obj.getString("Operating_type").equals("3")) {
                                        lockerListItem.setOperating_type("Single");
                                    } else {
                                        lockerListItem.setOperating_type("");
                                    }
                                    lockerListItem.setAssigned_Customer(obj.getString("Assigned_Customer"));
                                    // customer_id may arrive as an empty string or an array.
                                    // getString on an array returns its JSON text, at least "[]",
                                    // which is not empty, so arrays are read. An empty string
                                    // skips this block and leaves the item's customer-id list
                                    // unset.
                                    if (!obj.getString("customer_id").equals("")) {
                                        JSONArray jsonArrayId = obj.getJSONArray("customer_id");
                                        ArrayList<String> customerIds = new ArrayList<>();
                                        for (int j = 0; j < jsonArrayId.length(); j++) {
                                            customerIds.add(jsonArrayId.getString(j));
                                        }
                                        lockerListItem.setArrayListCustomerId(customerIds);
                                    }
                                    // The same item object goes into both lists, so the full and
                                    // shown lists share instances.
                                    arrayListLocker.add(lockerListItem);
                                    arrayListLockerTemp.add(lockerListItem);
                                }
                                if (arrayListLockerTemp.size() > 0) {
                                    rec_locker.setVisibility(View.VISIBLE);
                                    txt_no_data.setVisibility(View.GONE);
                                    // With a type chosen, the label's text serves as the type
                                    // name, and the filter rebuilds the shown list from the new
                                    // full list and notifies the grid itself. With "All Lockers"
                                    // the shown list already holds everything.
                                    if (!txt_Select_Locker.getText().toString().equals("All Lockers")) {
                                        new filterProducts(txt_Select_Locker.getText().toString()).execute();
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // No lockers at all: the no-data text replaces the grid and
                                    // any chosen type is not reapplied.
                                    rec_locker.setVisibility(View.GONE);
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mAdapter.notifyDataSetChanged();
                                new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error only stops the indicator. The lists are
                            // cleared only on a response, so the grid keeps its previous lockers.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
            queue.add(stringRequest);
        } else {
            // A pull to refresh has already started the indicator.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void getLockerType() {
        // Without a connection the tap makes no request and shows nothing.
        if (NetworkConnectionCheck.getConnectivityStatusString(getActivity())) {
            RequestQueue queue = Helper.getRequestQueue(getActivity());
            swipeRefreshLayout.setRefreshing(true);
            String URL = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=Type";
            Log.e("URL", URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Stopped before parsing, so the indicator also stops when the
                                // JSON is bad.
                                swipeRefreshLayout.setRefreshing(false);
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("products");
                                arrayListLockerType.clear();

                                // The "All Lockers" entry sits at index 0 with id "-1". Its name
                                // is the value filterProducts treats as no filter.
                                Locker_Type_Items lockerItem = new Locker_Type_Items();
                                lockerItem.setType("All Lockers");
                                lockerItem.setId("-1");
                                arrayListLockerType.add(lockerItem);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    Locker_Type_Items lockerTypeItem = new Locker_Type_Items();
                                    lockerTypeItem.setId(obj.getString("id"));
                                    lockerTypeItem.setType(obj.getString("Type"));
                                    lockerTypeItem.setSize(obj.getString("Size"));
                                    arrayListLockerType.add(lockerTypeItem);
                                }
                                // After a fresh fetch the dialog opens straight away, so the first
                                // tap needs no second tap.
                                openLockerDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A part-filled list would be reused as the cache; the next click
                                // fetches the types again.
                                arrayListLockerType.clear();
                                new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // Unlike a failed locker load, a failed type fetch tells the user.
                            new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                        }
                    });
            queue.add(stringRequest);
        }
    }

    /**
     * Builds a new dialog on each call, listing the cached type names in cache order.
     */
    public void openLockerDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_spinner, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        final EditText edtSearchType = view.findViewById(R.id.edt_spn_search);
        final ListView list_type = view.findViewById(R.id.list_spn);
        edtSearchType.setHint("Search Locker Type");
        // The search box is hidden, so the list starts with every type shown.
        edtSearchType.setVisibility(View.GONE);
        // arrayList keeps every name at the same index as arrayListLockerType. arrayListTemp is
        // what the list view shows and is rebuilt by the search watcher.
        final ArrayList arrayListTemp = new ArrayList();
        final ArrayList arrayList = new ArrayList();
        for (int i = 0; i < arrayListLockerType.size(); i++) {
            arrayListTemp.add(arrayListLockerType.get(i).getType());
            arrayList.add(arrayListLockerType.get(i).getType());
        }
        Spinner_Adapter spinnerAdapter = new Spinner_Adapter(getActivity(), arrayListTemp);
        list_type.setAdapter(spinnerAdapter);

        edtSearchType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Case-insensitive substring match on the untrimmed text, for example typing "a"
                // keeps every name containing "a" or "A". Blank or whitespace-only text restores
                // the full list. Either way a new adapter is set.
                if (edtSearchType.getText().toString().trim().length() > 0) {
                    arrayListTemp.clear();
                    for (int j = 0; j < arrayList.size(); j++) {
                        String text = edtSearchType.getText().toString().toLowerCase();
                        if (arrayList.get(j).toString().toLowerCase().contains(text)) {
                            arrayListTemp.add(arrayList.get(j));
                        }
                    }
                    Spinner_Adapter spinnerAdapter = new Spinner_Adapter(getActivity(), arrayListTemp);
                    list_type.setAdapter(spinnerAdapter);
                } else {
                    arrayListTemp.clear();
                    for (int j = 0; j < arrayList.size(); j++) {
                        arrayListTemp.add(arrayList.get(j));
                    }
                    Spinner_Adapter spinnerAdapter = new Spinner_Adapter(getActivity(), arrayListTemp);
                    list_type.setAdapter(spinnerAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes arrayListTemp, which may be a filtered subset, so the name is
                // matched back against the full list. For example, with names [All Lockers, A, B]
                // narrowed to [B], position 0 maps to index 2.
                for (int j = 0; j < arrayList.size(); j++) {
                    if (arrayList.get(j).toString().equals(arrayListTemp.get(i).toString())) {
                        selectedTypeId = arrayListLockerType.get(j).getType();
                    }
                }
                // The label shows the chosen name. getLockerList later reads it back as the filter
                // key when the list reloads.
                txt_Select_Locker.setText(Html.fromHtml(arrayListTemp.get(i).toString().trim()));

                // Runs the filter with the chosen name. "All Lockers" restores every locker.
                new filterProducts(selectedTypeId).execute();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Binds the views the rest of the fragment uses. onCreateView calls it before it touches
     * swipeRefreshLayout or rec_locker.
     */
    public void initView(View view) {
        txt_Select_Locker = view.findViewById(R.id.txt_select_locker);
        rec_locker = view.findViewById(R.id.rec_locker);
        swipeRefreshLayout = view.findViewById(R.id.swipe_view_locker_list);
        txt_no_data = view.findViewById(R.id.txt_no_data);
    }

    @Override
    public void onRefresh() {
        // A pull reloads from the server, and any chosen type is reapplied through the label text.
        getLockerList();
    }

    /**
     * Rebuilds the shown list from the full list for one locker type, then toggles between the
     * grid and the no-data text. The background part filters a copy of the full list taken on
     * the UI thread; the shown list changes only on the UI thread, right before the grid is told.
     */
    class filterProducts extends AsyncTask<Void, Void, Void> {

        /**
         * A type name compared with exact equals against each locker's type. "All Lockers" keeps
         * every locker.
         */
        String selectedCatId;
        /**
         * filtered collects matches in doInBackground and is read only in onPostExecute.
         */
        List<Locker_List_Item> lockers = new ArrayList<>(arrayListLocker), filtered = new ArrayList<>();

        public filterProducts(String selectedCatId) {
            this.selectedCatId = selectedCatId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the calling thread when execute is called, so the indicator
            // starts before any background work.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Order is kept: full-list types [A, B, A] filtered by "A" give the first and third
            // lockers.
            if (selectedCatId.equals("All Lockers")) {
                filtered.addAll(lockers);
            } else {
                for (int i = 0; i < lockers.size(); i++) {
                    if (lockers.get(i).getType().equals(selectedCatId)) {
                        filtered.add(lockers.get(i));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The field is cleared and refilled rather than reassigned, so the list object passed
            // to the adapter is the one that changes.
            arrayListLockerTemp.clear();
            arrayListLockerTemp.addAll(filtered);
            mAdapter.notifyDataSetChanged();
            // An empty result hides the grid.
            if (arrayListLockerTemp.size() > 0) {
                rec_locker.setVisibility(View.VISIBLE);
                txt_no_data.setVisibility(View.GONE);
            } else {
                rec_locker.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
            }
            // Ends the indicator that onPreExecute started.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
