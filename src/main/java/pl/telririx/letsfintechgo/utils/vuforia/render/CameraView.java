package pl.telririx.letsfintechgo.utils.vuforia.render;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/**
 * The GL surface the camera image and the target videos are drawn on.
 */
public class CameraView extends GLSurfaceView {

    public CameraView(Context context) {
        super(context);
    }

    public void configure(boolean translucent, int depth, int stencil) {
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
    }
}
