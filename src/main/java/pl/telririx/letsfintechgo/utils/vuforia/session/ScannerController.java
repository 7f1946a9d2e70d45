package pl.telririx.letsfintechgo.utils.vuforia.session;

import com.vuforia.State;

/**
 * What VuforiaSession asks of its screen while it starts, runs and stops the AR session.
 */
public interface ScannerController {

    /** Initialises the trackers. */
    boolean initTrackers();

    /** Loads the tracking data (cloud recognition). */
    boolean loadTrackerData();

    /** Starts the trackers. */
    boolean startTrackers();

    /** Stops the trackers. */
    boolean stopTrackers();

    /** Unloads the tracking data. */
    boolean unloadTrackerData();

    /** Deinitialises the trackers. */
    boolean deinitTrackers();

    /** Initialisation finished: null on success. */
    void onInitDone(ScannerException exception);

    /** Called for every camera frame. */
    void onVuforiaUpdate(State state);

    /** The session was resumed. */
    void onSessionResumed();

    /** The camera was restarted after a resume. */
    void onCameraRestarted();
}
