/*
 * Builds GLES 2.0 shader programs, logging the compile and link logs on failure, and drains
 * pending GL errors; each call needs a current GL context on the calling thread.
 */
package pl.telririx.letsfintechgo.utils.misc.gl;

import android.opengl.GLES20;
import android.util.Log;

public final class ShaderUtils {

    private ShaderUtils() {
    }

    /**
     * Compiles and links the two shaders; 0 on failure.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Either shader failing to compile makes the result 0 before any program is created.
        if (vertex == 0 || fragment == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e("ShaderUtils", "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            // A program that fails to link is deleted, so callers only ever see 0 on failure.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 is GL_FALSE; the shader is deleted and 0 returned.
        if (compiled[0] == 0) {
            Log.e("ShaderUtils", "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static void checkGlError(String op) {
        int error;
        // glGetError returns one flag per call, so the loop repeats until GL_NO_ERROR to log and
        // clear each one.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("ShaderUtils", op + ": glError " + error);
        }
    }
}
