/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

/**
 * Cloud recognition. The cloud service checks the access and secret keys: this stand-in for it
 * accepts none, so initialisation always ends refused.
 */
public class TargetFinder {
    public static final int INIT_DEFAULT = 0;
    public static final int INIT_RUNNING = 1;
    public static final int INIT_SUCCESS = 2;
    public static final int INIT_ERROR_SERVICE_NOT_AVAILABLE = -2;
    public static final int UPDATE_NO_MATCH = 0;
    private int initState = INIT_DEFAULT;
    private boolean recognising;

    public boolean startInit(String accessKey, String secretKey) {
        if (initState == INIT_RUNNING) return false;
        initState = INIT_RUNNING;
        return true;
    }

    public void waitUntilInitFinished() {
        if (initState == INIT_RUNNING) initState = INIT_ERROR_SERVICE_NOT_AVAILABLE;
    }

    public int getInitState() {
        return initState;
    }

    public boolean startRecognition() {
        recognising = initState == INIT_SUCCESS;
        return recognising;
    }

    public boolean stop() {
        recognising = false;
        return true;
    }

    public void clearTrackables() {
    }

    public TargetFinderQueryResult updateQueryResults() {
        return new TargetFinderQueryResult(UPDATE_NO_MATCH);
    }

    public boolean enableTracking(TargetSearchResult result) {
        return false;
    }
}
