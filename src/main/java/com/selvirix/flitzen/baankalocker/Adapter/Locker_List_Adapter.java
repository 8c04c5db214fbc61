/*
 * Lists lockers in a RecyclerView and runs the flow that assigns customers to a locker that is not
 * marked assigned. Tapping such a card opens an assign dialog whose radio group sets the account
 * and operating type. Each applicant slot fetches the full customer list over Volley, drops
 * customers already chosen in earlier slots, and opens a searchable picker that writes the chosen
 * id back into the adapter's applican fields. The Assign button checks those fields, posts the
 * locker id, operating type and indexed customer ids, and on success calls the fragment's
 * getLockerList. The picker lists, slot fields and one progress dialog are adapter fields shared
 * by every dialog this adapter opens.
 */
package com.selvirix.flitzen.baankalocker.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvirix.flitzen.baankalocker.Activity.Activity_Customet_Detail_TimeLogs;
import com.selvirix.flitzen.baankalocker.Connections.CToast;
import com.selvirix.flitzen.baankalocker.Connections.Helper;
import com.selvirix.flitzen.baankalocker.Connections.NetworkConnectionCheck;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Fragment.Locker_List_Fragment;
import com.selvirix.flitzen.baankalocker.Items.Customer_List_Item;
import com.selvirix.flitzen.baankalocker.Items.Locker_List_Item;
import com.selvirix.flitzen.baankalocker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one card per locker. Lockers whose Assigned_Customer is "1" open their time logs when
 * tapped; all others open the assign dialog. The selection state (account_type, operating_type,
 * applican1..3, spn_type) lives on the adapter; each new assign dialog resets all but spn_type
 * to the "Single" defaults that its fresh views show.
 */
public class Locker_List_Adapter extends RecyclerView.Adapter<Locker_List_Adapter.ViewHolder> {

    /**
     * Used to inflate views, build dialogs and toasts, read colours and start the time-log
     * activity, so it has to be a context that can show an AlertDialog.
     */
    Context context;
    /**
     * Selection state for the open assign dialog. operating_type is sent as Operating_type: "3"
     * for Single, "1" for Joint by anyone, "2" for Joint by both. Each applican field holds the
     * chosen customer's getId value, not its Customer_Id, and "" means that slot is unchosen.
     */
    String account_type = "Single", operating_type = "3", applican1 = "", applican2 = "", applican3 = "";
    /**
     * The adapter keeps the caller's list object and reads it on every bind, count and click, so
     * changes the caller makes show up only after the caller notifies the adapter.
     */
    List<Locker_List_Item> arrayListLockers = new ArrayList<>();
    /**
     * arrayListCuatomer holds the last fetched customers with the slot's placeholder row first.
     * arrayListCuatomerTemp is the subset the picker offers for the current slot, rebuilt from it
     * by getList.
     */
    List<Customer_List_Item> arrayListCuatomer = new ArrayList<>(), arrayListCuatomerTemp = new ArrayList<>();
    /**
     * The customer ids sent with the assign request, in slot order, rebuilt on each Assign press.
     */
    List<String> arrayListCuatomerId = new ArrayList<>();
    /**
     * The one progress dialog shared by the assign post and the customer fetch. It is null
     * whenever nothing is shown.
     */
    ProgressDialog prd;
    /**
     * Which slot (1, 2 or 3) the picker is filling. It is set on each slot tap and read later,
     * when the response arrives and when a row is picked, so the most recently tapped slot decides
     * both the filter and the field written.
     */
    int spn_type;
    /**
     * Used only to call getLockerList after a successful assign.
     */
    Locker_List_Fragment fragment;

    public Locker_List_Adapter(Context context, List<Locker_List_Item> arrayListLockers, Locker_List_Fragment fragment) {
        this.context = context;
        this.arrayListLockers = arrayListLockers;
        this.fragment = fragment;
    }

