/*
 * Toggles the activity's playback controls on a confirmed single tap, holding the activity's
 * playbackControlsLock while it reads and changes them; double taps are never claimed.
 */
package pl.telririx.letsfintechgo.ui.fullscreen_playback;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FullscreenTapListener implements GestureDetector.OnDoubleTapListener {

    final FullscreenPlaybackActivity activity;

    FullscreenTapListener(FullscreenPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Stays false when playbackControls is null, so the tap is reported unhandled and the lock
        // is still released before returning.
        boolean handled = false;
        activity.playbackControlsLock.lock();
        if (activity.playbackControls != null) {
            if (activity.playbackControls.isShowing()) {
                activity.playbackControls.hide();
            } else {
                activity.playbackControls.show();
            }
            handled = true;
        }
        activity.playbackControlsLock.unlock();
        return handled;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
