/*
 * Walks the app end to end under Robolectric with native graphics against a local API server: it
 * fixes a network location, launches from the package's launch intent, grants location, pages
 * through the tutorial, grants the camera and waits for the scanner. Each next screen is built
 * from the intent the previous one fired. At every step it prints the visible texts and saves a
 * PNG of the window, and at the end it lists each request the server recorded with its isAndroid
 * and Auth-token headers.
 */
package pl.telririx.letsfintechgo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.api.ApiStandIn;

/**
 * The start command (README): runs the app on the Robolectric host against the API stand-in, as a
 * new user would, doing only the host's and the user's part, and shows each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Started before any screen so the first API call already has a server to reach.
        ApiStandIn server = Host.startServer("pko", 0);
        Location here = new Location(LocationManager.NETWORK_PROVIDER); // where the device is
        here.setLatitude(52.2297);
        here.setLongitude(21.0122);
        here.setTime(System.currentTimeMillis());
        // Given the current time and simulated before launch, so it is already the last known
        // network fix when a screen asks.
        shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        ActivityController<? extends Activity> splash = start(
                Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        show("1-splash", splash.get());
        Host.answerPermission(splash, true); // location: allowed

        ActivityController<? extends Activity> tutorial = startNext(splash.get());
        show("2-tutorial", tutorial.get());
        View button = tutorial.get().findViewById(R.id.start);
        // Three Next clicks show pages 2 to 4; the click after the loop leaves the tutorial.
        for (int page = 2; page <= 4; page++) {
            button.performClick(); // Next
            // Idling lets the page change settle before the screen is captured.
            Host.idle();
            show("2-tutorial-page-" + page, tutorial.get());
        }
        button.performClick(); // Start

        ActivityController<? extends Activity> main = startNext(tutorial.get());
        show("3-main", main.get());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA); // camera: allowed
        // The grant is recorded on the application first so later permission checks pass, then the
        // result goes straight to the activity with request code 1.
        main.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The scanner counts as reached once the server has seen a getSocketerUrl request; waitFor
        // throws if none arrives.
        Host.waitFor(() -> !server.requestsTo("getSocketerUrl").isEmpty());
        show("4-scanner", main.get());

        System.out.println("\n== what the API stand-in received ==");
        for (RecordedRequest request : server.received) {
            System.out.println(request.getMethod() + " " + request.getPath()
                    + "  isAndroid=" + request.getHeader("isAndroid") + "  Auth-token=" + request.getHeader("Auth-token"));
        }
        server.stop();
    }

    private static ActivityController<? extends Activity> startNext(Activity from) throws Exception {
        // Polls until the screen has fired an intent, then takes it off the queue, so the same
        // intent is not started twice.
        Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void show(String name, Activity activity) {
        // Idling first finishes pending main-thread work before texts are read.
        Host.idle();
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only while showing; its texts follow the
        // screen's.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        Object fragment = activity instanceof androidx.fragment.app.FragmentActivity
                ? ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container) : null;
        System.out.println("\n== " + name + ": " + activity.getClass().getSimpleName()
                + (fragment == null ? "" : " / " + fragment.getClass().getSimpleName()) + " ==");
        for (String text : texts) System.out.println("  " + text);
        try {
            // A 0x0 root makes createBitmap throw; that, like any other drawing failure, lands in
            // the catch below.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            root.draw(canvas);
            if (dialog != null && dialog.isShowing()) { // a dialog is a window of its own: drawn on top
                View window = dialog.getWindow().getDecorView();
                // Centres the dialog on the screen: a 1080x1920 root with a 900x600 dialog shifts
                // by (90, 660).
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            File file = new File("target/screens/" + name + ".png");
            // Creates target/screens under the working directory if missing; a picture of the same
            // name is overwritten.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (drawn: " + file + ")");
        } catch (Throwable cannotDraw) {
            System.out.println("  (this host can't draw: " + cannotDraw + ")");
        }
    }

    private static void collect(View view, List<String> texts) {
        // A GONE or INVISIBLE view hides its whole subtree from the listing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Depth-first, each view before its children; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
