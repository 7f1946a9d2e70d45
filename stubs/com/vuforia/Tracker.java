/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public class Tracker {
    public boolean start() {
        return true;
    }

    public void stop() {
    }
}
