/*
 * Home screen that hosts either the locker list or the customer list in R.id.container. The choice
 * is kept in Type: it starts from the intent's TYPE extra, and the single action-bar item flips
 * it. showList swaps the fragment and calls invalidateOptionsMenu, which makes onCreateOptionsMenu
 * rebuild the item with a label naming the other list.
 */
package com.selvirix.flitzen.baankalocker.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.selvirix.flitzen.baankalocker.Fragment.Customer_List_Fragment;
import com.selvirix.flitzen.baankalocker.Fragment.Locker_List_Fragment;
import com.selvirix.flitzen.baankalocker.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Home screen. TYPE "Home" shows the locker grid and TYPE "Customer" the customer list; the one
 * menu item switches to the other list.
 */
public class Activity_Home extends AppCompatActivity {

    /**
     * Only "Customer" selects the customer list. Any other value, including null when the extra is
     * missing, selects the locker list.
     */
    String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Type = getIntent().getStringExtra("TYPE");
        showList();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Must run after every change to Type. Otherwise the fragment and the menu label would
     * disagree with it.
     */
    public void showList() {
        Fragment fragment;
        if ("Customer".equals(Type)) {
            fragment = new Customer_List_Fragment();
        } else {
            fragment = new Locker_List_Fragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Rebuilds the menu, so after switching to customers the item reads "LOCKERS".
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code with id Menu.FIRST, which is the id onOptionsItemSelected
        // checks.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Customer".equals(Type) ? "LOCKERS" : "CUSTOMERS")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // A missing TYPE counts as the locker list, so the first tap always moves to
            // "Customer".
            Type = "Customer".equals(Type) ? "Home" : "Customer";
            showList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
