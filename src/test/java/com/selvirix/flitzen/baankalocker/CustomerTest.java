/*
 * Runs the customer screens end to end against a local backend. Setup data is written directly to
 * the server with call and addCustomer, then the same actions are performed through the UI. Each
 * test starts from signIn and switches the home screen to customers, or goes on to open the add
 * form or a customer's detail. Server replies and activity starts arrive on the main looper, so
 * await idles it until the awaited view state appears. follow then opens whatever activity the
 * current screen started.
 */
package com.selvirix.flitzen.baankalocker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.Activity.Activity_Customet_Detail_TimeLogs;
import com.selvirix.flitzen.baankalocker.Activity.Activity_Home;
import com.selvirix.flitzen.baankalocker.Activity.Add_New_Customer_Activity;
import com.selvirix.flitzen.baankalocker.Activity.Customer_Detail_Activity;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Fragment.Customer_List_Fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 12: the customer register, its form and the customer's detail. */
public class CustomerTest extends AppDriver {

    /** Signs in and switches the home screen to the customer list. */
    private Activity_Home customerList() {
        Activity_Home home = signIn();
        // Activity_Home opens on lockers, and Menu.FIRST is its single toggle item, so one click
        // shows customers.
        shadowOf(home).clickMenuItem(Menu.FIRST);
        // The fragment swap is committed asynchronously, so the list view only exists after the
        // looper runs.
        await(() -> home.findViewById(R.id.rec_customer_list) != null);
        return home;
    }

    private Add_New_Customer_Activity openForm() {
        Activity_Home home = customerList();
        home.findViewById(R.id.btn_add_customer).performClick();
        // The form gets the intent the add button built, including its "add" type extra.
        return follow(home);
    }

    private Customer_Detail_Activity openDetail() {
        Activity_Home home = customerList();
        RecyclerView list = home.findViewById(R.id.rec_customer_list);
        // Row 0 appears only after the list's server reply has been bound and laid out.
        await(() -> row(list, 0) != null);
        row(list, 0).performClick();
        Customer_Detail_Activity detail = follow(home);
        // The detail screen fills the customer id from its own request, so an empty field means
        // that request has not returned yet.
        await(() -> ((TextView) detail.findViewById(R.id.txt_customer_id)).length() > 0);
        return detail;
    }

    private void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /**
     * Fills all fields that the later checks need, with valid values. The contact is ten digits,
     * and the email is left empty.
     */
    private void fill(Activity form) {
        type(form, R.id.edt_applicant_id, "C7");
        type(form, R.id.edt_applicant_name, "Meera");
        type(form, R.id.edt_applicant_age, "31");
        type(form, R.id.edt_applicant_address, "4 Hill Road");
        type(form, R.id.edt_applicant_city, "Pune");
        type(form, R.id.edt_applicant_contact, "9123456780");
        type(form, R.id.edt_nominee_name, "Kiran");
        type(form, R.id.edt_nominee_relation, "Brother");
        type(form, R.id.edt_nominee_age, "29");
        type(form, R.id.edt_nominee_address, "4 Hill Road");
    }

