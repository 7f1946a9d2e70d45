/*
 * Declares a preparation hook and a frame render hook that receives a Vuforia State and a
 * projection matrix.
 */
package pl.telririx.letsfintechgo.utils.misc;

import com.vuforia.State;

public interface GlRenderCallback {

    void prepare();

    void renderFrame(State state, float[] projection);
}
