/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

import java.util.Collections;
import java.util.List;

public class State {
    private final List<TrackableResult> results;

    State(List<TrackableResult> results) {
        this.results = Collections.unmodifiableList(results);
    }

    public Iterable<TrackableResult> getTrackableResults() {
        return results;
    }
}
