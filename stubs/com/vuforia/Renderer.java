/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

/** Frames come from what the stand-in camera sees while it is started. */
public class Renderer {
    private static final Renderer instance = new Renderer();

    public static Renderer getInstance() {
        return instance;
    }

    public State begin() {
        State state = CameraDevice.getInstance().capture();
        Vuforia.update(state);
        return state;
    }

    public void end() {
    }
}
