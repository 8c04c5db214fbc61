/*
 * Drives the signed-in home screen's locker grid through AppDriver's helpers: signIn, await for
 * polling until a condition holds, row for a grid item's view, call for direct backend requests
 * and addCustomer. The backend starts with nine lockers, the first named S-01 and three of type
 * Medium, and a card turns off_blue once its locker is assigned. grid() waits until all nine are
 * bound, locker() reads one locker's stored JSON by its 1-based number, and pick() chooses an
 * entry in the searchable list dialog. Assertions check both the screen and the backend's stored
 * state.
 */
package com.selvirix.flitzen.baankalocker;

import android.app.Dialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.Activity.Activity_Home;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Fragment.Locker_List_Fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 3 to 5: the locker grid, its type filter and the assign dialog. */
public class LockerTest extends AppDriver {

    private RecyclerView grid(Activity_Home home) {
        RecyclerView grid = home.findViewById(R.id.rec_locker);
        // The count alone can be reached before the first row's view exists, so both conditions
        // are polled.
        await(() -> grid.getAdapter().getItemCount() == 9 && row(grid, 0) != null);
        return grid;
    }

    private CardView card(RecyclerView grid, int position) {
        return (CardView) row(grid, position);
    }

    private JSONObject locker(String row) throws Exception {
        // The row number is 1-based, so "2" reads index 1 of the "locker" array.
        return call(URLs.LOCKER_LIST).getJSONArray("locker").getJSONObject(Integer.parseInt(row) - 1);
    }

