/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public class ImageTarget extends Trackable {
    private final String uniqueTargetId;
    private final Vec3F size;

    ImageTarget(String uniqueTargetId, float width, float height) {
        this.uniqueTargetId = uniqueTargetId;
        this.size = new Vec3F(width, height, 0f);
    }

    public String getUniqueTargetId() {
        return uniqueTargetId;
    }

    /** A fresh copy on every call. */
    public Vec3F getSize() {
        float[] d = size.getData();
        return new Vec3F(d[0], d[1], d[2]);
    }
}
