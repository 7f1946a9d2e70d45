/*
 * Bound to the main looper, so messages sent from any thread, such as the GL thread, change the
 * indicator on the UI thread.
 */
package pl.telririx.letsfintechgo.utils.vuforia.render;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Shows (message 1) or hides (message 0) the loading indicator.
 */
public class LoadingHandler extends Handler {

    public View indicator;

    public LoadingHandler(Activity activity) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive before indicator is set are dropped; what values other than 0 and 1
        // are ignored.
        if (indicator == null) return;
        if (msg.what == 1) {
            indicator.setVisibility(View.VISIBLE);
        } else if (msg.what == 0) {
            indicator.clearAnimation();
            indicator.setVisibility(View.GONE);
        }
    }
}
