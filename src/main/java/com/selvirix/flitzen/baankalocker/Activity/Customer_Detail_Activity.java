/*
 * Shows one customer's full record, found by the CUSTOMER_ID extra, and lets the user delete or
 * edit it. onCreate reads the TYPE, CUSTOMER_ID and NAME extras, binds the views, starts the
 * customer fetch and then sets up both lists. Volley delivers responses on the main thread after
 * onCreate returns, so the adapters exist by the time the callbacks use them. The customer
 * response fills the views, builds the KYC list and then, using the customer's row id, starts the
 * locker fetch. That row id is kept as the tag of txt_customer_id and is what delete and edit
 * send, so both depend on the fetch having found a match. One progress dialog, held in prd, is
 * shared by the requests.
 */
package com.selvirix.flitzen.baankalocker.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvirix.flitzen.baankalocker.Adapter.KYC_List_Adapter;
import com.selvirix.flitzen.baankalocker.Adapter.Locker_List_Adapter;
import com.selvirix.flitzen.baankalocker.Connections.CToast;
import com.selvirix.flitzen.baankalocker.Connections.Helper;
import com.selvirix.flitzen.baankalocker.Connections.NetworkConnectionCheck;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Items.KYC_Proof_Item;
import com.selvirix.flitzen.baankalocker.Items.Locker_List_Item;
import com.selvirix.flitzen.baankalocker.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Customer_Detail_Activity extends AppCompatActivity {

    ImageView imgProfilePhoto;
    ImageView expanded_image;
    LinearLayout ll_adhar,ll_voter,ll_locker;
    /**
     * Backing list for kyc_list_adapter. The customer response adds to it in place, so the adapter
     * sees the new items after notifyDataSetChanged.
     */
    List<KYC_Proof_Item> arrayListKYC = new ArrayList<>();
    KYC_List_Adapter kyc_list_adapter;
    Locker_List_Adapter locker_list_adapter;

    TextView txt_customer_id,txt_applicant_name,txt_join_date,txt_applicant_age,txt_applicant_natoinality,
            txt_applicant_address,txt_applicant_city,txt_applicant_contact,txt_applicant_email,
            txt_applicant_Aadhar,txt_applicant_voter;

    TextView txt_nominee_name,txt_nominee_relation,txt_nominee_age,txt_nominee_address;

    RecyclerView rec_kyc_list , rec_locker_list;
    View view_delete_customer;

    /**
     * Customer_ID is the display id from the intent and is matched against each entry's
     * Customer_Id. The server calls use the row id instead.
     */
    String Name = "" , Customer_ID= "";
    /**
     * Decides in onCreateOptionsMenu whether the edit item is shown.
     */
    String Type = "";

    Boolean available =false;
    /**
     * Indexes, into the response's locker array, of the lockers assigned to this customer;
     * refilled on each locker response.
     */
    ArrayList<Integer> locker_pos = new ArrayList<>();
    /**
     * Backing list for locker_list_adapter. It is cleared and refilled in place, so the adapter
     * keeps the same list object.
     */
    List<Locker_List_Item> arrayListLocker = new ArrayList<>();

    /**
     * The dialog currently on screen, or null once hidePRD has run.
     */
    ProgressDialog prd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        // Sets the default font that the Calligraphy wrapper installed in attachBaseContext
        // applies to this screen's text views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getResources().getString(R.string.font_regular))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // TYPE and NAME must be present. Type is compared with equals in onCreateOptionsMenu and
        // Name is upper-cased below, and both calls throw on null.
        Type = getIntent().getStringExtra("TYPE");

        Customer_ID = getIntent().getStringExtra("CUSTOMER_ID");
        Name = getIntent().getStringExtra("NAME");

        getSupportActionBar().setTitle(Name.toUpperCase());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();

        // Called before the adapters are created; this works because its callback only fires after
        // onCreate returns.
        getCustomerList();

        rec_locker_list.setHasFixedSize(true);
        // Locker tiles are laid out in three columns of a vertical staggered grid.
        rec_locker_list.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        locker_list_adapter = new Locker_List_Adapter(this, arrayListLocker, null);
        rec_locker_list.setAdapter(locker_list_adapter);

        rec_kyc_list.setHasFixedSize(true);
        // KYC images scroll in a single horizontal row.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        rec_kyc_list.setLayoutManager(mLayoutManager);
        kyc_list_adapter = new KYC_List_Adapter(this, arrayListKYC);
        rec_kyc_list.setAdapter(kyc_list_adapter);

        view_delete_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder mDelete= new AlertDialog.Builder(Customer_Detail_Activity.this, R.style.AppCompatAlertDialogStyle);
                mDelete.setTitle("Are you sure you want to delete this customer ?");
                mDelete.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row id is put on txt_customer_id's tag only once this customer is
                        // found in the fetched list; without it there is nothing to delete.
                        if (txt_customer_id.getTag() == null) {
                            new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                        } else if (NetworkConnectionCheck.getConnectivityStatusString(Customer_Detail_Activity.this)) {

                            // Reached only when a connection is present; when offline, the YES tap
                            // ends without a request or a message.
                            RequestQueue queue = Helper.getRequestQueue(Customer_Detail_Activity.this);
                            showPRD();
                            // The server identifies the customer by the row id taken from the tag;
                            // for example, a tag of 42 ends the URL with ?id=42.
                            final String URL1 = URLs.BASE_URL + URLs.DELETE_CUSTOMER + "?id=" + txt_customer_id.getTag().toString();
                            Log.e("URL", URL1);
                            StringRequest request1 = new StringRequest(Request.Method.GET,
                                    URL1, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject mainJsonObject = null;

                                    try {
                                        // The dialog is dismissed before parsing, so a malformed
                                        // reply still clears it before the catch shows its toast.
                                        hidePRD();
                                        mainJsonObject = new JSONObject(response);
                                        int result = mainJsonObject.getInt("result");
                                        // A result of 1 means the customer was deleted: open the
                                        // home screen with TYPE set to Customer and finish, so
                                        // Back cannot return to the removed record. Any other
                                        // value shows the server's message in the failure colour.
                                        if (result==1){
                                            Intent i = new Intent(Customer_Detail_Activity.this, Activity_Home.class);
                                            i.putExtra("TYPE", "Customer");
                                            startActivity(i);
                                            finish();
                                            new CToast(getApplicationContext()).simpleToast(mainJsonObject.getString("message"), Toast.LENGTH_SHORT)
                                                    .setBackgroundColor(R.color.msg_success).show();
                                        }else{
                                            new CToast(getApplicationContext()).simpleToast(mainJsonObject.getString("message"), Toast.LENGTH_SHORT)
                                                    .setBackgroundColor(R.color.msg_fail).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hidePRD();
                                    new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                                }
                            });

                            queue.add(request1);
                        }
                    }
                });
                // NO has no listener, so it only closes the dialog.
                mDelete.setNegativeButton("NO",null);
                mDelete.show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Downloads every customer and scans the list for the one whose Customer_Id equals the
     * intent's CUSTOMER_ID, since the request carries no id. No connectivity check is made here. A
     * failed request hides the dialog and shows the generic failure toast.
     */
    public void getCustomerList(){

        RequestQueue queue = Helper.getRequestQueue(this);
        showPRD();
        final String URL1 = URLs.BASE_URL + URLs.FETCH_ALL_DATA+"?type=customer";
        Log.e("URL", URL1);
        StringRequest request1 = new StringRequest(Request.Method.GET,
                URL1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject mainJsonObject = null;
                try {
                    hidePRD();
                    mainJsonObject = new JSONObject(response);

                    JSONArray jsonArray = mainJsonObject.getJSONArray("customer");
                    // The loop does not stop at a match, so a later entry with the same
                    // Customer_Id would overwrite the views, append more KYC items and start
                    // another locker fetch. With no match nothing is filled and the tag stays
                    // null, which blocks delete and edit.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                        if (dataJsonObject.getString("Customer_Id").equals(Customer_ID)) {
                            // Delete, edit and the locker match all rely on this row id stored as
                            // a tag.
                            txt_customer_id.setTag(dataJsonObject.getString("id"));
                            txt_customer_id.setText(dataJsonObject.getString("Customer_Id"));
                            txt_applicant_name.setText(dataJsonObject.getString("Name"));
                            txt_applicant_age.setText(dataJsonObject.getString("Age"));
                            txt_applicant_contact.setText(dataJsonObject.getString("Contact_No"));

                            // An empty Email, Aadhar_No or Voter_id_No hides its row instead of
                            // showing a blank value.
                            if (!dataJsonObject.getString("Email").equals(""))
                            {
                                txt_applicant_email.setVisibility(View.VISIBLE);
                                txt_applicant_email.setText(dataJsonObject.getString("Email"));
                            }else{
                                txt_applicant_email.setVisibility(View.GONE);
                            }
                            // Address and City are joined on one line; for example, parts A and B
                            // give "A, B".
                            txt_applicant_address.setText(dataJsonObject.getString("Address") + ", " + dataJsonObject.getString("City"));

                            if (!dataJsonObject.getString("Aadhar_No").equals(""))
                            {
                                ll_adhar.setVisibility(View.VISIBLE);
                                txt_applicant_Aadhar.setText(dataJsonObject.getString("Aadhar_No"));
                            }else{
                                ll_adhar.setVisibility(View.GONE);
                            }

                            if (!dataJsonObject.getString("Voter_id_No").equals(""))
                            {
                                ll_voter.setVisibility(View.VISIBLE);
                                txt_applicant_voter.setText(dataJsonObject.getString("Voter_id_No"));
                            }else{
                                ll_voter.setVisibility(View.GONE);
                            }

                            txt_nominee_name.setText(dataJsonObject.getString("Nominee_Name"));
                            txt_nominee_relation.setText(dataJsonObject.getString("Nominee_Relation"));
                            // A Nominee_Age of "0" leaves the view with whatever text the layout
                            // gave it.
                            if (!dataJsonObject.getString("Nominee_Age").equals("0"))
                            {
                                txt_nominee_age.setText(dataJsonObject.getString("Nominee_Age"));
                            }
                            txt_nominee_address.setText(dataJsonObject.getString("Nominee_Address"));
                            String Date = dataJsonObject.getString("Join_Date");
                            // Join_Date must have at least three dash-separated parts. The middle
                            // part, a two-digit month, is spelled out and the outer parts keep
                            // their order, so parts X, 07 and Y give "X July Y". A month outside
                            // 01 to 12 leaves M1 empty, giving "X  Y" with two spaces.
                            String dateParts[] = Date.split("-");
                            String M = dateParts[1];
                            String M1 = "";
                            if (M.equals("01"))
                            {
                                M1 = "January";
                            }else if (M.equals("02"))
                            {
                                M1 = "February";
                            }else if (M.equals("03"))
                            {
                                M1 = "March";
                            }else if (M.equals("04"))
                            {
                                M1 = "April";
                            }else if (M.equals("05"))
                            {
                                M1 = "May";
                            }else if (M.equals("06"))
                            {
                                M1 = "June";
                            }else if (M.equals("07"))
                            {
                                M1 = "July";
                            }else if (M.equals("08"))
                            {
                                M1 = "August";
                            }else if (M.equals("09"))
                            {
                                M1 = "September";
                            }else if (M.equals("10"))
                            {
                                M1 = "October";
                            }else if (M.equals("11"))
                            {
                                M1 = "November";
                            }else if (M.equals("12"))
                            {
                                M1 = "December";
                            }
                            String Date1 = dateParts[0] + " " + M1 + " " + dateParts[2];
                            txt_join_date.setText(Date1);

                            if (!dataJsonObject.getString("Photo").isEmpty()) {
                                // A real photo gets no padding, while the default icon below gets
                                // 50 on every side so it sits inset in the frame. NO_CACHE makes
                                // Picasso skip the HTTP cache, so a replaced photo at the same URL
                                // is downloaded again.
                                imgProfilePhoto.setPadding(0, 0, 0, 0);
                                Picasso.with(getApplicationContext()).load(dataJsonObject.getString("Photo")).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .placeholder(R.drawable.img_placeholder)
                                        .error(R.drawable.ic_myprofile_user_error)
                                        .into(imgProfilePhoto);
                            } else {
                                imgProfilePhoto.setImageResource(R.drawable.ic_defult_user_place);
                                imgProfilePhoto.setPadding(50,50,50,50);
                            }

                            // A non-empty Signature becomes the first KYC item, with id "0",
                            // placed ahead of the entries from the KYC array.
                            if(!dataJsonObject.getString("Signature").isEmpty()){
                                KYC_Proof_Item item = new KYC_Proof_Item();
                                item.setId("0");
                                item.setName("Signature");
                                item.setImage(dataJsonObject.getString("Signature"));
                                arrayListKYC.add(item);
                            }

                            // KYC must be an array. If it is missing, getJSONArray throws and the
                            // catch shows the generic toast, after the views above have already
                            // been filled.
                            JSONArray jsonArray_kyc = dataJsonObject.getJSONArray("KYC");
                            for (int j = 0; j < jsonArray_kyc.length(); j++){
                                JSONObject kycJsonObject = jsonArray_kyc.getJSONObject(j);
                                KYC_Proof_Item item = new KYC_Proof_Item();
                                item.setId(kycJsonObject.getString("id"));
                                item.setName(kycJsonObject.getString("KYC"));
                                item.setImage(kycJsonObject.getString("KYC_file"));
                                arrayListKYC.add(item);
                            }
                            kyc_list_adapter.notifyDataSetChanged();
                            // expanded_image is hidden when neither a signature nor any KYC entry
                            // was found.
                            if (arrayListKYC.size()==0){
                                expanded_image.setVisibility(View.GONE);
                            }

                            // Lockers are matched by the row id, not by the display Customer_Id.
                            getLockerList(dataJsonObject.getString("id"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePRD();
                new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
            }
        });

        queue.add(request1);
    }
    /**
     * Fetches every locker and keeps those whose customer_id array contains ID, the customer's row
     * id. When offline it does nothing. It never shows a dialog itself: the customer response has
     * already called hidePRD, so the hidePRD calls here find prd null and do nothing.
     */
    public void getLockerList(final String ID) {
        if (NetworkConnectionCheck.getConnectivityStatusString(this)) {
            RequestQueue queue = Helper.getRequestQueue(this);
            final String URL1 = URLs.BASE_URL + URLs.LOCKER_LIST;
            Log.e("URL", URL1);
            StringRequest request1 = new StringRequest(Request.Method.GET,
                    URL1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject mainJsonObject = null;
                    try {
                        hidePRD();
                        // Both lists are cleared first, so a repeated fetch replaces the previous
                        // result instead of appending to it.
                        locker_pos.clear();
                        arrayListLocker.clear();
                        mainJsonObject = new JSONObject(response);
                        JSONArray jsonArray = mainJsonObject.getJSONArray("locker");
                        // collect the positions of lockers assigned to this customer
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                            // An empty string means the locker has no customers; otherwise the
                            // value must be a JSON array of row ids. For example, lockers whose
                            // customer_id is ["4","9"], "" and ["4"], with ID 4, give positions 0
                            // and 2. An index is added once for each matching entry, so an array
                            // that lists ID twice adds that locker twice.
                            if (!dataJsonObject.getString("customer_id").equals("")) {
                                JSONArray jsonArray1 = dataJsonObject.getJSONArray("customer_id");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    String M = jsonArray1.getString(j);
                                    if (ID.equals(M)) {
                                        locker_pos.add(i);
                                    }
                                }
                            }
                        }
                        // The second pass builds one item for each collected index and copies the
                        // locker's whole customer_id array into it; the adapter is notified after
                        // each add.
                        for (int i2 = 0; i2 < locker_pos.size(); i2++) {
                            JSONObject dataJsonObject = jsonArray.getJSONObject(locker_pos.get(i2));
                            Locker_List_Item item = new Locker_List_Item();
                            item.setId(dataJsonObject.getString("id"));
                            item.setLocker_id(dataJsonObject.getString("locker_id"));
                            item.setType(dataJsonObject.getString("type"));
                            item.setAssigned_Customer(dataJsonObject.getString("Assigned_Customer"));
                            if (!dataJsonObject.getString("customer_id").equals("")) {
                                JSONArray jsonArray1 = dataJsonObject.getJSONArray("customer_id");
                                ArrayList<String> arrayList = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    arrayList.add(jsonArray1.getString(j));
                                }
                                item.setArrayListCustomerId(arrayList);
                            }
                            arrayListLocker.add(item);
                            locker_list_adapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        // Parse failures here are only logged, so the locker area stays empty and
                        // no toast appears.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePRD();
                }
            });
            queue.add(request1);
        }
    }

    /**
     * Creates a new dialog on every call and replaces prd. The dialog cannot be cancelled, so it
     * stays until hidePRD runs.
     */
    public void showPRD(){
        prd = new ProgressDialog(this);
        prd.setMessage("Please wait...");
        prd.setCancelable(false);
        prd.show();
    }

    /**
     * Checks prd for null and then clears it, so any call after the first does nothing.
     */
    public void hidePRD(){
        if (prd!=null)
        {
            prd.dismiss();
        }
        prd=null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_edit, menu);

        // The edit item is shown only when TYPE is exactly Customer; any other value hides it.
        if (Type.equals("Customer")){
            menu.findItem(R.id.edit_customer).setVisible(true);
        }else{
            menu.findItem(R.id.edit_customer).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.edit_customer) {
            if (txt_customer_id.getTag() == null) {
                // As with delete: the customer was not found, so there is nothing to edit.
                new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                return true;
            }
            // Opens the form in edit mode with both the row id and the display id, then finishes
            // this screen so that leaving the form does not land back on it.
            Intent i = new Intent(this, Add_New_Customer_Activity.class);
            i.putExtra("type","edit");
            i.putExtra("ID",txt_customer_id.getTag().toString().trim());
            i.putExtra("CUSTOMER_ID",txt_customer_id.getText().toString().trim());
            startActivity(i);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds every view field by id. It must run after setContentView and before anything uses the
     * fields.
     */
    public void initView() {
        imgProfilePhoto = findViewById(R.id.profile_avatar);
        expanded_image = findViewById(R.id.expanded_image);
        txt_customer_id = findViewById(R.id.txt_customer_id);
        txt_applicant_name = findViewById(R.id.txt_applicant_name);
        txt_join_date = findViewById(R.id.txt_join_date);
        txt_applicant_age = findViewById(R.id.txt_applicant_age);
        txt_applicant_natoinality = findViewById(R.id.txt_applicant_natoinality);
        txt_applicant_address = findViewById(R.id.txt_applicant_address);
        txt_applicant_city = findViewById(R.id.txt_applicant_city);
        txt_applicant_contact = findViewById(R.id.txt_applicant_no);
        txt_applicant_email = findViewById(R.id.txt_applicant_email);
        txt_applicant_Aadhar = findViewById(R.id.txt_applicant_Aadhar);
        txt_applicant_voter = findViewById(R.id.txt_applicant_voter);
        txt_nominee_name = findViewById(R.id.txt_nominee_name);
        txt_nominee_relation = findViewById(R.id.txt_nominee_relation);
        txt_nominee_age = findViewById(R.id.txt_nominee_age);
        txt_nominee_address = findViewById(R.id.txt_nominee_address);
        rec_kyc_list = findViewById(R.id.rec_kyc_list);
        rec_locker_list=findViewById(R.id.rec_locker_list);
        ll_locker=findViewById(R.id.ll_locker);
        ll_adhar=findViewById(R.id.ll_adhar);
        ll_voter=findViewById(R.id.ll_voter);
        view_delete_customer = findViewById(R.id.view_delete_customer);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow only finishes this screen instead of starting a parent activity.
        finish();
        return true;
    }
}
