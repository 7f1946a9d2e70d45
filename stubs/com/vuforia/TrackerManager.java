/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

import java.util.HashMap;
import java.util.Map;

public class TrackerManager {
    private static final TrackerManager instance = new TrackerManager();
    private final Map<Integer, Tracker> trackers = new HashMap<>();

    public static TrackerManager getInstance() {
        return instance;
    }

    /**
     * In this stub a second call for the same type returns the existing tracker; Vuforia instead
     * returns null for a tracker that is already initialised.
     */
    public Tracker initTracker(int type) {
        if (!Vuforia.isInitialized()) return null;
        Tracker tracker = trackers.get(type);
        if (tracker == null) {
            tracker = type == ObjectTracker.getClassType() ? new ObjectTracker() : new PositionalDeviceTracker();
            trackers.put(type, tracker);
        }
        return tracker;
    }

    public Tracker getTracker(int type) {
        return trackers.get(type);
    }

    public boolean deinitTracker(int type) {
        return trackers.remove(type) != null;
    }
}
