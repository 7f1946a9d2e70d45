/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

/** One target the camera sees in a frame, facing the camera at a fixed distance. */
public class TrackableResult {
    public static final int TRACKED = 2;
    private final ImageTarget trackable;
    private final Matrix34F pose = new Matrix34F();

    TrackableResult(ImageTarget trackable, float distance) {
        this.trackable = trackable;
        pose.setData(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, distance});
    }

    public Trackable getTrackable() {
        return trackable;
    }

    public int getStatus() {
        return TRACKED;
    }

    public Matrix34F getPose() {
        return pose;
    }
}
