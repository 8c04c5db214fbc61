/*
 * Shows a full-screen splash for two seconds, then checks whether any network reports a connected
 * state. With none, it shows a toast and stays on the splash. With a connection, it walks a chain
 * of runtime permission checks: camera first, then write storage, then read storage when write
 * storage had to be asked for. Each check either moves straight on when the permission is already
 * held, or asks the system and resumes in onRequestPermissionsResult, keyed by request codes 1 to
 * 3. The chain ends in next_screen, which opens the login screen and closes this one.
 */
package com.selvirix.flitzen.baankalocker.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvirix.flitzen.baankalocker.Connections.CToast;
import com.selvirix.flitzen.baankalocker.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Splash_Screen_Activity extends AppCompatActivity {
    LinearLayout slapshlogin;
    int Displaycount = 0;
    Animation animZoomIn;
    ImageView img_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the Calligraphy default font before the layout is inflated. Views get it through
        // the context wrapped in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getResources().getString(R.string.font_regular))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setContentView(R.layout.activity_splash);
        img_logo = findViewById(R.id.img_logo);
        slapshlogin = findViewById(R.id.slapshlogin);
        // Hides the status bar while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The Handler is created on the main thread, so the check runs there after 2000 ms, which
        // keeps the splash visible for that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] info = cm.getAllNetworkInfo();
                int i;
                // The loop stops at the first network in the CONNECTED state and starts the
                // permission chain once; i then stays below info.length.
                for (i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        checkCameraPer();
                        break;
                    }
                }
                // i reaches info.length only when no entry was connected, which includes an empty
                // array. Example: three entries with none connected leave i at 3 and show the
                // toast; a connected second entry leaves i at 1 and skips it.
                if (i == info.length) {
                    Toast.makeText(getApplicationContext(), "Internet Not Connected", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        },2000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request codes 1, 2 and 3 match those passed by checkCameraPer, checkWriteStoragePer and
        // checkReadStoragePer. An empty grantResults, from an interrupted request, is handled like
        // a denial, which asks again. A denial the system will no longer ask about (the user chose
        // not to be asked again) is not repeated: the toast stays, and the chain ends there.
        if (requestCode == 1) {
            // Each request names a single permission, so only the first result is read.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                checkWriteStoragePer();
            } else {
                new CToast(Splash_Screen_Activity.this).simpleToast("Camera permission is required", Toast.LENGTH_SHORT).show();
                if (canAskAgain(android.Manifest.permission.CAMERA, grantResults))
                    checkCameraPer();
            }
            return;
        }
        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                checkReadStoragePer();
            } else {
                if (canAskAgain(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults))
                    checkWriteStoragePer();
                new CToast(Splash_Screen_Activity.this).simpleToast("Storage permission is required", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (requestCode == 3) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                next_screen();
            } else {
                if (canAskAgain(android.Manifest.permission.READ_EXTERNAL_STORAGE, grantResults))
                    checkReadStoragePer();
                new CToast(Splash_Screen_Activity.this).simpleToast("Storage permission is required", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    private boolean isGranted(int permissionResult) {
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true without consulting the system when grantResults is empty; otherwise the answer
     * comes from shouldShowRequestPermissionRationale for that permission.
     */
    private boolean canAskAgain(String permission, int[] grantResults) {
        return grantResults.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    /**
     * Starts the chain. When camera access is already held it goes straight to the write storage
     * check; otherwise the answer arrives in onRequestPermissionsResult with code 1. Displaycount
     * counts the camera prompts made.
     */
    public void checkCameraPer() {
        int permissionResult = ContextCompat.checkSelfPermission(Splash_Screen_Activity.this, android.Manifest.permission.CAMERA);
        String[] permission = new String[]{android.Manifest.permission.CAMERA};

        if (isGranted(permissionResult)) {
            checkWriteStoragePer();
        } else {
            ActivityCompat.requestPermissions(this, permission, 1);
            Displaycount++;
        }
    }

    /**
     * A write permission that is already held opens the next screen at once, with no read check.
     * Only after write access is granted through the prompt (code 2) does the chain ask about read
     * storage.
     */
    public void checkWriteStoragePer() {
        int permissionResult = ContextCompat.checkSelfPermission(Splash_Screen_Activity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permission = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (isGranted(permissionResult)) {
            next_screen();
        } else {
            ActivityCompat.requestPermissions(this, permission, 2);
        }
    }

    /**
     * When read access is held it hands back to checkWriteStoragePer, which, with write access
     * granted by then, opens the next screen. A prompt here is answered with code 3.
     */
    public void checkReadStoragePer() {
        int permissionResult = ContextCompat.checkSelfPermission(Splash_Screen_Activity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] permission = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};

        if (isGranted(permissionResult)) {
            checkWriteStoragePer();
        } else {
            ActivityCompat.requestPermissions(this, permission, 3);
        }
    }

    public void next_screen() {

        // The TYPE extra "Home" goes to the login screen. finish removes the splash from the back
        // stack, so pressing back there does not return to it.
        Intent i = new Intent(Splash_Screen_Activity.this, Login_Activity.class);
        i.putExtra("TYPE", "Home");
        startActivity(i);
        finish();
    }
}
