package pl.telririx.letsfintechgo.ui.fullscreen_playback;

import android.app.Activity;
import android.widget.MediaController;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Full-screen playback. Nothing starts it yet; FullscreenTapListener toggles its controls.
 */
public class FullscreenPlaybackActivity extends Activity {

    MediaController playbackControls;
    final Lock playbackControlsLock = new ReentrantLock();
}
