/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public class PositionalDeviceTracker extends Tracker {
    public static int getClassType() {
        return 2;
    }
}
