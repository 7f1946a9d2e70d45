package pl.telririx.letsfintechgo.utils.vuforia.session;

import com.vuforia.State;

/**
 * What VuforiaSession asks of its screen while it starts, runs and stops the AR session.
 */
public interface ScannerController {

    /** Initialises the trackers. */
    boolean isPlayingVideo();

    /** Loads the tracking data (cloud recognition). */
    boolean isVideoPlaying2();

    /** Starts the trackers. */
    boolean hasPendingScan();

    /** Stops the trackers. */
    boolean isScanning();

    /** Unloads the tracking data. */
    boolean canScan();

    /** Deinitialises the trackers. */
    boolean hasTarget();

    /** Initialisation finished: null on success. */
    void onScannerError(ScannerException exception);

    /** Called for every camera frame. */
    void onTrackingState(State state);

    /** The session was resumed. */
    void onTrackingStopped();

    /** The camera was restarted after a resume. */
    void onScannerResumed();
}
