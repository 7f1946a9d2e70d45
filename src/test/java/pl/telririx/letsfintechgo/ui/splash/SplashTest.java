/*
 * Robolectric tests of SplashActivity. They cover loading targets from the server, choosing the
 * tutorial or MainActivity, sending the location, the no-internet dialog with retry and exit,
 * recovery from a token error, request headers, the pinned-key check and the dialog for
 * unsupported devices. launch() builds the activity and answers its location permission request.
 * nextStarted() then waits for either a started activity or a visible dialog and pops the started
 * intent. Each test that starts a server has it stopped after.
 */
package pl.telririx.letsfintechgo.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.telririx.letsfintechgo.Host.app;
import static pl.telririx.letsfintechgo.Host.answerPermission;
import static pl.telririx.letsfintechgo.Host.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pl.telririx.letsfintechgo.Host;
import pl.telririx.letsfintechgo.api.ApiServiceFactory;
import pl.telririx.letsfintechgo.di.OkHttpClientFactory;
import pl.telririx.letsfintechgo.di.RetrofitFactory;
import pl.telririx.letsfintechgo.ui.dialog.NoInternetDialog;
import pl.telririx.letsfintechgo.ui.main.MainActivity;
import pl.telririx.letsfintechgo.ui.tutorial.TutorialActivity;
import pl.telririx.letsfintechgo.utils.AppPreferences;
import pl.telririx.letsfintechgo.utils.TokenStore;
import stub.api.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private ApiStandIn server;

    @After
    public void stopServer() throws Exception {
        // Server stays null in tests that start none, such as the exit and not-supported tests.
        if (server != null) server.stop();
    }

    private ActivityController<SplashActivity> launch(boolean grantLocation) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The grant or denial is passed to Host.answerPermission straight after setup().
        answerPermission(controller, grantLocation);
        return controller;
    }

    private Intent nextStarted(ActivityController<SplashActivity> controller) {
        // Returns as soon as a started activity is queued or the latest dialog is showing.
        // getNextStartedActivity then pops that intent, and returns null if a dialog came first.
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void targetsAreSavedThenTheTutorialOpensOnFirstStartAndMainAfterwards() throws Exception {
        // Port 0 here, unlike the retry test, which has to know its port before the server is up.
        server = Host.startServer("pko", 0);
        ActivityController<SplashActivity> first = launch(false);
        assertEquals(TutorialActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        // Four targets are saved in preferences, with vf-102 at index 1.
        assertEquals("vf-102", AppPreferences.getTargets(app()).targets.get(1).getVuforiaId());
        assertEquals(4, AppPreferences.getTargets(app()).targets.size());

        // Once the first start is marked done, a second launch opens MainActivity instead of the
        // tutorial.
        AppPreferences.markFirstStartDone(app());
        ActivityController<SplashActivity> second = launch(false);
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }

    @Test
    public void theServerGetsTheDeviceLocationOnlyWhenLocationIsGranted() throws Exception {
        server = Host.startServer("pko", 0);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // A network fix at 52.2297, 21.0122, stamped with the current time, is fed in before the
        // launch that grants location.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.2297);
        here.setLongitude(21.0122);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        nextStarted(launch(true));
        // requestsTo keeps arrival order. Index 0 is the granted launch, and index 1 is the denied
        // one, which must send 0.0 for both lat and lng.
        HttpUrl granted = server.requestsTo("targets").get(0).getRequestUrl();
        assertEquals(52.2297, Double.parseDouble(granted.queryParameter("lat")), 1e-9);
        assertEquals(21.0122, Double.parseDouble(granted.queryParameter("lng")), 1e-9);

        shadowOf(app()).denyPermissions("android.permission.ACCESS_COARSE_LOCATION");
        nextStarted(launch(false));
        HttpUrl refused = server.requestsTo("targets").get(1).getRequestUrl();
        assertEquals(0.0, Double.parseDouble(refused.queryParameter("lat")), 0);
        assertEquals(0.0, Double.parseDouble(refused.queryParameter("lng")), 0);
    }

    @Test
    public void aFailedLoadShowsNoInternetAndRetryLoadsOnceTheServerIsUp() throws Exception {
        // The base URL points at a free port where nothing listens yet, so the first load fails.
        // The server is then started on that same port so that retry reaches it.
        int port = ApiStandIn.freePort();
        System.setProperty("api.base.url", "https://localhost:" + port + "/");
        stub.keystore.AndroidKeyStoreStandIn.install();
        ActivityController<SplashActivity> controller = launch(false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        server = Host.startServer("pko", port);
        dialog.findViewById(pl.telririx.letsfintechgo.R.id.retry).performClick();
        // Retry closes the dialog first. The reload then succeeds, the tutorial opens and four
        // targets are saved.
        assertFalse(dialog.isShowing());
        assertEquals(TutorialActivity.class.getName(), nextStarted(controller).getComponent().getClassName());
        assertEquals(4, AppPreferences.getTargets(app()).targets.size());
    }

    @Test
    public void exitOnTheNoInternetDialogClosesTheSplash() throws Exception {
        // Nothing listens on this port, so the load fails into NoInternetDialog, and exit finishes
        // the splash.
        System.setProperty("api.base.url", "https://localhost:" + ApiStandIn.freePort() + "/");
        ActivityController<SplashActivity> controller = launch(false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
        ShadowDialog.getLatestDialog().findViewById(pl.telririx.letsfintechgo.R.id.exit).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anErrorTokenAnswerClearsTheTokenAndLoadsAgain() throws Exception {
        server = Host.startServer("pko", 0);
        // With a stale token saved and the next answer set to ERROR_TOKEN, the activity still
        // reaches the tutorial. It requests targets twice and never shows a dialog.
        TokenStore.instance.saveAccessToken(app(), "stale");
        server.failNextWith("ERROR_TOKEN");
        ActivityController<SplashActivity> controller = launch(false);
        assertEquals(TutorialActivity.class.getName(), nextStarted(controller).getComponent().getClassName());
        assertEquals(2, server.requestsTo("targets").size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyRequestSaysAndroidAndLaterCallsCarryTheIssuedToken() throws Exception {
        server = Host.startServer("pko", 0);
        nextStarted(launch(false));
        // The first token the server issued is the one now held by TokenStore.
        String issued = server.issuedTokens.get(0);
        assertEquals(issued, TokenStore.instance.getAccessToken(app()));

        // Builds the API service through the app's own factories, so saveRating goes through the
        // same client chain as the splash. blockingFirst waits for the answer.
        ApiServiceFactory.provideApiService(() -> RetrofitFactory.provideRetrofit(OkHttpClientFactory.createClient(app())))
                .saveRating("v-101", 1).blockingFirst();
        List<RecordedRequest> received = server.received;
        // Exactly two requests are made, both with isAndroid set to true. The targets load has no
        // Auth-token header, and the rating carries the issued token.
        assertEquals(2, received.size());
        for (RecordedRequest request : received) assertEquals("true", request.getHeader("isAndroid"));
        assertNull(received.get(0).getHeader("Auth-token"));
        assertEquals(issued, received.get(1).getHeader("Auth-token"));
        assertEquals("v-101", server.ratings.get(0).get("video_id"));
    }

    @Test
    public void aServerWithoutThePinnedKeyIsRefused() throws Exception {
        // Against this server, no request is ever recorded and no targets are saved, and the
        // failure shows as NoInternetDialog.
        server = Host.startServer("pko_v2", 0);
        launch(false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
        assertTrue(server.received.isEmpty());
        assertNull(AppPreferences.getTargets(app()));
    }

    @Test
    public void anEmulatorOrRootedDeviceGetsOnlyTheNotSupportedDialog() {
        // Two separate device conditions, each checked on a fresh activity: first a build
        // fingerprint, then, after a reset, test-keys tags.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
        assertNotSupported();
        ShadowBuild.reset();
        ShadowBuild.setTags("test-keys");
        assertNotSupported();
    }

    private void assertNotSupported() {
        // No permission may be requested. The dialog's positive button finishes the activity, and
        // ShadowDialog.reset clears the latest dialog so the second check reads only its own.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(controller.get().isFinishing());
        ShadowDialog.reset();
    }
}
