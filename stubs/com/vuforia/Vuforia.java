/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public final class Vuforia {
    private static boolean initialized;
    private static UpdateCallbackInterface callback;

    private Vuforia() {
    }

    /** Returns the progress in percent; 100 when done. */
    public static int init() {
        initialized = true;
        return 100;
    }

    public static void deinit() {
        initialized = false;
        callback = null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean requiresAlpha() {
        return false;
    }

    public static void registerCallback(UpdateCallbackInterface updateCallback) {
        callback = updateCallback;
    }

    static void update(State state) {
        if (callback != null) callback.Vuforia_onUpdate(state);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }
}
