/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

public class ObjectTracker extends Tracker {
    private final TargetFinder targetFinder = new TargetFinder();
    private final DataSetList active = new DataSetList();

    public static int getClassType() {
        return 1;
    }

    public TargetFinder getTargetFinder() {
        return targetFinder;
    }

    public DataSetList getActiveDataSets() {
        return active;
    }

    public boolean deactivateDataSet(DataSet dataSet) {
        return active.items.remove(dataSet);
    }

    public boolean destroyDataSet(DataSet dataSet) {
        return dataSet != null && !active.items.contains(dataSet);
    }
}
