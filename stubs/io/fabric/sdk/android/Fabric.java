/* Stand-in for the crash-reporting SDK's start-up (a reporting service; not served by any registry). It does nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
