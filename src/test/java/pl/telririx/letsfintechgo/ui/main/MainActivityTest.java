/*
 * Robolectric tests of MainActivity: they cover the camera permission request, the scanner
 * fragment in R.id.container, the flash toggle, the info dialog's links and back handling. Each
 * test gets a fresh server from Host before it runs, and the server is stopped after. Tests that
 * need the scanner go through withCamera, which grants the camera before setup() and keeps the
 * controller so lifecycle steps such as pause() can be driven later. Other tests build the
 * activity without the grant, so no scanner fragment is attached.
 */
package pl.telririx.letsfintechgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.vuforia.CameraDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pl.telririx.letsfintechgo.Host;
import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.ui.main.scanner.ScannerFragment;
import stub.api.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ApiStandIn server;

    @Before
    public void serveTargets() throws Exception {
        // Started again for every test, so no test sees another test's server; stopServer releases
        // it.
        server = Host.startServerWithTargets();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Assigned only by withCamera. JUnit makes a new instance for each test, so this is null in
     * tests that build their own controller.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Granting CAMERA before setup() means the permission is already held when the activity
     * starts, unlike the tests that get a request with code 1. Host.idle() then runs queued
     * main-thread work before the activity is returned.
     */
    private MainActivity withCamera() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Host.idle();
        return activity;
    }

    private static ScannerFragment scanner(MainActivity activity) {
        // Returns null while no fragment sits in R.id.container, as before the camera is granted.
        // The cast throws if a different fragment type is there.
        return (ScannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Each call pops one intent from the application's started-activity queue, asserts that it is
     * a chooser and returns the intent wrapped in EXTRA_INTENT. Calls must therefore match clicks
     * one to one.
     */
    private static Intent chosen() {
        Intent chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void theCameraIsRequestedAndOnceGrantedTheScannerIsShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With no camera grant, setup() leads to a request with code 1 whose first permission is
        // CAMERA, and no fragment has been attached yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));

        // The grant is recorded before the result callback so the permission is held when the
        // callback runs. Host.idle() then lets the fragment appear.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle();
        assertTrue(scanner(activity) != null);
    }

    @Test
    public void aRefusedCameraExplainsAndItsButtonGoesBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Feeds a denial for request code 1 without granting anything. The activity shows an alert
        // instead of the scanner, and the alert's positive button closes it and finishes the
        // activity.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFlashButtonTogglesTheTorchAndItsIcon() {
        MainActivity activity = withCamera();
        ImageView flash = activity.findViewById(R.id.flash_image);
        flash.performClick(); // before the engine runs only the flag and icon change
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertFalse(CameraDevice.getInstance().isFlashTorchOn());
        // A second click with the engine still not running switches the icon back to ic_flash_on.
        flash.performClick();
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());

        scanner(activity).onInitDone(null); // the session's success callback
        Host.idle();
        // Once the engine has started, each click also switches the real torch on CameraDevice.
        flash.performClick();
        assertTrue(CameraDevice.getInstance().isFlashTorchOn());
        flash.performClick();
        assertFalse(CameraDevice.getInstance().isFlashTorchOn());
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());

        flash.performClick();
        assertTrue(CameraDevice.getInstance().isFlashTorchOn());
        // With the torch on, pausing the activity turns it off and leaves the icon at ic_flash_on,
        // so no click is needed to reset it.
        controller.pause();
        assertFalse(CameraDevice.getInstance().isFlashTorchOn());
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theInfoDialogOpensEachLinkAndCloses() {
        MainActivity activity = withCamera();
        activity.findViewById(R.id.info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Every link starts its own chooser, and chosen() removes it straight away, so the next
        // click's intent is next in the queue.
        dialog.findViewById(R.id.web).performClick();
        Intent web = chosen();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.company.example/", web.getDataString());

        dialog.findViewById(R.id.email).performClick();
        Intent email = chosen();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("info@company.example", email.getData().getSchemeSpecificPart());

        dialog.findViewById(R.id.facebook).performClick();
        assertEquals("https://www.facebook.com/ExampleCompany/", chosen().getDataString());

        dialog.findViewById(R.id.youtube).performClick();
        Intent youtube = chosen();
        // The YouTube intent names no package, so any app that handles the URL can be picked.
        assertNull(youtube.getPackage());
        assertEquals("https://www.youtube.com/channel/UCexampleChannelId00000000", youtube.getDataString());

        dialog.findViewById(R.id.instagram).performClick();
        assertEquals("http://instagram.com/_u/examplestudio", chosen().getDataString());

        // Close dismisses the dialog itself and starts nothing.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOnTheScannerAsksBeforeLeaving() {
        MainActivity activity = withCamera();
        // While the scanner is shown, back opens a confirmation instead of finishing. Cancel keeps
        // the activity, and a second back builds a new dialog whose OK finishes it.
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(again.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutTheScannerGoesBack() {
        // Without the grant no scanner is attached, so back finishes at once and no dialog is ever
        // created.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
