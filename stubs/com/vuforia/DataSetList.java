/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

import java.util.ArrayList;
import java.util.List;

public class DataSetList {
    final List<DataSet> items = new ArrayList<>();

    public DataSet at(int index) {
        return index < items.size() ? items.get(index) : null;
    }
}
