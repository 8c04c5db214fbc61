/*
 * Shows the customer list loaded from the server, with two live search fields, pull to refresh and
 * a button that opens the add-customer screen. getCustomerList fills a master list and a display
 * list. The adapter is built on the display list, and every search or reload clears and refills
 * that list in place before notifying the adapter. Each search field rebuilds the display list
 * from the master list on its own, so the field edited last decides what is shown. The list is
 * reloaded on every resume and on each pull, and a pull first empties both search fields.
 */
package com.selvirix.flitzen.baankalocker.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvirix.flitzen.baankalocker.Activity.Add_New_Customer_Activity;
import com.selvirix.flitzen.baankalocker.Adapter.Customer_List_Adapter;
import com.selvirix.flitzen.baankalocker.Connections.CToast;
import com.selvirix.flitzen.baankalocker.Connections.Helper;
import com.selvirix.flitzen.baankalocker.Connections.NetworkConnectionCheck;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Items.Customer_List_Item;
import com.selvirix.flitzen.baankalocker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the swipe layout's refresh listener, so a pull gesture calls onRefresh.
 */
public class Customer_List_Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    FloatingActionButton btn_Add_Customer;
    RecyclerView rec_Customer_List;

    TextView txt_no_data;

    EditText edt_search_detail,edt_search_id;

    /**
     * Holds every customer from the last successful load. The search watchers only read it, and
     * only the response handler clears and fills it.
     */
    List<Customer_List_Item> arrayListCuatomer = new ArrayList<>();
    /**
     * Holds what is on screen. The adapter is created with this list, and the code only ever
     * clears and refills it in place and never reassigns it.
     */
    List<Customer_List_Item> arrayListCuatomerTemp = new ArrayList<>();

    Customer_List_Adapter customer_list_adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("CUSTOMER LIST");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_selvirix_locker_logo);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        btn_Add_Customer = view.findViewById(R.id.btn_add_customer);
        rec_Customer_List = view.findViewById(R.id.rec_customer_list);

        edt_search_detail = view.findViewById(R.id.edt_search_detail);
        edt_search_id = view.findViewById(R.id.edt_search_id);;

        txt_no_data = view.findViewById(R.id.txt_no_data);

        swipeRefreshLayout = view.findViewById(R.id.swipe_view_customer_list);
        // SWIPE REFRESH LAYOUT
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

        rec_Customer_List.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        rec_Customer_List.setHasFixedSize(true);

        customer_list_adapter = new Customer_List_Adapter(getContext(), arrayListCuatomerTemp);
        rec_Customer_List.setAdapter(customer_list_adapter);

        // Starts the first load. The response arrives asynchronously, so the list stays empty
        // until then.
        getCustomerList();

        //################# SEARCH-BY DETAIL ##################
        edt_search_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, then trims and lowercases it, so "  Ab " is
                // matched as "ab".
                String text = edt_search_detail.getText().toString().trim().toLowerCase();
                // Clears before rebuilding, so matches from the previous text do not remain.
                arrayListCuatomerTemp.clear();
                if (text.trim().isEmpty()) {
                    // With an empty master list, the display list stays empty and the block below
                    // shows the no-data text.
                    if (arrayListCuatomer.size() > 0) {
                        arrayListCuatomerTemp.addAll(arrayListCuatomer);
                        customer_list_adapter.notifyDataSetChanged();
                    }
                } else {
                    // Matching is a case-insensitive substring test over name, city, contact
                    // number, email, address and id, in that order. The else-if chain stops at the
                    // first field that matches, so each customer is added at most once. For
                    // example, "12" matching both a contact number and an id adds that customer
                    // once.
                    for (int k = 0; k < arrayListCuatomer.size(); k++) {
                        if (arrayListCuatomer.get(k).getName().toLowerCase().contains(text)) {
                            arrayListCuatomerTemp.add(arrayListCuatomer.get(k));
                        }else if(arrayListCuatomer.get(k).getCity().toLowerCase().contains(text)){
                            arrayListCuatomerTemp.add(arrayListCuatomer.get(k));
                        }else if(arrayListCuatomer.get(k).getContact_No().toLowerCase().contains(text)){
                            arrayListCuatomerTemp.add(arrayListCuatomer.get(k));
                        }else if(arrayListCuatomer.get(k).getEmail().toLowerCase().contains(text)){
                            arrayListCuatomerTemp.add(arrayListCuatomer.get(k));
                        }else if(arrayListCuatomer.get(k).getAddress().toLowerCase().contains(text)){
                            arrayListCuatomerTemp.add(arrayListCuatomer.get(k));
                        }else if(arrayListCuatomer.get(k).getCustomer_Id().toLowerCase().contains(text)){
                            arrayListCuatomerTemp.add(arrayListCuatomer.get(k));
                        }
                        customer_list_adapter.notifyDataSetChanged();
                    }
                }
                // As in the id search, no match swaps the list for the no-data text, and a match
                // brings the list back, also after an id search hid it.
                if (arrayListCuatomerTemp.size() > 0) {
                    rec_Customer_List.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                } else {
                    rec_Customer_List.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //################# SEARCH-BY ID ##################
        edt_search_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches on the customer id alone and ignores whatever is typed in the detail
                // field.
                String text = edt_search_id.getText().toString().trim().toLowerCase();
                arrayListCuatomerTemp.clear();
                if (text.trim().isEmpty()) {
                    if (arrayListCuatomer.size() > 0) {
                        arrayListCuatomerTemp.addAll(arrayListCuatomer);
                    }
                } else {
                    for (int k = 0; k < arrayListCuatomer.size(); k++) {
                        // The same substring rule as the detail search, so "c1" matches the ids
                        // "C1" and "C10".
                        if (arrayListCuatomer.get(k).getCustomer_Id().toLowerCase().contains(text)) {
                            arrayListCuatomerTemp.add(arrayListCuatomer.get(k));
                        }
                    }
                }
                if (arrayListCuatomerTemp.size() > 0) {
                    rec_Customer_List.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                    customer_list_adapter.notifyDataSetChanged();
                } else {
                    rec_Customer_List.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //*****************ADD CUSTOMER**********************************
        btn_Add_Customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the add screen in its "add" mode. When the user comes back, onResume
                // reloads the list, so a newly added customer appears without a manual refresh.
                Intent mIntent = new Intent(getContext(), Add_New_Customer_Activity.class);
                mIntent.putExtra("type", "add");
                startActivity(mIntent);
            }
        });

        return view;
    }

    /**
     * Reloads all customers from the server into both lists. When the connectivity check fails, no
     * request is sent and the spinner is stopped.
     */
    public void getCustomerList() {

        // When offline, nothing is sent and the current lists stay as they are.
        if (NetworkConnectionCheck.getConnectivityStatusString(getContext())) {

            String url;

            RequestQueue queue = Helper.getRequestQueue(getActivity());
            // Shows the spinner for an initial load or a resume, not only after a pull.
            swipeRefreshLayout.setRefreshing(true);

            // Asks the fetch endpoint for customer records through its type query parameter.
            url = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=customer";

            Log.e("URL", url);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                // Expects a top-level object holding a "customer" array. If the
                                // key is missing or the body is not JSON, this throws, the catch
                                // below runs, both lists keep their old contents and the spinner
                                // still stops.
                                JSONArray jsonArray = jsonObject1.getJSONArray("customer");

                                // Clears the lists only after the array has been found, so a
                                // response without it leaves the previous list on screen.
                                arrayListCuatomer.clear();
                                // Refills the display list with every customer and does not
                                // reapply the search fields' text. onRefresh empties those fields
                                // before calling here.
                                arrayListCuatomerTemp.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    Customer_List_Item customerListItem = Customer_List_Item.fromJson(jsonObject);
                                    // The same item object goes into both lists, so the master
                                    // list and the display list share entries rather than copies.
                                    arrayListCuatomer.add(customerListItem);
                                    arrayListCuatomerTemp.add(customerListItem);
                                }

                                // An empty array hides the list and shows the no-data text
                                // instead.
                                if (arrayListCuatomerTemp.size() > 0) {
                                    rec_Customer_List.setVisibility(View.VISIBLE);
                                    txt_no_data.setVisibility(View.GONE);
                                    customer_list_adapter.notifyDataSetChanged();
                                } else {
                                    rec_Customer_List.setVisibility(View.GONE);
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after a successful parse and after a caught JSONException
                            // alike, so the spinner never stays on after a response.
                            swipeRefreshLayout.setRefreshing(false);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, the lists keep their previous contents. Only
                    // the spinner stops and a failure toast is shown.
                    swipeRefreshLayout.setRefreshing(false);
                    new CToast(getContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                }
            });
            queue.add(stringRequest);
        } else {
            // A pull to refresh has already started the spinner.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Setting empty text fires each watcher, which restores the full list before the reload
        // replaces it.
        edt_search_detail.setText("");
        edt_search_id.setText("");
        getCustomerList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including the return from the add-customer
        // screen.
        getCustomerList();
    }
}
