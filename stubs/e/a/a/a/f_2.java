/* Stand-in for the crash-reporting SDK's start-up (a reporting service; not served by any registry). It does nothing. */
package e.a.a.a;

import android.content.Context;

public class f_2 {
    public static f_2 a(Context context, Object... kits) {
        return new f_2();
    }
}
