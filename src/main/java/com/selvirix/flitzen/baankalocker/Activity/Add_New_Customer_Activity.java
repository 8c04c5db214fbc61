/*
 * Runs a form screen that either creates a customer record or edits an existing one, chosen by the
 * "type" extra: "add" creates, and any other value edits. In edit mode it downloads the customer
 * list, finds the record whose Customer_Id matches the one passed in, and fills the form, the
 * photo, the KYC proof previews and the signature from it. While the customer id is typed it asks
 * the server whether the id is free and keeps the answer in cust_id_check. Camera results become
 * Base64 strings held in fields, one per proof slot, and the `checked` field tells
 * onActivityResult which slot a pending shot belongs to. Submitting calls proof() to gather the
 * attached proofs into list_proof and then addCustomer(), which validates the fields in order and
 * posts everything as form parameters.
 */
package com.selvirix.flitzen.baankalocker.Activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvirix.flitzen.baankalocker.Connections.CToast;
import com.selvirix.flitzen.baankalocker.Connections.Helper;
import com.selvirix.flitzen.baankalocker.Connections.NetworkConnectionCheck;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Items.KYC_Proof_Item;
import com.selvirix.flitzen.baankalocker.R;
import com.selvirix.flitzen.baankalocker.RandomBitmapFactory;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * All form state lives in this activity's fields and views, so it is lost if the activity is
 * recreated; view tags also carry server ids between the load and the submit.
 */
public class Add_New_Customer_Activity extends AppCompatActivity {

    /* PAD */
    String encodeSignature = "", base64Image = "";
    /**
     * txt_change_pass is shown only in edit mode when a saved signature exists; tapping it swaps
     * the saved image for an empty pad.
     */
    TextView clearPad, txt_change_pass;
    SignaturePad mSignaturePad;
    /**
     * The progress dialog now on screen, or null when none is shown; only showPRD and hidePRD
     * change it.
     */
    ProgressDialog prd;

    /**
     * In edit mode edt_applicant_id's tag holds the server row id of the record being edited,
     * which getParams sends as "id".
     */
    EditText edt_applicant_id ,edt_applicant_name, edt_applicant_age, edt_applicant_address,
            edt_applicant_city, edt_applicant_contact, edt_applicant_email, edt_applicant_nationality,
            edt_applicant_adharcard, edt_applicant_voterid, edt_nominee_name, edt_nominee_relation,
            edt_nominee_age, edt_nominee_address;

    /**
     * Each proof TextView's tag holds the server id of a KYC proof already saved, or "" for a new
     * one; in edit mode these rows replace the checkboxes for proofs that exist on the server.
     */
    TextView txt_adharcard, txt_voterid, txt_driving, txt_passport, txt_rationcard, txt_other, txt_photo, txt_add_customer, txt_date;

    /**
     * Checking a box opens the camera for that proof; unchecking it hides the preview and drops
     * the captured image and server id.
     */
    CheckBox chk_adharcard, chk_voterid, chk_driving, chk_passport, chk_rationcard, chk_other;

    /**
     * Preview images, one per proof slot, plus the applicant photo and the saved signature.
     */
    ImageView img_aadhar, img_voter, img_driving, img_passport, img_ration, img_other, img_applicant_photo, img_sign;

    /**
     * Year, month (zero-based) and day last chosen in the date picker; startTime is the same
     * moment in milliseconds.
     */
    int mYear, mMonth, mDay;
    long startTime;
    View view_add_Photos, view_add_customer;

    /**
     * cust_id_check is "" until the server answers, "1" when the id was accepted and "0" when
     * rejected; only "0" blocks submission. Customer_ID and ID come from the intent in edit mode.
     */
    String cust_id_check = "", Customer_ID, ID;

    Bitmap bitmap;
    /**
     * Request codes: 0 for the applicant photo, 2 for a KYC proof photo; onActivityResult branches
     * on them.
     */
    private static final int ACTIVITY_START_CAMERA_APP = 0;
    int CAMERA_REQUEST = 1;
    int CAMERA_REQUEST_PROOF = 2;
    /**
     * Proof slot waiting for a camera result: one of "aadharcard", "voterid", "driving",
     * "passport", "rationcard", "other", or "" after a cancel.
     */
    String checked = "";

    /**
     * Base64 image per proof slot, from Helper.ConverIntoBase64; "" means the slot holds no new
     * image and proof() leaves it out.
     */
    String aadharcard = "", voteridcard = "", driving_licence = "", passport = "",
            rationcard = "", others = "", type;

    LinearLayout ll_proof_photo;
    /**
     * Rebuilt from scratch by proof() on every submit; its order decides the [i] indexes in the
     * request.
     */
    List<KYC_Proof_Item>list_proof = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Font defaults are set here and attachBaseContext wraps the context, so Calligraphy
        // applies the regular font to this screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_customer);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getResources().getString(R.string.font_regular))
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Must run before any listener or tag below, since every view field is null until initView
        // assigns it.
        initView();

