/* Stand-in for the crash-reporting SDK's device utilities (not served by any registry): the root check. */
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CommonUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    /** True on a rooted device: a test-keys build or an su binary. */
    public static boolean isRooted(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
