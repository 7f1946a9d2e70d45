/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

import java.util.ArrayList;
import java.util.List;

/** The camera: it sees the one target put in front of it with {@link #showTarget}. */
public class CameraDevice {
    public static final class FOCUS_MODE {
        public static final int FOCUS_MODE_NORMAL = 0;
        public static final int FOCUS_MODE_TRIGGERAUTO = 1;
        public static final int FOCUS_MODE_CONTINUOUSAUTO = 2;
    }

    private static final CameraDevice instance = new CameraDevice();
    private boolean initialized;
    private boolean started;
    private boolean torch;
    private ImageTarget target;

    public static CameraDevice getInstance() {
        return instance;
    }

    public boolean init() {
        initialized = true;
        return true;
    }

    public boolean deinit() {
        initialized = started = torch = false;
        return true;
    }

    public boolean start() {
        started = initialized;
        return started;
    }

    public boolean stop() {
        started = torch = false;
        return true;
    }

    public boolean setFocusMode(int mode) {
        return started;
    }

    public boolean setFlashTorchMode(boolean on) {
        if (!started) return false;
        torch = on;
        return true;
    }

    public boolean isFlashTorchOn() {
        return torch;
    }

    /** Puts a printed target (its unique id and size) in front of the camera; null takes it away. */
    public void showTarget(String uniqueTargetId, float width, float height) {
        target = uniqueTargetId == null ? null : new ImageTarget(uniqueTargetId, width, height);
    }

    State capture() {
        List<TrackableResult> results = new ArrayList<>();
        if (started && target != null) {
            results.add(new TrackableResult(target, target.getSize().getData()[0] * 2f));
        }
        return new State(results);
    }
}
