/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public class CloudRecoSearchResult extends TargetSearchResult {
    public static int getClassType() {
        return 3;
    }

    @Override
    public boolean isOfType(int type) {
        return type == getClassType();
    }

    public int getTrackingRating() {
        return 0;
    }
}
