/*
 * Turns a screen tap into a point on a target's plane: the touch goes to normalised device
 * coordinates, is unprojected at the near and far clip planes through the inverse projection,
 * carried into target space by the inverted pose, and the ray between those two points is
 * intersected with the plane.
 */
package pl.telririx.letsfintechgo.utils.misc.gl;

import android.opengl.Matrix;

import com.vuforia.Matrix44F;
import com.vuforia.Vec2F;
import com.vuforia.Vec3F;

/**
 * Matrix and ray maths for hit-testing taps on targets.
 */
public final class MathUtils {

    private MathUtils() {
    }

    public static Matrix44F invert(Matrix44F matrix) {
        float[] inverse = new float[16];
        // The inverse goes into a fresh 16-float array wrapped in a new Matrix44F, so the matrix
        // passed in is not written.
        Matrix.invertM(inverse, 0, matrix.getData(), 0);
        Matrix44F result = new Matrix44F();
        result.setData(inverse);
        return result;
    }

    /**
     * Casts the touch through the inverse projection, moves the ray into the target's space with
     * the inverse of its pose and returns where it meets the plane through planePoint with
     * planeNormal.
     */
    public static Vec3F screenToWorld(Matrix44F inverseProjection, Matrix44F pose, int screenWidth, int screenHeight,
                                      Vec2F touch, Vec3F planePoint, Vec3F planeNormal) {
        // Maps pixels to -1..1 with y flipped: on a 1080x1920 screen, (540, 960) gives (0, 0) and
        // (0, 0) gives (-1, 1).
        float x = 2f * touch.getData()[0] / screenWidth - 1f;
        float y = 1f - 2f * touch.getData()[1] / screenHeight;
        float[] toTarget = invert(pose).getData();
        float[] near = unproject(inverseProjection.getData(), toTarget, x, y, -1f);
        float[] far = unproject(inverseProjection.getData(), toTarget, x, y, 1f);
        float[] direction = {far[0] - near[0], far[1] - near[1], far[2] - near[2]};
        float[] p = planePoint.getData();
        float[] n = planeNormal.getData();
        // t scales the ray from the near point toward the far one until it meets the plane; a ray
        // parallel to the plane makes the denominator 0, giving infinite or NaN coordinates
        // instead of an exception.
        float t = ((p[0] - near[0]) * n[0] + (p[1] - near[1]) * n[1] + (p[2] - near[2]) * n[2])
                / (direction[0] * n[0] + direction[1] * n[1] + direction[2] * n[2]);
        return new Vec3F(near[0] + t * direction[0], near[1] + t * direction[1], near[2] + t * direction[2]);
    }

    private static float[] unproject(float[] inverseProjection, float[] toTarget, float x, float y, float z) {
        float[] eye = new float[4];
        Matrix.multiplyMV(eye, 0, inverseProjection, 0, new float[]{x, y, z, 1f}, 0);
        // Dividing by w undoes the perspective before the pose inverse is applied.
        float[] point = {eye[0] / eye[3], eye[1] / eye[3], eye[2] / eye[3], 1f};
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, toTarget, 0, point, 0);
        return result;
    }
}