    /** Picks the named entry in the searchable list dialog that is open. */
    private void pick(String name) {
        // The wait covers a dialog that is not yet showing or has no list_spn yet after the click
        // that opens it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_spn) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_spn);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's view is built through the adapter, not taken from laid-out children, so
            // entries off screen are matched too. The match is on the exact txt_spn_a text.
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_spn_a)).getText().toString().equals(name)) {
                // Position and id are both i, and no row view is passed.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test with the missing entry's name.
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void theGridShowsTheLockersInFiveColumnsAndTintsAssignedOnesAfterARefresh() throws Exception {
        Activity_Home home = signIn();
        RecyclerView grid = grid(home);
        assertEquals(5, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("S-01", ((TextView) card(grid, 0).findViewById(R.id.txt_locker_name)).getText().toString());
        // The colour of an unassigned card is kept as the baseline for the check at the end.
        int white = card(grid, 0).getCardBackgroundColor().getDefaultColor();

        // Locker 1 is assigned straight on the backend, so the grid can learn of it only through
        // the refresh.
        call(URLs.ASSIGN_LOCKER, "locker_id", "1", "Operating_type", "3", "customer_id[0]", addCustomer("C1", "Ravi", "Pune"));
        ((Locker_List_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();

        int offBlue = home.getResources().getColor(R.color.off_blue);
        await(() -> card(grid, 0).getCardBackgroundColor().getDefaultColor() == offBlue);
        // The second card keeps the baseline colour, so only the assigned locker changed.
        assertEquals(white, card(grid, 1).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void theTypeSelectorFiltersTheGrid() {
        Activity_Home home = signIn();
        RecyclerView grid = grid(home);
        TextView selector = home.findViewById(R.id.txt_select_locker);

        selector.performClick();
        pick("Medium");

        // Three of the nine lockers are Medium.
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("Medium", selector.getText().toString());
        assertEquals("M-01", ((TextView) card(grid, 0).findViewById(R.id.txt_locker_name)).getText().toString());

        selector.performClick();
        // "All Lockers" brings back the full set of nine.
        pick("All Lockers");
        await(() -> grid.getAdapter().getItemCount() == 9);
    }

    @Test
    public void theFilteredGridChangesOnlyWhenTheResultIsShown() {
        Activity_Home home = signIn();
        RecyclerView grid = grid(home);
        // With Runnable::run as the executor, AsyncTask background work runs at once on the
        // calling thread. Its result still reaches the adapter only when delivered on the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        home.findViewById(R.id.txt_select_locker).performClick();
        pick("Medium");
        // Right after the pick, the background filtering has run but the grid still holds nine,
        // because the result has not been delivered yet.
        assertEquals(9, grid.getAdapter().getItemCount());
        await(() -> grid.getAdapter().getItemCount() == 3);
    }

    @Test
    public void assigningAnUnassignedLockerToOneHolder() throws Exception {
        // addCustomer returns the new customer's id, which is compared with the stored customer_id
        // below.
        String ravi = addCustomer("C1", "Ravi", "Pune");
        Activity_Home home = signIn();
        RecyclerView grid = grid(home);

        // The second card is locker "2", still unassigned.
        card(grid, 1).performClick();
        // The latest dialog is the assign dialog the card click opened.
        Dialog assign = ShadowDialog.getLatestDialog();
        assign.findViewById(R.id.spn_applicant1).performClick();
        pick("Ravi");
        assertEquals("Ravi", ((TextView) assign.findViewById(R.id.spn_applicant1)).getText().toString());
        assign.findViewById(R.id.btn_assign).performClick();

        int offBlue = home.getResources().getColor(R.color.off_blue);
        await(() -> card(grid, 1).getCardBackgroundColor().getDefaultColor() == offBlue);
        assertEquals("Locker assigned successfully", ShadowToast.getTextOfLatestToast());
        // With the operating type left at its default, the app sent Operating_type "3".
        assertEquals("3", locker("2").getString("Operating_type"));
        assertEquals(ravi, locker("2").getJSONArray("customer_id").getString(0));
    }

    @Test
    public void aJointLockerWithOneHolderIsNotAssigned() throws Exception {
        addCustomer("C1", "Ravi", "Pune");
        Activity_Home home = signIn();
        RecyclerView grid = grid(home);

        card(grid, 0).performClick();
        Dialog assign = ShadowDialog.getLatestDialog();
        ((RadioButton) assign.findViewById(R.id.rb_joint_anyone)).setChecked(true);
        // Choosing joint shows the second applicant slot.
        assertEquals(View.VISIBLE, assign.findViewById(R.id.spn_applicant2).getVisibility());
        assign.findViewById(R.id.spn_applicant2).performClick();
        // The second slot will not open until the first holder is chosen.
        assertEquals("Please select primary holder first.", ShadowToast.getTextOfLatestToast());

        assign.findViewById(R.id.spn_applicant1).performClick();
        pick("Ravi");
        assign.findViewById(R.id.btn_assign).performClick();

        assertEquals("Please select another applicant for joint account.", ShadowToast.getTextOfLatestToast());
        // Locker 1 still reads "0" for Assigned_Customer, as before, so no request changed it.
        assertEquals("0", locker("1").getString("Assigned_Customer"));
        // The dialog stays open so the choice can be corrected.
        assertTrue(assign.isShowing());
    }

    @Test
    public void aNewAssignDialogDoesNotSendTheHolderPickedInACancelledOne() throws Exception {
        addCustomer("C1", "Ravi", "Pune");
        Activity_Home home = signIn();
        RecyclerView grid = grid(home);

        card(grid, 0).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.spn_applicant1).performClick();
        pick("Ravi");
        // Cancelled rather than submitted, leaving a holder picked in a closed dialog.
        first.cancel();

        // The third card opens a new dialog for locker 3, where nothing is picked before
        // assigning.
        card(grid, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_assign).performClick();

        // The new dialog starts with no holder, so assigning is refused.
        assertEquals("Please select applicant.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", locker("3").getString("Assigned_Customer"));
    }

    @Test
    public void jointHoldersAreDroppedWhenSingleIsChosenAgain() throws Exception {
        String ravi = addCustomer("C1", "Ravi", "Pune");
        addCustomer("C2", "Asha", "Pune");
        Activity_Home home = signIn();
        RecyclerView grid = grid(home);

        card(grid, 0).performClick();
        Dialog assign = ShadowDialog.getLatestDialog();
        ((RadioButton) assign.findViewById(R.id.rb_joint_anyone)).setChecked(true);
        assign.findViewById(R.id.spn_applicant1).performClick();
        pick("Ravi");
        assign.findViewById(R.id.spn_applicant2).performClick();
        pick("Asha");
        ((RadioButton) assign.findViewById(R.id.rb_single)).setChecked(true);
        // Single is chosen after both slots were filled, so only the primary holder should be
        // sent.
        assign.findViewById(R.id.btn_assign).performClick();

        // The assignment completes asynchronously, so the success toast is awaited, not asserted
        // at once.
        await(() -> "Locker assigned successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, locker("1").getJSONArray("customer_id").length());
        assertEquals(ravi, locker("1").getJSONArray("customer_id").getString(0));
    }

    @Test
    public void pickingThePromptClearsTheSlot() throws Exception {
        addCustomer("C1", "Ravi", "Pune");
        Activity_Home home = signIn();
        RecyclerView grid = grid(home);

        card(grid, 0).performClick();
        Dialog assign = ShadowDialog.getLatestDialog();
        assign.findViewById(R.id.spn_applicant1).performClick();
        pick("Ravi");
        assign.findViewById(R.id.spn_applicant1).performClick();
        // The prompt is itself an entry in the list, and picking it empties the slot again.
        pick("Select primary holder");
        assign.findViewById(R.id.btn_assign).performClick();

        assertEquals("Please select applicant.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", locker("1").getString("Assigned_Customer"));
    }
}
