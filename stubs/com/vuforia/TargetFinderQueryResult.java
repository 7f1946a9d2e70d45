/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public class TargetFinderQueryResult {
    private final int status;
    private final TargetSearchResultList results = new TargetSearchResultList();

    TargetFinderQueryResult(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public TargetSearchResultList getResults() {
        return results;
    }
}
