/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public class Vec2F {
    private final float[] data;

    public Vec2F(float x, float y) {
        data = new float[]{x, y};
    }

    public float[] getData() {
        return data;
    }
}
