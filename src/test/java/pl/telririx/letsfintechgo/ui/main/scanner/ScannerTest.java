/*
 * Robolectric tests of ScannerFragment inside MainActivity, from session start through
 * recognition, playback, PIN unlock, links, rating, statistics and timeout. Setup starts the
 * server, registers a 6000 ms media entry for each saved target's first video, grants camera and
 * coarse location, and builds the activity. sessionStarted must run before see() or any renderer
 * use: it reports a successful init, takes the renderer and creates its surface. see() puts a
 * target in front of CameraDevice and draws one frame off the main thread, and advance() moves the
 * main looper's clock, which drives every timer and video end the tests wait for.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.vuforia.CameraDevice;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pl.telririx.letsfintechgo.Host;
import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.models.Targets;
import pl.telririx.letsfintechgo.ui.main.MainActivity;
import pl.telririx.letsfintechgo.utils.AppPreferences;
import pl.telririx.letsfintechgo.utils.misc.ScannerRenderer;
import pl.telririx.letsfintechgo.utils.misc.TargetVideo;
import pl.telririx.letsfintechgo.utils.vuforia.render.CameraView;
import stub.api.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    /**
     * Duration given to every registered video. Advancing by this much lets a started video reach
     * its end, which triggers the rating and link-at-end cases.
     */
    private static final int VIDEO_MS = 6000;
    private ApiStandIn server;
    private MainActivity activity;
    private ScannerFragment scanner;
    /**
     * Set only by sessionStarted; null in tests that never call it.
     */
    private ScannerRenderer renderer;

    @Before
    public void openTheScanner() throws Exception {
        server = Host.startServerWithTargets();
        // Registers each saved target's first video file with ShadowMediaPlayer so that the slot
        // can load a source with a known length. The session test below expects every slot to be
        // READY.
        for (Targets.Target target : AppPreferences.getTargets(Host.app()).targets) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(target.getVideos().get(0).getFile()),
                    new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
        }
        // Both permissions are granted before setup() so that the activity starts with them
        // already held.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        scanner = (ScannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void stopServer() throws Exception {
        // CameraDevice is reached through getInstance(), so a target left showing would carry into
        // the next test; clearing it here resets that.
        CameraDevice.getInstance().showTarget(null, 0, 0);
        server.stop();
    }

    /** What the session reports once it has started: the tests go on behind the cloud's refusal. */
    private void sessionStarted() throws Exception {
        // A null init result takes the success path, and only after that does getRenderer() return
        // the renderer the later steps use.
        scanner.onInitDone(null);
        Host.idle();
        renderer = scanner.getRenderer();
        // The surface callbacks run on a separate thread with a 320 by 470 surface; later taps use
        // its centre, (160, 235).
        onGlThread(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 320, 470);
        });
        Host.idle();
    }

    /**
     * Starts the work on a new thread and joins it, so the renderer runs off the main looper while
     * the test waits for it to finish. Any UI work it posts still needs Host.idle().
     */
    private static void onGlThread(Runnable work) throws InterruptedException {
        Thread gl = new Thread(work);
        gl.start();
        gl.join();
    }

    /** The camera sees the printed target for one frame. */
    private void see(String vuforiaId) throws Exception {
        // Shows the id at point (200, 100) to CameraDevice. One onDrawFrame lets the renderer
        // notice it, and idle runs whatever UI work follows.
        CameraDevice.getInstance().showTarget(vuforiaId, 200f, 100f);
        onGlThread(() -> renderer.onDrawFrame(null));
        Host.idle();
    }

    private static void advance(long ms) {
        // Runs every main-looper task due within the next ms. Nothing time-based in these tests
        // moves without it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private TargetVideo video(int slot) {
        return scanner.getTargetVideos()[slot];
    }

    private void tap(float x, float y) {
        // A down at now and an up 50 ms later at the same point make one tap. The 500 ms advance
        // lets any delayed handling run before the test asserts.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(500);
    }

    @Test
    public void theSessionStartsAndTheCloudRefusalIsShown() {
        // Right after attach there are 5 textures and 4 video slots, and the loading indicator is
        // visible and animated.
        assertEquals(5, scanner.getTextures().size());
        assertEquals(4, scanner.getTargetVideos().length);
        View loading = scanner.getView().findViewById(R.id.loading_indicator);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNotNull(loading.getAnimation());
        // Waits until the server has recorded a getSocketerUrl request. The latest dialog is then
        // expected to be the refusal with an OK button.
        Host.waitFor(() -> !server.requestsTo("getSocketerUrl").isEmpty());

        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("Rozpoznawanie w chmurze odmówiło dostępu.",
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", refusal.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void behindItTheCameraViewRendererAndOverlaysStandAsThePresenterSetsThem() throws Exception {
        sessionStarted();
        // The camera view must be a child of the container and a CameraView, and the loading
        // indicator is gone once the session has started.
        assertTrue(scanner.getContainer().indexOfChild(scanner.getCameraView()) >= 0);
        assertTrue(scanner.getCameraView() instanceof CameraView);
        assertEquals(View.GONE, scanner.getView().findViewById(R.id.loading_indicator).getVisibility());
        // Every overlay is added to the container up front, so showing one only means changing its
        // visibility.
        for (View overlay : new View[]{scanner.getLoadingOverlay(), scanner.getScannerAnimView(), scanner.getLinkContainer(),
                scanner.getPinContainer(), scanner.getTimeoutView(), scanner.getInstructionView(), scanner.getRatingView(), scanner.getNoInternetView()}) {
            assertTrue(scanner.getContainer().indexOfChild(overlay) >= 0);
        }
        assertEquals(View.VISIBLE, scanner.getScannerAnimView().getVisibility());
        assertEquals(View.GONE, scanner.getPinContainer().getVisibility());
        assertEquals(View.GONE, scanner.getRatingView().getVisibility());
        assertEquals(View.GONE, scanner.getNoInternetView().getVisibility());
        for (int slot = 0; slot < 4; slot++) {
            assertEquals(TargetVideo.PlayerState.READY, video(slot).getState()); // each slot's source loaded
        }
        advance(1000); // the restart timer ends: the session timer takes over
        assertEquals(View.GONE, scanner.getTimeoutView().getVisibility());
    }

    @Test
    public void aRecognisedAutoplayTargetPlaysItsVideoAndBackPausesTheOthers() throws Exception {
        sessionStarted();
        // vf-101 plays at once in slot 0 and hides the instructions.
        see("vf-101");
        assertTrue(video(0).isPlaying());
        assertEquals(View.GONE, scanner.getInstructionView().getVisibility());

        see("vf-104"); // no autoplay: a tap inside it plays it
        // vf-104 maps to target index 3 and does not autoplay. A tap in the corner at (5, 5)
        // leaves it stopped, while a tap at the screen centre starts it.
        assertEquals(3, scanner.getTargetIndex());
        assertFalse(video(3).isPlaying());
        tap(5, 5);
        assertFalse(video(3).isPlaying());
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        tap(screen.widthPixels / 2f, screen.heightPixels / 2f);
        assertTrue(video(3).isPlaying());

        // A back key-up on the fragment view pauses slot 3 and resumes slot 0, the video that was
        // playing before.
        scanner.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(video(3).isPlaying());
        assertTrue(video(0).isPlaying());
    }

    @Test
    public void offlineARecognisedTargetShowsTheNoInternetView() throws Exception {
        sessionStarted();
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. Recognising vf-101 then shows the
        // no-internet view instead of playing slot 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        see("vf-101");
        assertEquals(View.VISIBLE, scanner.getNoInternetView().getVisibility());
        assertFalse(video(0).isPlaying());
    }

    @Test
    public void aPasswordTargetAsksForThePinAndOnlyTheRightOneUnlocksIt() throws Exception {
        sessionStarted();
        see("vf-102");
        assertEquals(View.VISIBLE, scanner.getPinContainer().getVisibility());
        assertFalse(video(1).isPlaying());
        PinView pin = scanner.getPinContainer().findViewById(R.id.pin);

        // The wrong PIN is cleared some time later, so the test waits for the empty field before
        // checking the error background and that the container is still shown.
        pin.setText("1111");
        Host.waitFor(() -> pin.getText().length() == 0);
        assertEquals(R.drawable.bacground_password_error, shadowOf(pin.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, scanner.getPinContainer().getVisibility());

        // The right PIN hides the container after a second checkTargetPassword request. readUtf8
        // drains the body buffer, so this body can be read only once.
        pin.setText("2468");
        Host.waitFor(() -> scanner.getPinContainer().getVisibility() == View.GONE);
        assertEquals(2, server.requestsTo("checkTargetPassword").size());
        assertTrue(server.requestsTo("checkTargetPassword").get(1).getBody().readUtf8().contains("\"password\":\"2468\""));
        see("vf-102"); // drawn now, so recognised
        assertTrue(video(1).isPlaying());
        assertEquals("Zobacz ofertę", ((TextView) scanner.getLinkContainer().findViewById(R.id.link)).getText().toString());
    }

    @Test
    public void linkButtonsRatingAndAutoOpenFollowTheDelayMode() throws Exception {
        sessionStarted();
        see("vf-103"); // delay mode 2: the link button on recognition
        TextView link = scanner.getLinkContainer().findViewById(R.id.link);
        assertEquals(View.VISIBLE, scanner.getLinkContainer().getVisibility());
        assertEquals("Załóż lokatę", link.getText().toString());
        // Clicking the link starts a VIEW activity with the target's URL.
        link.performClick();
        assertEquals("https://bank.example/lokata", shadowOf(activity).getNextStartedActivity().getDataString());

        // The target stays set on CameraDevice without a frame being drawn, while the clock runs
        // slot 2 to its end.
        CameraDevice.getInstance().showTarget("vf-103", 200f, 100f);
        advance(VIDEO_MS); // the video ends: unrated, so the rating comes first
        assertEquals(View.VISIBLE, scanner.getRatingView().getVisibility());
        // A like posts value 1 for v-103 and sets the preference flag keyed by that video id. The
        // rating view then hides and the link opens.
        scanner.getRatingView().findViewById(R.id.like).performClick();
        Host.waitFor(() -> AppPreferences.getFlag(Host.app(), "v-103"));
        Map<String, String> rating = server.ratings.get(0);
        assertEquals("v-103", rating.get("video_id"));
        assertEquals("1", rating.get("value"));
        assertEquals(View.GONE, scanner.getRatingView().getVisibility());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://bank.example/lokata", opened.getDataString());

        // Replaying from 0 after the flag is set skips the rating, and the link opens as soon as
        // the video ends.
        video(2).play(0);
        advance(VIDEO_MS); // rated now: the link opens at once
        assertEquals(View.GONE, scanner.getRatingView().getVisibility());
        assertEquals("https://bank.example/lokata", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void unlikeRatesZeroAndModeThreeShowsTheLinkAtTheEnd() throws Exception {
        sessionStarted();
        see("vf-104");
        // Taps the centre of the 320 by 470 surface on recognised vf-104. Slot 3 is then played
        // from 0 and run to its end, so the rating appears.
        tap(160, 235);
        video(3).play(0);
        advance(VIDEO_MS);
        // An unlike posts value 0, and the link container stays hidden.
        scanner.getRatingView().findViewById(R.id.unlike).performClick();
        Host.waitFor(() -> !server.ratings.isEmpty());
        assertEquals("0", server.ratings.get(0).get("value"));
        assertEquals(View.GONE, scanner.getLinkContainer().getVisibility()); // a dislike shows no link
        Host.waitFor(() -> AppPreferences.getFlag(Host.app(), "v-104"));

        // The second playthrough is already rated, so mode three shows the link when the video
        // ends, and slot 3 does not start again.
        video(3).play(0);
        advance(VIDEO_MS);
        assertEquals(View.VISIBLE, scanner.getLinkContainer().getVisibility());
        assertEquals("Oblicz ratę", ((TextView) scanner.getLinkContainer().findViewById(R.id.link)).getText().toString());
        assertFalse(video(3).isPlaying()); // no autoplay, so it does not play again
    }

    @Test
    public void aPlayingVideoSendsStatisticsOverTheSocket() throws Exception {
        sessionStarted();
        see("vf-101");
        // 3000 ms is half of VIDEO_MS. By then at least one play_video event must reach the
        // server, with the target and video ids, the slot's viewing id and a device id.
        advance(3000);
        Host.waitFor(() -> !server.stats.isEmpty());
        Map<String, Object> event = server.stats.get(0);
        assertEquals("play_video", event.get("action_type"));
        assertEquals("101", event.get("target_id"));
        assertEquals("v-101", event.get("target_video_id"));
        assertEquals(video(0).getViewingId(), event.get("id_video_uuid"));
        assertNotNull(event.get("device_id"));
    }

    @Test
    public void withoutRecognitionTheSessionTimesOutUntilTheOverlayIsTapped() throws Exception {
        sessionStarted();
        View flash = activity.findViewById(R.id.flash_image);
        // After 62000 ms with no target seen, the timeout view shows, the instructions and flash
        // button hide, and setFlashTorchMode returns false because the camera is stopped.
        advance(62000);
        assertEquals(View.VISIBLE, scanner.getTimeoutView().getVisibility());
        assertEquals(View.GONE, scanner.getInstructionView().getVisibility());
        assertEquals(View.GONE, flash.getVisibility());
        assertFalse(CameraDevice.getInstance().setFlashTorchMode(false)); // the camera is stopped

        // Tapping the timeout overlay brings the camera back: the flash button returns, torch
        // calls succeed again, and 61000 ms more with no target brings the timeout back.
        scanner.getTimeoutView().performClick();
        assertEquals(View.GONE, scanner.getTimeoutView().getVisibility());
        assertEquals(View.VISIBLE, flash.getVisibility());
        assertTrue(CameraDevice.getInstance().setFlashTorchMode(false));
        advance(61000);
        assertEquals(View.VISIBLE, scanner.getTimeoutView().getVisibility());
    }
}
