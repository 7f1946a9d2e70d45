/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

/** A 3x4 row-major pose: rotation and translation. */
public class Matrix34F {
    private float[] data = new float[12];

    public float[] getData() {
        return data;
    }

    public void setData(float[] data) {
        this.data = data.clone();
    }
}
