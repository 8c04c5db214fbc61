package com.selvirix.flitzen.baankalocker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.Activity.Activity_Customet_Detail_TimeLogs;
import com.selvirix.flitzen.baankalocker.Activity.Activity_Home;
import com.selvirix.flitzen.baankalocker.Activity.Customer_Detail_Activity;
import com.selvirix.flitzen.baankalocker.Connections.URLs;
import com.selvirix.flitzen.baankalocker.Fragment.Time_Log_Fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: an assigned locker's holders and its time log. */
public class TimeLogTest extends AppDriver {

    /** Assigns locker S-01 jointly to two customers, then taps it in the grid. */
    private Activity_Customet_Detail_TimeLogs openTimeLog() throws Exception {
        call(URLs.ASSIGN_LOCKER, "locker_id", "1", "Operating_type", "1",
                "customer_id[0]", addCustomer("C1", "Ravi", "Pune"), "customer_id[1]", addCustomer("C2", "Asha", "Pune"));
        Activity_Home home = signIn();
        RecyclerView grid = home.findViewById(R.id.rec_locker);
        await(() -> row(grid, 0) != null);
        row(grid, 0).performClick();
        return follow(home);
    }

    private JSONObject lastVisit() throws Exception {
        return call(URLs.FETCH_ALL_DATA + "?type=timelog&Locker_ID=1").getJSONArray("timelog").getJSONObject(0);
    }

    @Test
    public void anAssignedLockerListsItsHoldersAndLogsAVisitNow() throws Exception {
        Activity_Customet_Detail_TimeLogs timeLog = openTimeLog();
        assertEquals("S-01", timeLog.getSupportActionBar().getTitle().toString());
        assertEquals("Joint by anyone", ((TextView) timeLog.findViewById(R.id.txt_operating_type)).getText().toString());
        RecyclerView holders = timeLog.findViewById(R.id.rec_holder_list);
        await(() -> holders.getAdapter().getItemCount() == 2 && row(holders, 0) != null);
        await(() -> timeLog.findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE);

        timeLog.findViewById(R.id.btn_add_timelog).performClick();
        RecyclerView visits = timeLog.findViewById(R.id.rec_timelog_list);
        await(() -> visits.getAdapter().getItemCount() == 1 && row(visits, 0) != null);
        assertEquals(lastVisit().getString("Time"), ((TextView) row(visits, 0).findViewById(R.id.txt_time)).getText().toString());

        row(holders, 0).performClick();
        Intent detail = shadowOf(timeLog).getNextStartedActivity();
        assertEquals(Customer_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Locker", detail.getStringExtra("TYPE"));
        assertEquals("C1", detail.getStringExtra("CUSTOMER_ID"));
    }

    @Test
    public void theDialogWantsEachFieldThenLogsDateEntryAndExit() throws Exception {
        Activity_Customet_Detail_TimeLogs timeLog = openTimeLog();
        timeLog.findViewById(R.id.btn_open_timelog_dialog).performClick();
        Dialog add = ShadowDialog.getLatestDialog();

        add.findViewById(R.id.view_add_timelog).performClick();
        assertEquals("Please select date.", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.txt_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, 18);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ((TextView) add.findViewById(R.id.txt_date)).length() > 0);

        add.findViewById(R.id.view_add_timelog).performClick();
        assertEquals("Please select entry time.", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.txt_entry_time).performClick();
        TimePickerDialog entry = (TimePickerDialog) ShadowDialog.getLatestDialog();
        entry.updateTime(9, 5);
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ((TextView) add.findViewById(R.id.txt_entry_time)).length() > 0);

        add.findViewById(R.id.view_add_timelog).performClick();
        assertEquals("Please select exit time.", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.txt_exit_time).performClick();
        TimePickerDialog exit = (TimePickerDialog) ShadowDialog.getLatestDialog();
        exit.updateTime(15, 30);
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ((TextView) add.findViewById(R.id.txt_exit_time)).length() > 0);

        add.findViewById(R.id.view_add_timelog).performClick();
        RecyclerView visits = timeLog.findViewById(R.id.rec_timelog_list);
        await(() -> visits.getAdapter().getItemCount() == 1);
        assertFalse(add.isShowing());
        assertEquals("18-12-2026", lastVisit().getString("Date"));
        assertEquals("09:05 AM - 03:30 PM", lastVisit().getString("Time"));
    }

    @Test
    public void aPullWithoutNetworkStopsTheSpinner() throws Exception {
        Activity_Customet_Detail_TimeLogs timeLog = openTimeLog();
        SwipeRefreshLayout swipe = timeLog.findViewById(R.id.swipe_view_timelog_list);
        await(() -> !swipe.isRefreshing());

        disconnect();
        swipe.setRefreshing(true);
        ((Time_Log_Fragment) timeLog.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        assertFalse(swipe.isRefreshing());
    }
}
