/* Stand-in for the Vuforia AR engine and camera (a device engine not served by any registry). */
package com.vuforia;

import java.util.ArrayList;
import java.util.List;

public class TargetSearchResultList {
    final List<TargetSearchResult> items = new ArrayList<>();

    public boolean empty() {
        return items.isEmpty();
    }

    public TargetSearchResult at(int index) {
        return items.get(index);
    }
}
