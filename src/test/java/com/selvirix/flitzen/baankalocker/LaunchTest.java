/*
 * Tests the splash screen's startup decisions: a disconnected network, permissions already held,
 * and the camera-then-storage permission chain. startSplash() builds the activity and lets delayed
 * startup work run. answer() feeds a permission result back through Activity's non-public dispatch
 * method, so the activity's own result handling runs as it would on a device. Assertions read what
 * the shadows recorded: the latest toast, the last permission request and the next started
 * activity.
 */
package com.selvirix.flitzen.baankalocker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.selvirix.flitzen.baankalocker.Activity.Login_Activity;
import com.selvirix.flitzen.baankalocker.Activity.Splash_Screen_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash screen's network check and permission chain. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Splash_Screen_Activity startSplash() {
        Splash_Screen_Activity splash = Robolectric.buildActivity(Splash_Screen_Activity.class).setup().get();
        // The two idle seconds let work the splash posts with a delay run before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /** Hands a permission answer back the way the framework does, which ends the request in flight. */
    private void answer(Splash_Screen_Activity splash, int requestCode, String permission, int result) {
        // The extras use the key names the framework packs permission results under, with one name
        // and one result so the arrays line up index by index.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The call goes through reflection because the method is not public API.
        ReflectionHelpers.callInstanceMethod(splash, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void withoutNetworkTheSplashToastsAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the connectivity shadow knows is replaced by a disconnected one of the
        // same type, so whichever type the splash asks about reports no connection.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }

        Splash_Screen_Activity splash = startSplash();

        assertEquals("Internet Not Connected", ShadowToast.getTextOfLatestToast());
        // No next activity shows the splash stayed put instead of moving on.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withThePermissionsHeldTheSplashOpensTheLogin() {
        // All three are granted before the splash is built, so its check finds nothing to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Splash_Screen_Activity splash = startSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the login screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theChainAsksCameraAgainWhenRefusedThenWriteStorage() {
        Splash_Screen_Activity splash = startSplash();
        ShadowActivity shadow = shadowOf(splash);

        // The chain opens with the camera request under request code 1.
        ShadowActivity.PermissionsRequest camera = shadow.getLastRequestedPermission();
        assertEquals(1, camera.requestCode);
        // A rationale flag of true marks the refusal as one the app may ask about again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(splash, 1, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals("Camera permission is required", ShadowToast.getTextOfLatestToast());
        // A different request object means camera was asked for a second time, still under code 1,
        // as the next line checks.
        assertNotSame(camera, shadow.getLastRequestedPermission());
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);

        // The grant is recorded before the answer so the shadow's permission state agrees with the
        // granted result that follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(splash, 1, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        // After camera is granted, the chain moves on to write storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aRefusalThatMayNotBeAskedAgainEndsTheChainWithItsToast() {
        Splash_Screen_Activity splash = startSplash();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest camera = shadow.getLastRequestedPermission();

        // With no rationale set, the refusal counts as one that may not be asked again.
        answer(splash, 1, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals("Camera permission is required", ShadowToast.getTextOfLatestToast());
        // The same request object means no new request followed the toast.
        assertSame(camera, shadow.getLastRequestedPermission());
    }
}
