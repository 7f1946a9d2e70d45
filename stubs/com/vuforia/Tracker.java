/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public class Tracker {
    private boolean started;

    public boolean start() {
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }
}
