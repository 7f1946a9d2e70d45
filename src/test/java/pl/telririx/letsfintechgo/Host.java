package pl.telririx.letsfintechgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.api.ApiStandIn;
import stub.keystore.AndroidKeyStoreStandIn;

/**
 * The host's part in tests: the API stand-in on this machine, the device keystore, permission
 * answers and waiting for the app's background work.
 */
public final class Host {

    private Host() {
    }

    /** Starts the API stand-in and points the app at it. */
    public static ApiStandIn startServer(String keystore, int port) throws Exception {
        AndroidKeyStoreStandIn.install();
        ApiStandIn server = new ApiStandIn().start(keystore, port);
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** Starts the API stand-in and saves its targets, as the splash screen does. */
    public static ApiStandIn startServerWithTargets() throws Exception {
        ApiStandIn server = startServer("pko", 0);
        pl.telririx.letsfintechgo.api.ApiService api = pl.telririx.letsfintechgo.api.ApiServiceFactory.provideApiService(
                () -> pl.telririx.letsfintechgo.di.RetrofitFactory.provideRetrofit(
                        pl.telririx.letsfintechgo.di.OkHttpClientFactory.createClient(app())));
        pl.telririx.letsfintechgo.utils.AppPreferences.saveTargets(app(),
                api.getTargets(new android.location.Location("")).blockingFirst().getData());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user answers the app's last permission request. */
    public static void answerPermission(ActivityController<? extends Activity> controller, boolean granted) {
        idle();
        Activity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (granted) shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // the system's permission dialog paused the screen; it resumes once answered
        controller.pause().resume();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work included), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
