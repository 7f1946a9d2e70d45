/*
 * Drives the AR session's lifecycle through the engine's and camera's static singletons, while the
 * ScannerController does the tracker work and hears of each outcome. init must come first; start
 * opens the camera and trackers, pauseAR and resumeAR wrap the engine's own pause and resume, and
 * stopAR tears everything down. The started flag records whether start succeeded, so pause and
 * resume touch the camera and trackers only after a successful start.
 */
package pl.telririx.letsfintechgo.utils.misc;

import android.app.Activity;

import com.vuforia.CameraDevice;
import com.vuforia.Vuforia;

import pl.telririx.letsfintechgo.utils.vuforia.session.ScannerController;
import pl.telririx.letsfintechgo.utils.vuforia.session.ScannerException;

/**
 * Starts, pauses, resumes and stops the AR engine and camera, and calls its controller at each
 * step.
 */
public class VuforiaSession {

    private final ScannerController controller;
    private Activity activity;
    private int screenOrientation;
    private boolean started;

    public VuforiaSession(ScannerController controller) {
        this.controller = controller;
    }

    /**
     * Initialises the engine, the trackers and the tracking data, then reports on the UI thread:
     * null on success, else the first step that failed.
     */
    public void init(Activity activity, int screenOrientation) {
        this.activity = activity;
        this.screenOrientation = screenOrientation;
        ScannerException error = null;
        // Steps run in order and stop at the first failure; any engine result below 100 counts as
        // a failure.
        if (Vuforia.init() < 100) {
            error = new ScannerException("Nie udało się uruchomić silnika AR.");
        } else if (!controller.initTrackers()) {
            error = new ScannerException("Nie udało się uruchomić śledzenia obrazów.");
        } else if (!controller.loadTrackerData()) {
            error = new ScannerException("Rozpoznawanie w chmurze odmówiło dostępu.");
        } else {
            // The per-frame callback is registered only when every step succeeded.
            Vuforia.registerCallback(controller::onVuforiaUpdate);
        }
        final ScannerException result = error;
        // The outcome is posted to the UI thread, so init may run on a worker thread; the
        // controller gets null on success.
        activity.runOnUiThread(() -> controller.onInitDone(result));
    }

    public void start() {
        CameraDevice camera = CameraDevice.getInstance();
        // If the camera fails to initialise or start, the trackers stay off and started stays
        // false.
        if (!camera.init() || !camera.start()) return;
        started = true;
        controller.startTrackers();
    }

    public void pauseAR() {
        if (started) {
            controller.stopTrackers();
            CameraDevice.getInstance().stop();
            CameraDevice.getInstance().deinit();
        }
        // The engine is paused even when start never succeeded.
        Vuforia.onPause();
    }

    public void resumeAR() {
        // The engine resumes before the camera restarts; the camera's results are not checked
        // here.
        Vuforia.onResume();
        if (started) {
            CameraDevice.getInstance().init();
            CameraDevice.getInstance().start();
            controller.startTrackers();
            controller.onSessionResumed();
            controller.onCameraRestarted();
        }
    }

    public void stopAR() throws ScannerException {
        // Every teardown step runs even when an earlier one fails, so the camera and engine are
        // released in any case; failures are reported together at the end.
        boolean stopped = controller.stopTrackers();
        boolean unloaded = controller.unloadTrackerData();
        boolean released = controller.deinitTrackers();
        CameraDevice.getInstance().stop();
        CameraDevice.getInstance().deinit();
        Vuforia.deinit();
        started = false;
        if (!stopped || !unloaded || !released) {
            throw new ScannerException("Nie udało się zatrzymać sesji AR.");
        }
    }

    /**
     * Re-reads the screen after a configuration change.
     */
    public void refresh() {
        // Before init the activity is null and the stored orientation is kept.
        if (activity != null) {
            screenOrientation = activity.getResources().getConfiguration().orientation;
        }
    }

    public int getDisplayConfig() {
        return screenOrientation;
    }
}