        // The caller must pass "type"; every later branch compares it to "add" or "edit".
        type = getIntent().getStringExtra("type");
        if(type.equals("add")) {
            getSupportActionBar().setTitle("ADD CUSTOMER");
            txt_add_customer.setText("ADD CUSTOMER");
        }
        else {
            getSupportActionBar().setTitle("EDIT CUSTOMER");
            // Customer_ID selects the record in the downloaded list; ID is sent with the edit-mode
            // id check so the server can exclude the record being edited.
            Customer_ID = getIntent().getStringExtra("CUSTOMER_ID");
            ID = getIntent().getStringExtra("ID");
            txt_add_customer.setText("UPDATE CUSTOMER");
            // The request is asynchronous, so its reply runs after onCreate returns and after the
            // tag resets below.
            getCustomerDetails();
        }

        // Tags start as "" so proof() can call getTag().toString() on them; in edit mode the later
        // server reply overwrites these with saved proof ids.
        txt_adharcard.setTag("");
        txt_voterid.setTag("");
        txt_driving.setTag("");
        txt_passport.setTag("");
        txt_rationcard.setTag("");
        txt_other.setTag("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same Calendar is captured by the date listener and changed in place on each pick, so
        // startTime always reflects the last chosen day.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        startTime = c.getTimeInMillis();

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(Add_New_Customer_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        c.set(year, monthOfYear, dayOfMonth);
                        startTime = c.getTimeInMillis();
                        // The text shows day/month/year while the tag keeps year/month/day, a form
                        // that sorts as text.
                        String date = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
                        txt_date.setText(date);
                        date = new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
                        txt_date.setTag(date);
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                    }
                }, mYear, mMonth, mDay);

                // Days after now cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                Calendar myCalendar = Calendar.getInstance();

                int year = myCalendar.get(Calendar.YEAR);
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DAY_OF_MONTH);

                // This moves the picker to today on every opening, so the mYear, mMonth and mDay
                // passed to the constructor are overridden.
                datePickerDialog.updateDate(year, month, day);

                datePickerDialog.show();
            }
        });

        edt_applicant_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a check on every keystroke, through the app's one request queue, and stays
                // silent when the id is rejected. Edit mode also sends ID, the row being edited.
                if (NetworkConnectionCheck.getConnectivityStatusString(Add_New_Customer_Activity.this)) {
                    // Uri.encode keeps spaces, '&' or '=' in the id from breaking the query
                    // string.
                    String customerid = Uri.encode(edt_applicant_id.getText().toString().trim());
                    RequestQueue requestQueue = Helper.getRequestQueue(getApplicationContext());
                    String url ="";
                    // Add mode asks only whether the id is free; edit mode adds the row id so the
                    // record's own id is not reported as taken.
                    if(type.equals("add"))
                        url = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=customerid_check&Customer_Id="+customerid;
                    else
                        url = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=edit_customerid_check&id="+ID+"&Customer_Id="+customerid;
                    Log.e("URL",url);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A result of 1 means the id may be used; any other number marks
                                // it rejected.
                                if (jsonObject.getInt("result") == 1) {
                                    cust_id_check = "1";
                                } else {
                                    cust_id_check = "0";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                        }
                    });
                    // A newer check cancels the ones still pending, so a late reply for an id
                    // typed earlier cannot set cust_id_check.
                    stringRequest.setTag("customerid_check");
                    requestQueue.cancelAll("customerid_check");
                    requestQueue.add(stringRequest);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Repeats the check when the user leaves a non-empty id field; unlike the keystroke check,
        // this one shows the server's message when the id is rejected.
        edt_applicant_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!edt_applicant_id.getText().toString().trim().equals("")) {
                    if(!hasFocus){
                        if (NetworkConnectionCheck.getConnectivityStatusString(Add_New_Customer_Activity.this)) {
                            String customerid = Uri.encode(edt_applicant_id.getText().toString().trim());
                            RequestQueue requestQueue = Helper.getRequestQueue(getApplicationContext());
                            String url ="";
                            if(type.equals("add"))
                                url = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=customerid_check&Customer_Id="+customerid;
                            else
                                url = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=edit_customerid_check&id="+ID+"&Customer_Id="+customerid;
                            Log.e("URL",url);
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.getInt("result") == 1) {
                                            cust_id_check = "1";
                                        } else {
                                            cust_id_check = "0";
                                            // The server's own "message" text is shown; a missing
                                            // "message" throws and lands in the catch below after
                                            // cust_id_check is already "0".
                                            new CToast(getApplicationContext()).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                                }
                            });
                            stringRequest.setTag("customerid_check");
                            // Shares the keystroke check's tag, so leaving the field also cancels
                            // any check still pending from typing.
                            requestQueue.cancelAll("customerid_check");
                            requestQueue.add(stringRequest);
                        }
                    }
                }
            }
        });

        chk_adharcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens the camera; if the user cancels, onActivityResult unchecks the
                // box, which runs this listener again with false and clears the slot.
                if (isChecked)
                    capturePhoto("aadharcard");
                else {
                    // Clearing the Base64 string makes proof() skip this slot, and clearing the
                    // tag drops the saved server id.
                    img_aadhar.setVisibility(View.GONE);
                    aadharcard = "";
                    txt_adharcard.setTag("");
                }
            }
        });

        chk_voterid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    capturePhoto("voterid");
                } else {
                    img_voter.setVisibility(View.GONE);
                    voteridcard = "";
                    txt_voterid.setTag("");
                }
            }
        });

        chk_driving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    capturePhoto("driving");
                } else {
                    img_driving.setVisibility(View.GONE);
                    driving_licence = "";
                    txt_driving.setTag("");
                }
            }
        });

        chk_passport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    capturePhoto("passport");
                } else {
                    img_passport.setVisibility(View.GONE);
                    passport = "";
                    txt_passport.setTag("");
                }
            }
        });

        chk_rationcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    capturePhoto("rationcard");
                } else {
                    img_ration.setVisibility(View.GONE);
                    rationcard = "";
                    txt_rationcard.setTag("");
                }
            }
        });

        chk_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    capturePhoto("other");
                } else {
                    img_other.setVisibility(View.GONE);
                    others = "";
                    txt_other.setTag("");
                }
            }
        });

        // These rows replace the checkboxes in edit mode for proofs already saved; tapping retakes
        // the photo while the tag keeps the server id, so proof() sends the new image against that
        // saved proof.
        txt_adharcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto("aadharcard");
            }
        });

        txt_voterid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto("voterid");
            }
        });

        txt_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto("driving");
            }
        });

        txt_passport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto("passport");
            }
        });

        txt_rationcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto("rationcard");
            }
        });

        txt_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto("other");
            }
        });

        // The capture intent has no output file, so the camera app returns only a small thumbnail
        // bitmap in the "data" extra, which onActivityResult reads.
        view_add_Photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(i, ACTIVITY_START_CAMERA_APP);
            }

        });

        /* PAD */
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // clearPad becomes usable once drawing starts.
                clearPad.setEnabled(true);
            }

            @Override
            public void onSigned() {
                // Runs after each stroke and re-encodes the whole pad, so encodeSignature always
                // matches what is drawn.
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream .toByteArray();

                encodeSignature = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }

            @Override
            public void onClear() {
                // An empty string means no signature, which addCustomer rejects in add mode.
                encodeSignature = "";
            }
        });

        clearPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });

        txt_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the saved signature and shows an empty pad; encodeSignature stays "" until
                // the user draws, and edit mode does not require a new signature.
                img_sign.setVisibility(View.GONE);
                txt_change_pass.setVisibility(View.GONE);
                mSignaturePad.setVisibility(View.VISIBLE);
                clearPad.setVisibility(View.VISIBLE);
            }
        });
        /* PAD */

        view_add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // proof() must run first because addCustomer validates and sends list_proof, which
                // proof() rebuilds.
                proof();
            }
        });
    }

    @NonNull
    private File createFile() throws IOException {
        Bitmap bitmap = new RandomBitmapFactory().createRandomBitmap();
        File dir = new File(getFilesDir(), SHARED_FOLDER);
        dir.mkdirs();
        File file = File.createTempFile("picture", ".png", dir);
        file.createNewFile();
        writeBitmap(file, bitmap);
        return file;
    }

    private static void writeBitmap(File file, Bitmap bitmap) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(stream);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    public String getImagePath() {
        return imgPath;
    }
    private String imgPath = "";
    private static final String SHARED_PROVIDER_AUTHORITY  = "com.bankaa.flitzen.bankaalocker.myfileprovider";
    private static final String SHARED_FOLDER = "shared";

    private File getOutputMediaFile(int type){
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyApplication");
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".png");
        } else  {
            return null;
        }
        return mediaFile;
    }

    public void capturePhoto(String type) {
        // Only one proof capture can be pending; a second call before the result arrives
        // overwrites the slot name.
        checked = type;
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST_PROOF);
    }

    public void proof() {
        // Slots are added in a fixed order: Aadhaar, voter id, driving licence, passport, ration
        // card, other. If only the voter id and passport hold images, the voter id becomes index 0
        // and the passport index 1 in the request.
        list_proof.clear();
        if (!aadharcard.equals("")) {
            KYC_Proof_Item item = new KYC_Proof_Item();
            // An empty tag marks a proof that is new on the server; otherwise the saved proof id
            // goes with the new image.
            if (txt_adharcard.getTag().toString().isEmpty())
                item.setId("");
            else
                item.setId(txt_adharcard.getTag().toString());
            // The checkbox label is sent as the proof's name.
            item.setName(chk_adharcard.getText().toString());
            item.setImage(aadharcard);
            list_proof.add(item);
        }
        if (!voteridcard.equals("")) {
            KYC_Proof_Item item = new KYC_Proof_Item();
            if (txt_adharcard.getTag().toString().isEmpty())
                item.setId("");
            else
                item.setId(txt_adharcard.getTag().toString());
            item.setId(txt_voterid.getTag().toString());
            item.setName(chk_voterid.getText().toString());
            item.setImage(voteridcard);
            list_proof.add(item);
        }
        if (!driving_licence.equals("")) {
            KYC_Proof_Item item = new KYC_Proof_Item();
            if (txt_driving.getTag().toString().isEmpty())
                item.setId("");
            else
                item.setId(txt_driving.getTag().toString());
            item.setName(chk_driving.getText().toString());
            item.setImage(driving_licence);
            list_proof.add(item);
        }
        if (!passport.equals("")) {
            KYC_Proof_Item item = new KYC_Proof_Item();
            if (txt_passport.getTag().toString().isEmpty())
                item.setId("");
            else
                item.setId(txt_passport.getTag().toString());
            item.setName(chk_passport.getText().toString());
            item.setImage(passport);
            list_proof.add(item);
        }
        if (!rationcard.equals("")) {
            KYC_Proof_Item item = new KYC_Proof_Item();
            if (txt_rationcard.getTag().toString().isEmpty())
                item.setId("");
            else
                item.setId(txt_rationcard.getTag().toString());
            item.setName(chk_rationcard.getText().toString());
            item.setImage(rationcard);
            list_proof.add(item);
        }
        if (!others.equals("")) {
            KYC_Proof_Item item = new KYC_Proof_Item();
            // Same empty-tag rule as the other slots, tested with equals("") instead of isEmpty().
            if (txt_other.getTag().toString().equals(""))
                item.setId("");
            else
                item.setId(txt_other.getTag().toString());
            item.setName(chk_other.getText().toString());
            item.setImage(others);
            list_proof.add(item);
        }
        // Validation runs only after the list is built, so the add-mode check "at least one proof"
        // sees this submit's images.
        addCustomer();
    }

    public void addCustomer() {
        // Checks run top to bottom; the first failure marks its field or shows a toast and nothing
        // is sent. The id is trimmed before each test.
        if (edt_applicant_id.getText().toString().trim().equals("")) {
            edt_applicant_id.setError("Enter customer id");
            edt_applicant_id.requestFocus();
        } else if(edt_applicant_id.getText().toString().trim().equals("0")) {
            edt_applicant_id.setError("0 is not allow as customer id");
            edt_applicant_id.requestFocus();
        } else if (cust_id_check.equals("0")) {
            edt_applicant_id.setError("Customer Id already exits");
            edt_applicant_id.requestFocus();
        } else if (edt_applicant_name.getText().toString().equals("")) {
            edt_applicant_name.setError("Enter name");
            edt_applicant_name.requestFocus();
        } else if (edt_applicant_age.getText().toString().equals("")) {
            edt_applicant_age.setError("Enter age");
            edt_applicant_age.requestFocus();
        } else if (edt_applicant_address.getText().toString().equals("")) {
            edt_applicant_address.setError("Enter address");
            edt_applicant_address.requestFocus();
        } else if (edt_applicant_city.getText().toString().equals("")) {
            edt_applicant_city.setError("Enter city");
            edt_applicant_city.requestFocus();
        } else if (edt_applicant_contact.getText().toString().equals("")) {
            edt_applicant_contact.setError("Enter contact no.");
            edt_applicant_contact.requestFocus();
        } else if (edt_applicant_contact.getText().toString().length()!=10) {
            edt_applicant_contact.setError("Enter 10 digit contact no.");
            edt_applicant_contact.requestFocus();
        } else if (!edt_applicant_email.getText().toString().trim().equals("")&&!edt_applicant_email.getText().toString().trim().matches(Helper.emailPattern)) {
            edt_applicant_email.setError("Enter valid email address");
            edt_applicant_email.requestFocus();
        } else if (txt_photo.getText().equals("Add Customer Photo")&&base64Image.toString().equals("")) {
            new CToast(getApplicationContext()).simpleToast("Add photo", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
        } else if (edt_nominee_name.getText().toString().equals("")) {
            edt_nominee_name.setError("Enter nominee name");
            edt_nominee_name.requestFocus();
        } else if (edt_nominee_relation.getText().toString().equals("")) {
            edt_nominee_relation.setError("Enter relation");
            edt_nominee_relation.requestFocus();
        } else if (edt_nominee_age.getText().toString().equals("")) {
            edt_nominee_age.setError("Enter nominee age");
            edt_nominee_age.requestFocus();
        } else if (edt_nominee_address.getText().toString().equals("")) {
            edt_nominee_address.setError("Enter nominee address");
            edt_nominee_address.requestFocus();
        } else if (type.equals("add")&&list_proof.size() == 0) {
            new CToast(getApplicationContext()).simpleToast("Select ID proof for KYC", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
        } else if (type.equals("add")&&encodeSignature.toString().equals("")) {
            new CToast(getApplicationContext()).simpleToast("Signature", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
        } else {
            // With no connection nothing is sent and no message appears.
            if (NetworkConnectionCheck.getConnectivityStatusString(this)) {
                RequestQueue requestQueue = Helper.getRequestQueue(getApplicationContext());
                showPRD();
                String url="";
                // Add and edit post to different endpoints; getParams adds the row id only for
                // edit.
                if(type.equals("add"))
                    url = URLs.BASE_URL + URLs.ADD_CUSTOMER;
                else
                    url = URLs.BASE_URL + URLs.EDIT_CUSTOMER;
                Log.e("URL",url);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissing before parsing closes the dialog even if the reply is not
                            // valid JSON.
                            hidePRD();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("result") == 1) {
                                new CToast(getApplicationContext()).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_success).show();
                                // After an edit, the detail screen opens for the id and name as
                                // now typed; after an add, the home screen opens. finish() removes
                                // this form from the back stack.
                                if(type.equals("edit")){
                                    Intent intent = new Intent(Add_New_Customer_Activity.this ,Customer_Detail_Activity.class);
                                    intent.putExtra("TYPE", "Customer");
                                    intent.putExtra("CUSTOMER_ID", edt_applicant_id.getText().toString().trim());
                                    intent.putExtra("NAME", edt_applicant_name.getText().toString());
                                    startActivity(intent);
                                    finish();
                                }else{
                                    Intent intent = new Intent(Add_New_Customer_Activity.this, Activity_Home.class);
                                    intent.putExtra("TYPE", "Customer");
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                new CToast(getApplicationContext()).simpleToast(jsonObject.getString("message"), Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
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
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls this when it sends the request, so the map holds field
                        // values as they are at send time.
                        Map<String, String> map = new HashMap<>();
                        if(type.equals("edit")){
                            // The server row id stored in the id field's tag when
                            // getCustomerDetails loaded the record.
                            map.put("id",edt_applicant_id.getTag().toString());
                        }
                        map.put("Customer_Id", edt_applicant_id.getText().toString().trim());
                        map.put("Name", edt_applicant_name.getText().toString());
                        map.put("Age", edt_applicant_age.getText().toString());
                        map.put("Contact_No", edt_applicant_contact.getText().toString());
                        map.put("Email", edt_applicant_email.getText().toString());
                        map.put("Address", edt_applicant_address.getText().toString());
                        map.put("City", edt_applicant_city.getText().toString());
                        map.put("Aadhar_No", edt_applicant_adharcard.getText().toString());
                        map.put("Voter_id_No", edt_applicant_voterid.getText().toString());
                        map.put("Nominee_Name", edt_nominee_name.getText().toString());
                        map.put("Nominee_Relation", edt_nominee_relation.getText().toString());
                        map.put("Nominee_Age", edt_nominee_age.getText().toString());
                        map.put("Nominee_Address", edt_nominee_address.getText().toString());
                        // Photo and Signature are "" unless retaken in this session; in edit mode
                        // an empty value goes with the saved images shown on screen.
                        map.put("Photo", base64Image);

                        /* PAD */
                        map.put("Signature", encodeSignature);

                        // Proofs go as indexed keys KYC[i] and KYC_file[i]; in edit mode kyc_id[i]
                        // is added, with "" for a proof new to the server.
                        if (list_proof.size() > 0) {
                            for (int i = 0; i < list_proof.size(); i++) {
                                if(type.equals("edit")){
                                    map.put("kyc_id[" + i + "]", list_proof.get(i).getId());
                                }
                                map.put("KYC[" + i + "]", list_proof.get(i).getName());
                                map.put("KYC_file[" + i + "]", list_proof.get(i).getImage());
                            }
                        }
                        /* PAD */

                        return map;
                    }
                };
                requestQueue.add(stringRequest);
            }
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful captures are used; cancels are handled below and other result codes are
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_START_CAMERA_APP) {
                try {
                    // The thumbnail from the "data" extra; if the result intent or its extras are
                    // null, the exception is caught and shown as a toast.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        img_applicant_photo.setVisibility(View.VISIBLE);
                        img_applicant_photo.setImageBitmap(bitmap);
                        // Setting the text to "Change Photo" also lets addCustomer's photo check
                        // pass.
                        base64Image = Helper.ConverIntoBase64(bitmap);
                        txt_photo.setText("Change Photo");
                    } else {
                        new CToast(Add_New_Customer_Activity.this).simpleToast("Fail to attach image try again", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new CToast(Add_New_Customer_Activity.this).simpleToast("Fail attach image\n" + e.getMessage().toString().trim(), Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                }
            } else if (requestCode == CAMERA_REQUEST_PROOF) {
                try {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        // `checked`, set by capturePhoto, says which slot receives the image.
                        if (checked.equals("aadharcard")) {
                            img_aadhar.setVisibility(View.VISIBLE);
                            img_aadhar.setImageBitmap(bitmap);
                            aadharcard = Helper.ConverIntoBase64(bitmap);
                        } else if (checked.equals("voterid")) {
                            // Voter id shares a row with Aadhaar; an empty Aadhaar preview becomes
                            // INVISIBLE so it still holds its space and the row keeps its layout.
                            // Passport with driving licence and other with ration card work the
                            // same way.
                            if (img_aadhar.getVisibility() == View.GONE)
                                img_aadhar.setVisibility(View.INVISIBLE);
                            img_voter.setVisibility(View.VISIBLE);
                            img_voter.setImageBitmap(bitmap);
                            voteridcard = Helper.ConverIntoBase64(bitmap);
                        } else if (checked.equals("driving")) {
                            img_driving.setVisibility(View.VISIBLE);
                            img_driving.setImageBitmap(bitmap);
                            driving_licence = Helper.ConverIntoBase64(bitmap);
                        } else if (checked.equals("passport")) {
                            if (img_driving.getVisibility() == View.GONE)
                                img_driving.setVisibility(View.INVISIBLE);
                            img_passport.setVisibility(View.VISIBLE);
                            img_passport.setImageBitmap(bitmap);
                            passport = Helper.ConverIntoBase64(bitmap);
                        } else if (checked.equals("rationcard")) {
                            img_ration.setVisibility(View.VISIBLE);
                            img_ration.setImageBitmap(bitmap);
                            rationcard = Helper.ConverIntoBase64(bitmap);
                        } else if (checked.equals("other")) {
                            if (img_ration.getVisibility() == View.GONE)
                                img_ration.setVisibility(View.INVISIBLE);
                            img_other.setVisibility(View.VISIBLE);
                            img_other.setImageBitmap(bitmap);
                            others = Helper.ConverIntoBase64(bitmap);
                        }
                    } else {
                        new CToast(Add_New_Customer_Activity.this).simpleToast("Fail to attach image try again", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Msg ",e.getMessage().toString());
                    new CToast(Add_New_Customer_Activity.this).simpleToast("Fail attach image\n" + e.getMessage().toString().trim(), Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                }
            }
        }else if(resultCode == RESULT_CANCELED){
            if (checked.equals("aadharcard")) {
                checked = "";
                chk_adharcard.setChecked(false);
            } else if (checked.equals("voterid")) {
                checked = "";
                chk_voterid.setChecked(false);
            } else if (checked.equals("driving")) {
                checked = "";
                chk_driving.setChecked(false);
            } else if (checked.equals("passport")) {
                checked = "";
                chk_passport.setChecked(false);
            }  else if (checked.equals("rationcard")) {
                checked = "";
                chk_rationcard.setChecked(false);
            } else if (checked.equals("other")) {
                checked = "";
                chk_other.setChecked(false);
            }
        }
    }

    /**
     * Downloads the whole customer list and fills the form from the entry whose Customer_Id equals
     * Customer_ID; if none matches, the form stays empty and no message is shown.
     */
    public void getCustomerDetails() {
        if (NetworkConnectionCheck.getConnectivityStatusString(this)) {
            RequestQueue requestQueue = Helper.getRequestQueue(this);
            showPRD();
            String url = URLs.BASE_URL + URLs.FETCH_ALL_DATA + "?type=customer";
            Log.e("URL",url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Closed before parsing, so a bad reply cannot leave the screen blocked.
                        hidePRD();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("customer");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if(jsonObject1.getString("Customer_Id").equals(Customer_ID)) {
                                // The server row id goes in the tag, where getParams reads it on
                                // update.
                                edt_applicant_id.setTag(jsonObject1.getString("id"));
                                // Setting the text fires the id watcher, which starts an edit-mode
                                // id check for the loaded id.
                                edt_applicant_id.setText(jsonObject1.getString("Customer_Id"));
                                edt_applicant_name.setText(jsonObject1.getString("Name"));
                                edt_applicant_age.setText(jsonObject1.getString("Age"));
                                edt_applicant_contact.setText(jsonObject1.getString("Contact_No"));
                                edt_applicant_email.setText(jsonObject1.getString("Email"));
                                edt_applicant_address.setText(jsonObject1.getString("Address"));
                                edt_applicant_city.setText(jsonObject1.getString("City"));
                                edt_applicant_adharcard.setText(jsonObject1.getString("Aadhar_No"));
                                edt_applicant_voterid.setText(jsonObject1.getString("Voter_id_No"));
                                edt_nominee_name.setText(jsonObject1.getString("Nominee_Name"));
                                edt_nominee_relation.setText(jsonObject1.getString("Nominee_Relation"));
                                // A saved nominee age of "0" is shown as an empty field, which
                                // addCustomer then requires to be filled.
                                if (!jsonObject1.getString("Nominee_Age").equals("0"))
                                    edt_nominee_age.setText(jsonObject1.getString("Nominee_Age"));
                                edt_nominee_address.setText(jsonObject1.getString("Nominee_Address"));

                                /* APPLICANT PHOTO & SIGN */
                                if (!jsonObject1.getString("Photo").isEmpty()) {
                                    img_applicant_photo.setVisibility(View.VISIBLE);
                                    txt_photo.setText("Change Photo");
                                    // Padding is removed so the loaded photo fills the view.
                                    img_applicant_photo.setPadding(0,0,0,0);
                                    // NO_CACHE skips Picasso's disk cache, so a photo replaced on
                                    // the server is fetched fresh.
                                    Picasso.with(getApplicationContext()).load(jsonObject1.getString("Photo")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.img_placeholder).into(img_applicant_photo);
                                }

                                // Each known proof name hides its checkbox, shows the retake row
                                // with the saved proof id as tag, and loads the saved image; names
                                // not listed here are ignored.
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("KYC");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    // Both spellings of the Aadhaar name are accepted from the
                                    // server.
                                    if (jsonObject2.getString("KYC").equals("Aadhar Card") || jsonObject2.getString("KYC").equals("Adhar Card")) {
                                        chk_adharcard.setVisibility(View.GONE);
                                        txt_adharcard.setVisibility(View.VISIBLE);
                                        txt_adharcard.setTag(jsonObject2.getString("id"));
                                        img_aadhar.setVisibility(View.VISIBLE);
                                        Picasso.with(getApplicationContext()).load(jsonObject2.getString("KYC_file")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.img_placeholder).into(img_aadhar);
                                    } else if (jsonObject2.getString("KYC").equals("Voter ID Card")) {
                                        // Same row-pairing rule as in onActivityResult: the empty
                                        // partner preview keeps its space.
                                        if (img_aadhar.getVisibility() == View.GONE)
                                            img_aadhar.setVisibility(View.INVISIBLE);
                                        chk_voterid.setVisibility(View.GONE);
                                        txt_voterid.setVisibility(View.VISIBLE);
                                        txt_voterid.setTag(jsonObject2.getString("id"));
                                        img_voter.setVisibility(View.VISIBLE);
                                        Picasso.with(getApplicationContext()).load(jsonObject2.getString("KYC_file")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.img_placeholder).into(img_voter);
                                    } else if (jsonObject2.getString("KYC").equals("Driving Licence")) {
                                        chk_driving.setVisibility(View.GONE);
                                        txt_driving.setVisibility(View.VISIBLE);
                                        txt_driving.setTag(jsonObject2.getString("id"));
                                        img_driving.setVisibility(View.VISIBLE);
                                        Picasso.with(getApplicationContext()).load(jsonObject2.getString("KYC_file")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.img_placeholder).into(img_driving);
                                    } else if (jsonObject2.getString("KYC").equals("Passport")) {
                                        if (img_driving.getVisibility() == View.GONE)
                                            img_driving.setVisibility(View.INVISIBLE);
                                        chk_passport.setVisibility(View.GONE);
                                        txt_passport.setVisibility(View.VISIBLE);
                                        txt_passport.setTag(jsonObject2.getString("id"));
                                        img_passport.setVisibility(View.VISIBLE);
                                        Picasso.with(getApplicationContext()).load(jsonObject2.getString("KYC_file")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.img_placeholder).into(img_passport);
                                    } else if (jsonObject2.getString("KYC").equals("Ration Card")) {
                                        chk_rationcard.setVisibility(View.GONE);
                                        txt_rationcard.setVisibility(View.VISIBLE);
                                        txt_rationcard.setTag(jsonObject2.getString("id"));
                                        img_ration.setVisibility(View.VISIBLE);
                                        Picasso.with(getApplicationContext()).load(jsonObject2.getString("KYC_file")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.img_placeholder).into(img_ration);
                                    } else if (jsonObject2.getString("KYC").equals("Other")) {
                                        if (img_ration.getVisibility() == View.GONE)
                                            img_ration.setVisibility(View.INVISIBLE);
                                        chk_other.setVisibility(View.GONE);
                                        txt_other.setVisibility(View.VISIBLE);
                                        txt_other.setTag(jsonObject2.getString("id"));
                                        img_other.setVisibility(View.VISIBLE);
                                        Picasso.with(getApplicationContext()).load(jsonObject2.getString("KYC_file")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.img_placeholder).into(img_other);
                                    }
                                }
                                // A saved signature is shown as an image with the change option;
                                // with none, the empty pad is shown at once.
                                if(!jsonObject1.getString("Signature").equals("")) {
                                    img_sign.setVisibility(View.VISIBLE);
                                    txt_change_pass.setVisibility(View.VISIBLE);
                                    clearPad.setVisibility(View.GONE);
                                    mSignaturePad.setVisibility(View.GONE);
                                    Picasso.with(getApplicationContext()).load(jsonObject1.getString("Signature")).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.img_placeholder).into(img_sign);
                                } else{
                                    img_sign.setVisibility(View.GONE);
                                    txt_change_pass.setVisibility(View.GONE);
                                    clearPad.setVisibility(View.VISIBLE);
                                    mSignaturePad.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // The dialog is already closed here; a malformed reply leaves the form
                        // partly filled with no message.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePRD();
                    new CToast(getApplicationContext()).simpleToast("Something went wrong! Please try again.", Toast.LENGTH_SHORT).setBackgroundColor(R.color.msg_fail).show();
                }
            });
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Binds every view field from the layout; all listeners and tag resets in onCreate depend on
     * these being set first.
     */
    public void initView() {
        edt_applicant_id = findViewById(R.id.edt_applicant_id);
        edt_applicant_name = findViewById(R.id.edt_applicant_name);
        edt_applicant_age = findViewById(R.id.edt_applicant_age);
        edt_applicant_address = findViewById(R.id.edt_applicant_address);
        edt_applicant_city = findViewById(R.id.edt_applicant_city);
        edt_applicant_contact = findViewById(R.id.edt_applicant_contact);
        edt_applicant_email = findViewById(R.id.edt_applicant_email);
        edt_applicant_nationality = findViewById(R.id.edt_applicant_nationality);
        edt_applicant_adharcard = findViewById(R.id.edt_applicant_adharcard);
        edt_applicant_voterid = findViewById(R.id.edt_applicant_voterid);
        edt_nominee_name = findViewById(R.id.edt_nominee_name);
        edt_nominee_relation = findViewById(R.id.edt_nominee_relation);
        edt_nominee_age = findViewById(R.id.edt_nominee_age);
        edt_nominee_address = findViewById(R.id.edt_nominee_address);

        chk_adharcard = findViewById(R.id.chk_adharcard);
        chk_voterid = findViewById(R.id.chk_voterid);
        chk_driving = findViewById(R.id.chk_driving);
        chk_passport = findViewById(R.id.chk_passport);
        chk_rationcard = findViewById(R.id.chk_rationcard);
        chk_other = findViewById(R.id.chk_other);

        txt_adharcard = findViewById(R.id.txt_adharcard);
        txt_voterid = findViewById(R.id.txt_voterid);
        txt_driving = findViewById(R.id.txt_driving);
        txt_passport = findViewById(R.id.txt_passport);
        txt_rationcard = findViewById(R.id.txt_rationcard);
        txt_other = findViewById(R.id.txt_other);
        txt_photo = findViewById(R.id.txt_photo);
        txt_add_customer = findViewById(R.id.txt_add_customer);
        txt_date = findViewById(R.id.txt_date);

        img_aadhar = findViewById(R.id.img_aadhar);
        img_voter = findViewById(R.id.img_voter);
        img_driving = findViewById(R.id.img_driving);
        img_passport = findViewById(R.id.img_passport);
        img_ration = findViewById(R.id.img_ration);
        img_other = findViewById(R.id.img_other);
        img_applicant_photo = findViewById(R.id.img_applicant_photo);

        img_sign = findViewById(R.id.img_sign);
        txt_change_pass = findViewById(R.id.txt_change_pass);
        ll_proof_photo = findViewById(R.id.ll_proof_image);
        mSignaturePad = findViewById(R.id.signature_pad);
        clearPad = findViewById(R.id.txt_signpad_clear_pad);
        view_add_Photos = findViewById(R.id.view_add_Photos);
        view_add_customer = findViewById(R.id.view_add_customer);
    }

    public void showPRD() {
        // Each call closes the dialog still shown and creates a new one. It cannot be cancelled,
        // so the user waits until the reply or error handler closes it.
        hidePRD();
        prd = new ProgressDialog(this);
        prd.setMessage("Please wait...");
        prd.setCancelable(false);
        prd.show();
    }

    public void hidePRD() {
        // Calling it with no dialog open does nothing, so reply and error handlers may call it in
        // any order.
        if (prd != null)
            prd.dismiss();
        prd = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply the configured fonts to views inflated
        // for this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up starts the previous screen afresh instead of returning through the back stack; in
        // edit mode it passes the id and name as now typed, which may differ from the saved ones
        // if the form was changed without submitting.
        if(type.equals("edit")){
            Intent intent = new Intent(Add_New_Customer_Activity.this ,Customer_Detail_Activity.class);
            intent.putExtra("TYPE", "Customer");
            intent.putExtra("CUSTOMER_ID", edt_applicant_id.getText().toString().trim());
            intent.putExtra("NAME", edt_applicant_name.getText().toString());
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(Add_New_Customer_Activity.this, Activity_Home.class);
            intent.putExtra("TYPE", "Customer");
            startActivity(intent);
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens the same screens as the Up button, with the same extras.
        if(type.equals("edit")){
            Intent intent = new Intent(Add_New_Customer_Activity.this ,Customer_Detail_Activity.class);
            intent.putExtra("TYPE", "Customer");
            intent.putExtra("CUSTOMER_ID", edt_applicant_id.getText().toString().trim());
            intent.putExtra("NAME", edt_applicant_name.getText().toString());
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(Add_New_Customer_Activity.this, Activity_Home.class);
            intent.putExtra("TYPE", "Customer");
            startActivity(intent);
            finish();
        }
    }
}
