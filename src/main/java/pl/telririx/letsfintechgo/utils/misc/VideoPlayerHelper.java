package pl.telririx.letsfintechgo.utils.misc;

import android.app.Activity;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.DisplayMetrics;

import com.vuforia.Renderer;
import com.vuforia.State;

/**
 * Runs the engine's frame on the GL thread: begins it, builds the projection and hands both to
 * the renderer, which ends the frame.
 */
class VideoPlayerHelper {

    private final GlRenderCallback callback;
    private final Activity activity;
    private final int displayConfig;
    private final float near;
    private final float far;
    private boolean active;

    VideoPlayerHelper(GlRenderCallback callback, Activity activity, int displayConfig, float near, float far) {
        this.callback = callback;
        this.activity = activity;
        this.displayConfig = displayConfig;
        this.near = near;
        this.far = far;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    void pause() {
        active = false;
    }

    void onSurfaceCreated() {
    }

    void onSurfaceChanged() {
    }

    void beginFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    void endFrame() {
        if (!active) return;
        State state = Renderer.getInstance().begin();
        callback.renderFrame(state, projection());
    }

    /**
     * A perspective of the screen's aspect, in the camera's frame: x right, y down, z forward.
     */
    private float[] projection() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float[] perspective = new float[16];
        Matrix.perspectiveM(perspective, 0, displayConfig == Configuration.ORIENTATION_PORTRAIT ? 60f : 40f,
                (float) metrics.widthPixels / metrics.heightPixels, near, far);
        Matrix.scaleM(perspective, 0, 1f, -1f, -1f);
        return perspective;
    }
}