    @Override
    public Locker_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the card gets the RecyclerView's layout params while the
        // RecyclerView itself adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_locker_list, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Both branches set a colour because holders are recycled. Without the white branch, a
        // card reused for an unassigned locker would keep the blue of an assigned one.
        if (arrayListLockers.get(position).getAssigned_Customer().equals("1")) {
            holder.mainView.setCardBackgroundColor(context.getResources().getColor(R.color.off_blue));
        } else {
            holder.mainView.setCardBackgroundColor(Color.WHITE);
        }

        holder.txtName.setText(arrayListLockers.get(position).getLocker_id());

        // A new listener is attached on every bind. It reads the item at the position captured for
        // that bind.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayListLockers.get(position).getAssigned_Customer().equals("1")) {
                    // Extras for the time-log screen: LOCKER_TYPE carries getLocker_id, the text
                    // shown on the card, while LOCKER_ID carries getId.
                    Intent intent = new Intent(context, Activity_Customet_Detail_TimeLogs.class);
                    intent.putExtra("LOCKER_TYPE", arrayListLockers.get(position).getLocker_id());
                    intent.putExtra("LOCKER_ID", arrayListLockers.get(position).getId());
                    intent.putExtra("OPEARTING_TYPE", arrayListLockers.get(position).getOperating_type());
                    // Passes the locker's own customer id list, not the adapter's
                    // arrayListCuatomerId.
                    intent.putStringArrayListExtra("CUSTLIST", arrayListLockers.get(position).getArrayListCustomerId());
                    context.startActivity(intent);
                } else {
                    openAssignLockerDialog(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Keeps the card count equal to the caller's list size.
        return arrayListLockers.size();
    }

    /**
     * Holds the two views each card needs, looked up once per holder rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        CardView mainView;

        public ViewHolder(View itemView) {
            super(itemView);
            mainView = itemView.findViewById(R.id.view_locker_main);
            txtName = itemView.findViewById(R.id.txt_locker_name);
        }
    }

    public void openAssignLockerDialog(final int pos) {
        // There is no parent at this point, since the dialog supplies its own frame, so the layout
        // is inflated without a root.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_assign_locker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // The dialog is built before any listener is set so the success callback can close this
        // exact dialog.
        final AlertDialog dialog = builder.create();

        // A new dialog starts on "Single" with every slot unchosen.
        arrayListCuatomerId.clear();
        account_type = "Single";
        operating_type = "3";
        applican1 = applican2 = applican3 = "";

        // Radio group whose choice drives account_type, operating_type and which slots are shown.
        RadioGroup group = view.findViewById(R.id.radioGroup);
        RadioGroup group_type = view.findViewById(R.id.radioGroupType);
        final TextView spn_applicant1 = view.findViewById(R.id.spn_applicant1);
        final TextView spn_applicant2 = view.findViewById(R.id.spn_applicant2);
        final TextView spn_applicant3 = view.findViewById(R.id.spn_applicant3);

        // Shown when a joint option is chosen.
        final TextView txtType = view.findViewById(R.id.txt_type);

        Button btn_assign = view.findViewById(R.id.btn_assign);

        // Choosing Single hides slots 2 and 3 but leaves applican2 and applican3 as they were.
        // Assign ignores them while account_type is Single, and switching back to a joint option
        // shows the kept selections again. Both joint options set account_type to "Joint" and
        // differ only in operating_type.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                if (rb.getText().equals("Single")) {
                    account_type = "Single";
                    spn_applicant1.setVisibility(View.VISIBLE);
                    spn_applicant2.setVisibility(View.GONE);
                    spn_applicant3.setVisibility(View.GONE);
                    operating_type = "3";
                } else if (rb.getText().equals("Joint by anyone")) {
                    account_type = "Joint";
                    spn_applicant1.setVisibility(View.VISIBLE);
                    spn_applicant2.setVisibility(View.VISIBLE);
                    spn_applicant3.setVisibility(View.VISIBLE);
                    txtType.setVisibility(View.VISIBLE);
                    operating_type = "1";
                } else if (rb.getText().equals("Joint by both")) {
                    account_type = "Joint";
                    spn_applicant1.setVisibility(View.VISIBLE);
                    spn_applicant2.setVisibility(View.VISIBLE);
                    spn_applicant3.setVisibility(View.VISIBLE);
                    txtType.setVisibility(View.VISIBLE);
                    operating_type = "2";
                }
            }
        });

        // Slot 1 has no precondition. spn_type is set before the fetch so getList offers every
        // customer.
        spn_applicant1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayListCuatomerTemp.clear();
                spn_type = 1;
                getCustomerList(spn_applicant1, 1);
            }
        });

        // spn_type is set and the temp list cleared even when the toast blocks the fetch. A joint
        // slot needs the primary first because getList filters the primary out of its list.
        spn_applicant2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayListCuatomerTemp.clear();
                spn_type = 2;
                if (applican1.toString().equals("")) {
                    new CToast(context).simpleToast("Please select primary holder first.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                } else {
                    getCustomerList(spn_applicant2, 2);
                }
            }
        });

        // Slot 3 depends only on the primary being chosen, not on slot 2. Its list excludes both
        // applican1 and applican2.
        spn_applicant3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayListCuatomerTemp.clear();
                spn_type = 3;
                if (applican1.toString().equals("")) {
                    new CToast(context).simpleToast("Please select primary holder first.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                } else {
                    getCustomerList(spn_applicant3, 3);
                }
            }
        });

        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilt from the three slots on every press, so repeated taps never add an id
                // twice, and a customer chosen in two slots is sent once. The primary is added
                // first, so customer_id[0] is the primary whenever one is set. The joint slots,
                // hidden for "Single", count only for a joint locker.
                arrayListCuatomerId.clear();

                if (!applican1.equals("")) {
                    arrayListCuatomerId.add(applican1);
                }
                if (account_type.equals("Joint") && !applican2.equals("") && !arrayListCuatomerId.contains(applican2)) {
                    arrayListCuatomerId.add(applican2);
                }
                if (account_type.equals("Joint") && !applican3.equals("") && !arrayListCuatomerId.contains(applican3)) {
                    arrayListCuatomerId.add(applican3);
                }

                // Checks run in this order and stop at the first failure. Example: Joint with
                // applican1 "5", applican2 "5" and applican3 "" builds ["5"]. The size is 1, so
                // the joint-applicant toast shows and nothing is posted. Single with only
                // applican1 "5" passes with ["5"].
                if (operating_type.toString().trim().equals("")) {
                    new CToast(context).simpleToast("Please select account type.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                } else if (arrayListCuatomerId.size() == 0) {
                    new CToast(context).simpleToast("Please select applicant.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                } else if (account_type.equals("Joint") && arrayListCuatomerId.size() == 1) {
                    new CToast(context).simpleToast("Please select another applicant for joint account.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                } else {

                    // When the connectivity check returns false, the press does nothing at all and
                    // no toast appears.
                    if (NetworkConnectionCheck.getConnectivityStatusString(context)) {
                        RequestQueue queue = Helper.getRequestQueue(context);

                        // The progress dialog is shown before the request is queued, and only one
                        // of the two callbacks below closes it.
                        showPRD();
                        String api = URLs.BASE_URL + URLs.ASSIGN_LOCKER;
                        Log.e("URL", api);
                        final StringRequest sr = new StringRequest(Request.Method.POST, api,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // Hidden before parsing so the progress dialog closes
                                            // even when the body is not valid JSON.
                                            hidePRD();

                                            JSONObject jsonObject = new JSONObject(response);

                                            // getInt throws JSONException if result is missing or
                                            // not a number. The catch below then shows the generic
                                            // failure toast.
                                            if (jsonObject.getInt("result") == 1) {

                                                // The assign dialog closes only on success. On any
                                                // failure it stays open with the same selections, so
                                                // the user can change them and press Assign again.
                                                dialog.dismiss();

                                                new CToast(context).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_success).show();

                                                // The fragment's getLockerList is called after the
                                                // assign dialog is closed.
                                                fragment.getLockerList();
                                            } else {
                                                new CToast(context).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            new CToast(context).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        hidePRD();
                                        new CToast(context).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> kv = new HashMap<>();

                                kv.put("locker_id", arrayListLockers.get(pos).getId());
                                kv.put("Operating_type", operating_type);

                                // Ids go as indexed keys. Example: ["5","7","9"] becomes
                                // customer_id[0]=5, customer_id[1]=7 and customer_id[2]=9, with
                                // the primary at index 0.
                                for (int i = 0; i < arrayListCuatomerId.size(); i++) {
                                    kv.put("customer_id[" + i + "]", arrayListCuatomerId.get(i));
                                }

                                // Logs each parameter. HashMap order is not defined, so the log
                                // order can differ from insertion order.
                                for (Map.Entry<String, String> entry : kv.entrySet()) {
                                    Log.e(entry.getKey().toString(), entry.getValue());
                                }
                                return kv;
                            }
                        };
                        // Queued only after every check passed and the progress dialog is up.
                        queue.add(sr);
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Fetches every customer each time a slot is tapped, through the app's one request queue. type
     * only chooses the placeholder label; filtering uses spn_type.
     */
    public void getCustomerList(final TextView spn_applicant, final int type) {

        RequestQueue queue = Helper.getRequestQueue(context);

        showPRD();
        // Asks for customers only. The reply must hold a "customer" array, or getJSONArray throws
        // and the catch shows the failure toast.
        String api = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=customer";
        Log.e("URL", api);

        final StringRequest sr = new StringRequest(Request.Method.GET, api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hidePRD();

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("customer");
                            // Both lists are cleared before refilling, so repeated taps on a slot
                            // never pile up duplicate rows.
                            arrayListCuatomer.clear();
                            arrayListCuatomerTemp.clear();

                            // The placeholder row gets Id and Customer_Id "0". The picker uses
                            // Customer_Id "0" to treat a pick as clearing the slot. For any other
                            // type value, no placeholder is added.
                            if (type == 1) {
                                Customer_List_Item customer_list_item = new Customer_List_Item();
                                customer_list_item.setId("0");
                                customer_list_item.setCustomer_Id("0");
                                customer_list_item.setName("Select primary holder");
                                arrayListCuatomer.add(customer_list_item);
                                arrayListCuatomerTemp.add(customer_list_item);
                            } else if (type == 2) {
                                Customer_List_Item customer_list_item = new Customer_List_Item();
                                customer_list_item.setId("0");
                                customer_list_item.setCustomer_Id("0");
                                customer_list_item.setName("Select joint holder");
                                arrayListCuatomer.add(customer_list_item);
                                arrayListCuatomerTemp.add(customer_list_item);
                            } else if (type == 3) {
                                Customer_List_Item customer_list_item = new Customer_List_Item();
                                customer_list_item.setId("0");
                                customer_list_item.setCustomer_Id("0");
                                customer_list_item.setName("Select joint holder (Optional )");
                                arrayListCuatomer.add(customer_list_item);
                                arrayListCuatomerTemp.add(customer_list_item);
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getString throws if any listed key is missing. That aborts the
                                // loop, so getList is skipped, no picker opens and a toast tells so.
                                JSONObject object = jsonArray.getJSONObject(i);

                                Customer_List_Item customer_list_item = new Customer_List_Item();
                                customer_list_item.setId(object.getString("id"));
                                customer_list_item.setCustomer_Id(object.getString("Customer_Id"));
                                customer_list_item.setName(object.getString("Name"));
                                customer_list_item.setContact_No(object.getString("Contact_No"));
                                customer_list_item.setEmail(object.getString("Email"));
                                customer_list_item.setAddress(object.getString("Address"));
                                customer_list_item.setCity(object.getString("City"));
                                customer_list_item.setJoin_Date(object.getString("Join_Date"));
                                // The same item object goes into both lists, so getList copies
                                // references, not fields.
                                arrayListCuatomer.add(customer_list_item);
                                arrayListCuatomerTemp.add(customer_list_item);
                            }

                            // getList runs only after every row has parsed, which keeps the picker
                            // from opening on a partial list.
                            getList(spn_applicant);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            new CToast(context).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidePRD();
                        new CToast(context).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                    }
                });
        queue.add(sr);
    }

    /**
     * Rebuilds the offered list from the full list by spn_type, then opens the picker.
     */
    public void getList(TextView spn_applicant) {
        arrayListCuatomerTemp.clear();
        if (spn_type == 1) {
            for (int i = 0; i < arrayListCuatomer.size(); i++) {
                arrayListCuatomerTemp.add(arrayListCuatomer.get(i));
            }
        } else if (spn_type == 2) {
            for (int i = 0; i < arrayListCuatomer.size(); i++) {
                // Example: customers with ids 4, 5 and 6 and applican1 "4" leave the placeholder,
                // 5 and 6 for slot 2.
                if (!arrayListCuatomer.get(i).getId().equals(applican1)) {
                    arrayListCuatomerTemp.add(arrayListCuatomer.get(i));
                }
            }
        } else if (spn_type == 3) {
            for (int i = 0; i < arrayListCuatomer.size(); i++) {
                // Example: with applican1 "4" and applican2 "5", slot 3 offers the placeholder and
                // 6. When applican2 is "", that test excludes nothing else.
                if (!arrayListCuatomer.get(i).getId().equals(applican1) && !arrayListCuatomer.get(i).getId().equals(applican2)) {
                    arrayListCuatomerTemp.add(arrayListCuatomer.get(i));
                }
            }
        }

        // The picker always opens here, even when only the placeholder row remains.
        openCustomerDialog(spn_applicant);
    }

    public void openCustomerDialog(final TextView spn_applicant) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_spinner, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        final EditText edtSearchType = view.findViewById(R.id.edt_spn_search);
        final ListView list_type = view.findViewById(R.id.list_spn);

        edtSearchType.setHint("Search Customer");

        // The rows the ListView shows. They start as field copies of the offered list, and each
        // search refills them with the original objects.
        final ArrayList<Customer_List_Item> arrayListTemp = new ArrayList<>();
        for (int i = 0; i < arrayListCuatomerTemp.size(); i++) {
            Customer_List_Item customer_list_item = new Customer_List_Item();
            customer_list_item.setId(arrayListCuatomerTemp.get(i).getId());
            customer_list_item.setCustomer_Id(arrayListCuatomerTemp.get(i).getCustomer_Id());
            customer_list_item.setName(arrayListCuatomerTemp.get(i).getName());
            customer_list_item.setContact_No(arrayListCuatomerTemp.get(i).getContact_No());
            customer_list_item.setEmail(arrayListCuatomerTemp.get(i).getEmail());
            customer_list_item.setAddress(arrayListCuatomerTemp.get(i).getAddress());
            customer_list_item.setCity(arrayListCuatomerTemp.get(i).getCity());
            customer_list_item.setJoin_Date(arrayListCuatomerTemp.get(i).getJoin_Date());
            arrayListTemp.add(customer_list_item);
        }

        // The unfiltered offered list is shown first, before any typing.
        list_type.setAdapter(new Customer_Spinner_Adapter(context, arrayListTemp));

        edtSearchType.addTextChangedListener(new TextWatcher() {
                                                 @Override
                                                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                 }

                                                 @Override
                                                 public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                     // The emptiness test trims, but the search text does
                                                     // not. Typing "an" matches "Anand" and "Sohan",
                                                     // since both sides are lowercased. Whitespace alone
                                                     // restores the full list. The placeholder row can
                                                     // match too, for example on "sel".
                                                     if (edtSearchType.getText().toString().trim().length() > 0) {
                                                         arrayListTemp.clear();
                                                         for (int i = 0; i < arrayListCuatomerTemp.size(); i++) {

                                                             String userName = edtSearchType.getText().toString().toLowerCase();
                                                             final String name = arrayListCuatomerTemp.get(i).getName().toLowerCase();

                                                             if (name.contains(userName)) {
                                                                 arrayListTemp.add(arrayListCuatomerTemp.get(i));
                                                             }

                                                         }

                                                         // A new adapter is set on every keystroke instead of
                                                         // notifying the old one.
                                                         list_type.setAdapter(new Customer_Spinner_Adapter(context, arrayListTemp));
                                                     } else {
                                                         arrayListTemp.clear();
                                                         for (int i = 0; i < arrayListCuatomerTemp.size(); i++) {
                                                             arrayListTemp.add(arrayListCuatomerTemp.get(i));
                                                         }

                                                         list_type.setAdapter(new Customer_Spinner_Adapter(context, arrayListTemp));
                                                     }
                                                 }

                                                 @Override
                                                 public void afterTextChanged(Editable s) {

                                                 }
                                             }
        );

        // The clicked row comes from arrayListTemp, which can be filtered. Its position is mapped
        // back to arrayListCuatomerTemp by matching name and Customer_Id.
        list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loop does not stop at the first match. If two rows share both name and
                // Customer_Id, the last one decides the tag and the applican value.
                for (int i = 0; i < arrayListCuatomerTemp.size(); i++) {
                    if (arrayListCuatomerTemp.get(i).getName().equals(arrayListTemp.get(position).getName())) {
                        if (arrayListCuatomerTemp.get(i).getCustomer_Id().equals(arrayListTemp.get(position).getCustomer_Id())) {
                            // Customer_Id "0" is the placeholder header row
                            if (!arrayListCuatomerTemp.get(i).getCustomer_Id().equals("0")) {
                                // The slot's tag holds Customer_Id, while the applican field,
                                // which is what gets sent, holds getId.
                                spn_applicant.setTag(arrayListCuatomerTemp.get(i).getCustomer_Id());

                                if (spn_type == 1) {
                                    applican1 = arrayListCuatomerTemp.get(i).getId();
                                } else if (spn_type == 2) {
                                    applican2 = arrayListCuatomerTemp.get(i).getId();
                                } else if (spn_type == 3) {
                                    applican3 = arrayListCuatomerTemp.get(i).getId();
                                }
                            } else if (spn_type == 1) {
                                applican1 = "";
                            } else if (spn_type == 2) {
                                applican2 = "";
                            } else if (spn_type == 3) {
                                applican3 = "";
                            }
                        }
                    }
                }
                // The text is set even for the placeholder row. Picking it shows the prompt again
                // and clears that slot.
                spn_applicant.setText(Html.fromHtml(arrayListTemp.get(position).getName().trim()));
                // The dialog closes on every pick, placeholder included. A new fetch runs on each
                // later tap of a slot.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Each call makes a new dialog and overwrites prd with it, after closing the one still shown.
     */
    public void showPRD() {
        // Any dialog still shown is closed first, so overlapping calls never leave an orphaned
        // progress dialog on screen.
        hidePRD();
        prd = new ProgressDialog(context);
        prd.setMessage("Please wait...");
        // Not cancelable, so back or an outside tap cannot close it. Only hidePRD does, from a
        // response or error callback.
        prd.setCancelable(false);
        prd.show();
    }

    /**
     * Handles null, so calling it twice or with nothing shown does no harm. Clearing prd lets
     * showPRD tell that nothing is open.
     */
    public void hidePRD() {
        if (prd != null) {
            prd.dismiss();
        }

        prd = null;
    }
}