    /** Taps the view, then answers the camera app that it starts with a picture. */
    private void capture(Activity form, View view) {
        view.performClick();
        // Clicking the view starts a camera activity for a result. That request is taken here so
        // it can be answered.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // The same start is also recorded in the plain started list. It is removed there too, so a
        // later follow or submit does not pick up the camera intent.
        shadowOf(form).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The "data" extra carries a small bitmap, the way a camera app returns a thumbnail.
        picture.eraseColor(0xFF3366CC);
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /**
     * Draws one stroke on the pad (down, two moves, up, 20 ms apart), so the form has a non-empty
     * signature to send.
     */
    private void sign(Activity form) {
        View pad = form.findViewById(R.id.signature_pad);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 80, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 120, 60, 0));
    }

    private <T extends Activity> T submit(Activity form) {
        form.findViewById(R.id.view_add_customer).performClick();
        // The next activity starts only after the server reply, so a plain check right after the
        // click would find nothing.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        return follow(form);
    }

    @Test
    public void theListShowsNoDataThenSearchesByDetailAndByIdAndOpensTheForm() throws Exception {
        Activity_Home home = customerList();
        View noData = home.findViewById(R.id.txt_no_data);
        // The server starts empty, so the first load shows the no-data view.
        await(() -> noData.getVisibility() == View.VISIBLE);

        addCustomer("C1", "Ravi", "Pune");
        addCustomer("C22", "Asha", "Nashik");
        ((Customer_List_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        RecyclerView list = home.findViewById(R.id.rec_customer_list);
        await(() -> list.getAdapter().getItemCount() == 2);

        // Surrounding spaces and upper case still match one city out of two, so the detail search
        // is trimmed and ignores case.
        type(home, R.id.edt_search_detail, " NASHIK ");
        assertEquals(1, list.getAdapter().getItemCount());
        type(home, R.id.edt_search_detail, "");
        // "c2" matches "C22" and not "C1", so the id search also ignores case.
        type(home, R.id.edt_search_id, "c2");
        assertEquals(1, list.getAdapter().getItemCount());
        type(home, R.id.edt_search_id, "C9");
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The id field still holds "C9", yet a name match brings rows back. The leftover id text
        // does not narrow the detail search.
        type(home, R.id.edt_search_detail, "ravi");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        type(home, R.id.edt_search_detail, "qqq");
        assertEquals(View.VISIBLE, noData.getVisibility());

        home.findViewById(R.id.btn_add_customer).performClick();
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(Add_New_Customer_Activity.class.getName(), form.getComponent().getClassName());
        // Only the "type" extra is checked. The edit path opens the same form with a different
        // value.
        assertEquals("add", form.getStringExtra("type"));
    }

    @Test
    public void refreshingTheListStartsNoNewRequestThreadsAndWithoutNetworkStopsTheSpinner() {
        Activity_Home home = customerList();
        Customer_List_Fragment fragment = (Customer_List_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_view_customer_list);
        // The first load's spinner must stop before the threads are counted, or that load could
        // still be starting workers.
        await(() -> !swipe.isRefreshing());
        long threads = volleyThreads();
        fragment.onRefresh();
        fragment.onRefresh();
        await(() -> !swipe.isRefreshing());
        // Two refreshes add no NetworkDispatcher threads, which shows the requests reuse the one
        // queue from Helper.getRequestQueue.
        assertEquals(threads, volleyThreads());

        disconnect();
        swipe.setRefreshing(true);
        // With no active network the refresh sends nothing. It must stop the spinner itself,
        // before returning.
        fragment.onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aRowReboundToACustomerWithoutPhotoKeepsTheDefaultIcon() throws Exception {
        String ravi = addCustomer("C1", "Ravi", "Pune");
        // An empty photo argument means this customer has no picture.
        addCustomer("C2", "Asha", "Pune", "");
        Activity_Home home = customerList();
        RecyclerView list = home.findViewById(R.id.rec_customer_list);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_view_customer_list);
        // Lets both photos finish loading before the data changes.
        settle();

        call(URLs.EDIT_CUSTOMER, "id", ravi, "Photo", PHOTO);
        ((Customer_List_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        await(() -> !swipe.isRefreshing() && row(list, 0) != null);
        // Filtering to the customer without a photo rebinds row 0, a recycled view that last
        // showed the customer with a photo.
        type(home, R.id.edt_search_detail, "asha");
        await(() -> row(list, 0) != null);
        ImageView photo = row(list, 0).findViewById(R.id.img_photo);
        settle();
        // The default icon must still be there after loads settle, so no photo request that
        // started earlier ends up in the reused view.
        assertEquals(R.drawable.ic_defult_user_place, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    /** Lets a second go by, so that the photos being loaded arrive. */
    private void settle() {
        // Passes its condition to await, so the looper keeps being idled for the second and queued
        // replies still get delivered.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void addingACustomerPostsPhotoProofAndSignatureThenShowsTheList() throws Exception {
        Add_New_Customer_Activity form = openForm();
        fill(form);
        capture(form, form.findViewById(R.id.view_add_Photos));
        // The label changes as soon as the camera result is delivered, before anything is sent.
        assertEquals("Change Photo", ((TextView) form.findViewById(R.id.txt_photo)).getText().toString());
        ((CheckBox) form.findViewById(R.id.chk_passport)).setChecked(true);
        // The box is checked first, and tapping it then asks for a picture of that proof.
        capture(form, form.findViewById(R.id.chk_passport));
        sign(form);

        Activity_Home list = submit(form);
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Customer_List_Fragment);
        JSONObject meera = customer("C7");
        assertEquals("Meera", meera.getString("Name"));
        // The app sets the join date to today in day-month-year form, and the test uses the same
        // pattern.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()), meera.getString("Join_Date"));
        assertNotEquals("", meera.getString("Photo"));
        assertNotEquals("", meera.getString("Signature"));
        // Only one proof was chosen, so the KYC array's first entry names it.
        assertEquals("Passport", meera.getJSONArray("KYC").getJSONObject(0).getString("KYC"));
    }

    @Test
    public void aTakenCustomerIdIsRefusedWhenLeavingTheFieldAndOnSubmit() throws Exception {
        addCustomer("C7", "Ravi", "Pune");
        Add_New_Customer_Activity form = openForm();
        fill(form);
        EditText id = form.findViewById(R.id.edt_applicant_id);
        id.requestFocus();
        form.findViewById(R.id.edt_applicant_name).requestFocus();
        // Moving focus off the id field starts a server check. Its toast appears only when the
        // reply is handled.
        await(() -> "Customer Id already exists".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.view_add_customer).performClick();
        // On submit the duplicate id is reported on the field itself. Its text differs from the
        // toast's.
        assertEquals("Customer Id already exits", id.getError().toString());
        // The existing customer keeps its old name, so nothing was sent over it.
        assertEquals("Ravi", customer("C7").getString("Name"));
    }

    @Test
    public void typingAnIdStartsNoNewRequestThreads() {
        Add_New_Customer_Activity form = openForm();
        long threads = volleyThreads();
        for (String typed : new String[]{"C", "C7", "C77"}) {
            type(form, R.id.edt_applicant_id, typed);
        }
        // Three edits to the id field start no new Volley worker threads.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void theFormStopsAtItsFirstFailingCheck() {
        Add_New_Customer_Activity form = openForm();
        fill(form);
        // Three fields are made invalid at once so that the order of the checks can be seen.
        type(form, R.id.edt_applicant_age, "");
        type(form, R.id.edt_applicant_contact, "91234");
        type(form, R.id.edt_applicant_email, "meera@");
        View submit = form.findViewById(R.id.view_add_customer);
        EditText contact = form.findViewById(R.id.edt_applicant_contact);

        submit.performClick();
        assertEquals("Enter age", ((EditText) form.findViewById(R.id.edt_applicant_age)).getError().toString());
        // Contact is also invalid but has no error yet, so the checks stop at the first failure.
        assertNull(contact.getError());

        type(form, R.id.edt_applicant_age, "31");
        submit.performClick();
        // "91234" has 5 digits, short of the 10 required.
        assertEquals("Enter 10 digit contact no.", contact.getError().toString());

        type(form, R.id.edt_applicant_contact, "9123456780");
        submit.performClick();
        // "meera@" has no domain after the at sign, so it fails.
        assertEquals("Enter valid email address", ((EditText) form.findViewById(R.id.edt_applicant_email)).getError().toString());

        type(form, R.id.edt_applicant_email, "meera@bank.co.in");
        submit.performClick();
        // Photo and proof are checked after the text fields. Each failure shows a toast instead of
        // a field error.
        assertEquals("Add photo", ShadowToast.getTextOfLatestToast());
        capture(form, form.findViewById(R.id.view_add_Photos));
        submit.performClick();
        assertEquals("Select ID proof for KYC", ShadowToast.getTextOfLatestToast());
        // After every failed submit, the server still has no customer with this id.
        assertNull(customer("C7"));
    }

    @Test
    public void theDetailShowsTheCustomerItsProofsAndItsLockers() throws Exception {
        // Assigns locker "4" to the new customer, using its row id from addCustomer, so the detail
        // has one locker row.
        call(URLs.ASSIGN_LOCKER, "locker_id", "4", "Operating_type", "3", "customer_id[0]", addCustomer("C1", "Ravi", "Pune"));
        Customer_Detail_Activity detail = openDetail();
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new Date()),
                ((TextView) detail.findViewById(R.id.txt_join_date)).getText().toString());
        // The detail joins address and city with ", ".
        assertEquals("12 Main Road, Pune", ((TextView) detail.findViewById(R.id.txt_applicant_address)).getText().toString());

        RecyclerView proofs = detail.findViewById(R.id.rec_kyc_list);
        await(() -> row(proofs, 1) != null);
        TextView proofName = detail.findViewById(R.id.txt_proof_name);
        // The signature is the first entry of the proof strip and is shown enlarged at first.
        assertEquals("Signature", proofName.getText().toString());
        row(proofs, 1).findViewById(R.id.img_kyc).performClick();
        // Row 1 is the first KYC proof, the default added by addCustomer.
        assertEquals("Aadhar Card", proofName.getText().toString());

        RecyclerView lockers = detail.findViewById(R.id.rec_locker_list);
        await(() -> row(lockers, 0) != null);
        row(lockers, 0).performClick();
        Activity_Customet_Detail_TimeLogs timeLog = follow(detail);
        // The title comes from the LOCKER_TYPE extra that the detail put in the intent.
        assertEquals("M-01", timeLog.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theChosenProofStaysEnlargedWhileTheThumbnailsScroll() throws Exception {
        // Six proofs plus the signature make seven rows, positions 0 to 6.
        addCustomer("C1", "Ravi", "Pune", PHOTO, "Aadhar Card", "Voter ID Card", "Driving Licence", "Passport", "Ration Card", "Other");
        Customer_Detail_Activity detail = openDetail();
        RecyclerView proofs = detail.findViewById(R.id.rec_kyc_list);
        await(() -> row(proofs, 1) != null);
        row(proofs, 1).findViewById(R.id.img_kyc).performClick();

        // Position 6 is the last row. Scrolling there recycles row 1's view.
        proofs.scrollToPosition(6);
        await(() -> row(proofs, 6) != null);
        // The enlarged proof is kept apart from the thumbnail views, so recycling does not change
        // it.
        assertEquals("Aadhar Card", ((TextView) detail.findViewById(R.id.txt_proof_name)).getText().toString());
    }

    @Test
    public void aCustomerGoneFromTheServerIsNeitherDeletedNorEditedFromItsDetail() throws Exception {
        String ravi = addCustomer("C1", "Ravi", "Pune");
        Activity_Home home = customerList();
        RecyclerView list = home.findViewById(R.id.rec_customer_list);
        await(() -> row(list, 0) != null);
        // The customer is removed after the list loaded, so the row being tapped is stale.
        call(URLs.DELETE_CUSTOMER + "?id=" + ravi);
        row(list, 0).performClick();
        Customer_Detail_Activity detail = follow(home);
        // Waits for the detail's loading dialog to close, which means its request has finished.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        detail.findViewById(R.id.view_delete_customer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The server rejects deleting a missing customer, and the error toast reports it.
        assertEquals("Something went wrong! Please try again.", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).clickMenuItem(R.id.edit_customer);
        // With no data loaded, the edit item starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void editingRetakesAStoredProofAndChangesTheCityThenShowsTheDetail() throws Exception {
        addCustomer("C1", "Ravi", "Pune");
        // The stored proof before editing is kept to compare its id and file afterwards.
        JSONObject before = customer("C1").getJSONArray("KYC").getJSONObject(0);
        Customer_Detail_Activity detail = openDetail();

        shadowOf(detail).clickMenuItem(R.id.edit_customer);
        Add_New_Customer_Activity form = follow(detail);
        EditText city = form.findViewById(R.id.edt_applicant_city);
        // The form is filled from the server before it can be edited. Typing earlier could be
        // overwritten.
        await(() -> city.getText().toString().equals("Pune"));
        city.setText("Mumbai");
        // Tapping the Aadhar entry retakes the proof that is already stored.
        capture(form, form.findViewById(R.id.txt_adharcard));

        Customer_Detail_Activity after = submit(form);
        // After saving, the app returns to the detail for the same customer id.
        assertEquals("C1", after.getIntent().getStringExtra("CUSTOMER_ID"));
        JSONObject ravi = customer("C1");
        assertEquals("Mumbai", ravi.getString("City"));
        assertEquals(1, ravi.getJSONArray("KYC").length());
        // The same proof id with a new file shows the retaken proof replaced the stored one
        // instead of being added.
        assertEquals(before.getString("id"), ravi.getJSONArray("KYC").getJSONObject(0).getString("id"));
        assertNotEquals(before.getString("KYC_file"), ravi.getJSONArray("KYC").getJSONObject(0).getString("KYC_file"));
    }

    @Test
    public void deletingACustomerAfterConfirmingShowsTheList() throws Exception {
        addCustomer("C1", "Ravi", "Pune");
        Customer_Detail_Activity detail = openDetail();

        detail.findViewById(R.id.view_delete_customer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list opens only after the server confirms the delete.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Activity_Home list = follow(detail);
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Customer_List_Fragment);
        assertNull(customer("C1"));
    }
}
