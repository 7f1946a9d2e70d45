/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

/** A 4x4 column-major matrix, as GL takes it. */
public class Matrix44F {
    private float[] data = new float[16];

    public float[] getData() {
        return data;
    }

    public void setData(float[] data) {
        this.data = data.clone();
    }
}
