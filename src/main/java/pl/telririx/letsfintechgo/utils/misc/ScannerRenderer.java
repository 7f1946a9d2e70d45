/*
 * Draws video overlays on tracked image targets with OpenGL ES 2.0 and keeps the per-slot video
 * players in step with tracking. onSurfaceCreated runs prepare to build the 2D and external video
 * textures, the two shader programs and the quad buffers. It then binds each player to its
 * external texture and loads any source queued by setVideoSource; onSurfaceChanged loads queued
 * sources as well. While active, onDrawFrame copies new video frames and texture matrices into the
 * per-slot arrays and resets players whose target has been out of view for over two seconds.
 * renderFrame maps each tracking result to a slot by its position in the video target list, holds
 * back password-protected targets through passwordPending, and draws the video, a still image or a
 * state icon. setVideoTextures must be called before the surface is created, and setListener
 * before any protected or lost target is reported.
 */
package pl.telririx.letsfintechgo.utils.misc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.vuforia.ImageTarget;
import com.vuforia.Matrix44F;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.Tool;
import com.vuforia.TrackableResult;
import com.vuforia.Vec2F;
import com.vuforia.Vec3F;
import com.vuforia.Vuforia;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pl.telririx.letsfintechgo.App;
import pl.telririx.letsfintechgo.models.Targets;
import pl.telririx.letsfintechgo.ui.main.scanner.ScannerFragment;
import pl.telririx.letsfintechgo.utils.misc.gl.MathUtils;
import pl.telririx.letsfintechgo.utils.misc.gl.ShaderUtils;
import pl.telririx.letsfintechgo.utils.vuforia.render.Texture;

public class ScannerRenderer implements GLSurfaceView.Renderer, GlRenderCallback {
    /**
     * Gets beginFrame in renderFrame, endFrame in onDrawFrame, and the surface, pause and
     * activation events this class forwards.
     */
    final VideoPlayerHelper playerHelper;
    /**
     * Half width and half height of each slot's target, rewritten by renderFrame: zeroed for every
     * slot at the start of a frame, then set only for slots drawn in it. isTargetTapped uses them
     * as the hit bounds.
     */
    public final Vec3F[] targetSizes = new Vec3F[ScannerFragment.videoTargetCount];
    /**
     * Still-image and icon textures uploaded by prepare. renderFrame reads entries 0, 1 and 3, and
     * the flipped flag of entry 0 chooses how the still image is scaled.
     */
    private Vector<Texture> videoTextures;
    private int videoProgram = 0;
    private int videoPositionLocation = 0;
    private int videoTexCoordLocation = 0;
    private int videoMvpLocation = 0;
    private int videoSamplerLocation = 0;
    /**
     * One external OES texture name per slot, generated by prepare and handed to the slot's player
     * in onSurfaceCreated so that decoded frames land in it.
     */
    public final int[] textureIds = new int[ScannerFragment.videoTargetCount];
    private int sampler2DProgram = 0;
    private int sampler2DPositionLocation = 0;
    private int sampler2DTexCoordLocation = 0;
    private int sampler2DMvpLocation = 0;
    private int sampler2DSamplerLocation = 0;
    /**
     * Corners of the unit square in the same order as quadVertices, mapped through each player's
     * texture matrix by updateTexCoords.
     */
    private final float[] unitTexCoords = {
            0, 0,
            1, 0,
            1, 1,
            0, 1
    };
    /**
     * One set of four texture-coordinate corners for each target in allTargets, indexed like the
     * other per-slot arrays and rewritten whenever the slot's player texture is ready.
     */
    private ArrayList<float[]> targetTexCoords = new ArrayList<>();
    /**
     * Spans -1 to 1 on x and y, so scaling it by a half extent gives the full target size.
     */
    private final double[] quadVertices = {
            -1, -1, 0,
            1, -1, 0,
            1, 1, 0,
            -1, 1, 0
    };
    private final double[] quadTexCoords = {
            0, 0,
            1, 0,
            1, 1,
            0, 1
    };
    /**
     * Two triangles, 0-1-2 and 2-3-0, both counter-clockwise, matching the CCW front face and
     * back-face culling set in renderFrame; the other winding would be culled.
     */
    private final short[] quadIndices = {0, 1, 2, 2, 3, 0};
    private TargetListener listener;
    /**
     * onDrawFrame does nothing while this is false.
     */
    private boolean active = false;
    /**
     * Null until the first renderFrame call, which stores that call's projection; isTargetTapped
     * inverts it.
     */
    private Matrix44F projectionMatrix = null;
    /**
     * Last GL pose of each slot. It is not cleared between frames, so isTargetTapped uses the
     * latest pose seen.
     */
    private final Matrix44F[] targetPoses = new Matrix44F[ScannerFragment.videoTargetCount];
    /**
     * Set by renderFrame for each drawn slot and cleared at the start of each call; onDrawFrame
     * reads it to time out hidden players.
     */
    private final boolean[] targetVisible = new boolean[ScannerFragment.videoTargetCount];
    /**
     * Copy of each player's state, taken in onDrawFrame. A slot that was never read holds null,
     * which renderFrame's tests treat like a playing state: the video quad is drawn and no icon.
     */
    private final TargetVideo.PlayerState[] targetStates = new TargetVideo.PlayerState[ScannerFragment.videoTargetCount];
    /**
     * Video height divided by width for each slot, set by updateTexCoords; a video 1280 wide and
     * 720 high gives 0.5625.
     */
    private final float[] targetScales = new float[ScannerFragment.videoTargetCount];
    /**
     * Height over width of each target's first texture, filled once in prepare and used for the
     * still image when entry 0 of videoTextures is flipped.
     */
    private final float[] targetAspects = new float[ScannerFragment.videoTargetCount];
    /**
     * Position in allTargets of the result being handled, or -1. After a frame it names the last
     * handled result, which the no-results branch resets.
     */
    private int currentTarget = -1;
    /**
     * Absent: the first sighting of a protected target raises onPasswordRequired and stores true.
     * True: onPasswordRequired is raised on every frame. False (stored by unlock): the target is
     * drawn.
     */
    private Map<String, Boolean> passwordPending = new HashMap<>();
    /**
     * Built once in prepare. The per-target texture coordinates get a fresh buffer on each draw
     * instead.
     */
    private Buffer vertexBuffer;
    private Buffer texCoordBuffer;
    private Buffer indexBuffer;

    private final WeakReference<Activity> activityRef;
    private final TargetVideo[] videoPlayers;
    private final String[] videoPaths;
    private final TargetVideo.ScaleMode[] scaleModes;
    private final int[] seekPositions;
    private final boolean[] playOnLoadFlags;
    /**
     * Uptime at which each slot was first seen out of view, or -1 while it is visible or not yet
     * timed.
     */
    private final long[] lastUpdateTimes;
    /**
     * Set by setVideoSource and cleared only once a player loads the source in onSurfaceCreated or
     * onSurfaceChanged; a slot without a player keeps it set.
     */
    private final boolean[] pendingSources;
    /**
     * Texture matrix of each slot, 16 floats in the layout transformCorner reads, with translation
     * at entries 12 and 13.
     */
    private final float[][] videoMatrices;
    /**
     * Highest visible slot index from the last onDrawFrame; it keeps its old value when no slot is
     * visible.
     */
    private int activeIndex;
    /**
     * findTarget searches this list for the tracked id, while allTargets gives the slot indices. A
     * result gets a slot only if allTargets holds a target equal to the one found here.
     */
    private List<Targets.Target> vuforiaTargets;
    private List<Targets.Target> allTargets;

    /**
     * Fills every slot with defaults: no player, empty path, fullscreen-on-texture mode, no
     * pending load and an untimed visibility clock. targetTexCoords gets one unit-square set per
     * entry of allTargets.
     */
    public ScannerRenderer(Activity activity, VuforiaSession session) {
        this.activityRef = new WeakReference<>(activity);
        this.playerHelper = new VideoPlayerHelper(this, this.activityRef.get(), session.getDisplayConfig(), 10.0F, 50000.0F);
        this.videoPlayers = new TargetVideo[ScannerFragment.videoTargetCount];
        this.videoPaths = new String[ScannerFragment.videoTargetCount];
        this.scaleModes = new TargetVideo.ScaleMode[ScannerFragment.videoTargetCount];
        this.seekPositions = new int[ScannerFragment.videoTargetCount];
        this.playOnLoadFlags = new boolean[ScannerFragment.videoTargetCount];
        this.lastUpdateTimes = new long[ScannerFragment.videoTargetCount];
        this.pendingSources = new boolean[ScannerFragment.videoTargetCount];
        this.videoMatrices = new float[ScannerFragment.videoTargetCount][16];

        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            this.videoPlayers[i] = null;
            this.videoPaths[i] = "";
            this.scaleModes[i] = TargetVideo.ScaleMode.ON_TEXTURE_FULLSCREEN;
            this.seekPositions[i] = 0;
            this.playOnLoadFlags[i] = false;
            this.lastUpdateTimes[i] = -1L;
            this.pendingSources[i] = false;
        }

        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            this.targetSizes[i] = new Vec3F();
        }

        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            this.targetPoses[i] = new Matrix44F();
        }

        vuforiaTargets = App.getInstance().getDataTargets().targets;
        allTargets = App.getInstance().getVideoTargets();
        for (int i = 0; i < allTargets.size(); i++) {
            targetTexCoords.add(new float[]{
                    0, 0,
                    1, 0,
                    1, 1,
                    0, 1
            });
        }
    }

    /**
     * Converts each value to a 32-bit float in a direct little-endian buffer, four bytes apiece.
     * The rewind puts the position back to zero so GL reads from the first vertex.
     */
    private Buffer toBuffer(double[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for (double v : arr) {
            bb.putFloat((float) v);
        }
        bb.rewind();
        return bb;
    }

    private Buffer toBuffer(float[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for (float v : arr) {
            bb.putFloat(v);
        }
        bb.rewind();
        return bb;
    }

    /**
     * Two bytes per index, matching GL_UNSIGNED_SHORT in the draw calls.
     */
    private Buffer toBuffer(short[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for (short v : arr) bb.putShort(v);
        bb.rewind();
        return bb;
    }

    /**
     * Maps each unit-square corner through the player's texture matrix into slot idx's
     * coordinates. With a vertical-flip matrix (entry 5 = -1, entry 13 = 1), corner (0,0) becomes
     * (0,1). A zero width makes the scale infinite or NaN, because float division does not throw.
     */
    private void updateTexCoords(int idx, float width, float height, float[] matrix) {
        targetScales[idx] = height / width;
        float[] c0 = transformCorner(unitTexCoords[0], unitTexCoords[1], matrix);
        targetTexCoords.get(idx)[0] = c0[0];
        targetTexCoords.get(idx)[1] = c0[1];
        float[] c1 = transformCorner(unitTexCoords[2], unitTexCoords[3], matrix);
        targetTexCoords.get(idx)[2] = c1[0];
        targetTexCoords.get(idx)[3] = c1[1];
        float[] c2 = transformCorner(unitTexCoords[4], unitTexCoords[5], matrix);
        targetTexCoords.get(idx)[4] = c2[0];
        targetTexCoords.get(idx)[5] = c2[1];
        float[] c3 = transformCorner(unitTexCoords[6], unitTexCoords[7], matrix);
        targetTexCoords.get(idx)[6] = c3[0];
        targetTexCoords.get(idx)[7] = c3[1];
    }

    /**
     * Turns a player state code into targetStates; codes outside 0 to 6 become NOT_READY.
     */
    private void setState(int index, int code) {
        switch (code) {
            case 0:
                targetStates[index] = TargetVideo.PlayerState.REACHED_END;
                break;
            case 1:
                targetStates[index] = TargetVideo.PlayerState.PAUSED;
                break;
            case 2:
                targetStates[index] = TargetVideo.PlayerState.STOPPED;
                break;
            case 3:
                targetStates[index] = TargetVideo.PlayerState.PLAYING;
                break;
            case 4:
                targetStates[index] = TargetVideo.PlayerState.READY;
                break;
            case 5:
                targetStates[index] = TargetVideo.PlayerState.NOT_READY;
                break;
            case 6:
                targetStates[index] = TargetVideo.PlayerState.ERROR;
                break;
            default:
                targetStates[index] = TargetVideo.PlayerState.NOT_READY;
        }
    }

    /**
     * Multiplies (x, y, 0, 1) by a column-major 4×4 matrix and keeps x and y, so entries 12 and 13
     * act as the translation. With entry 0 = 1, entry 5 = 1 and entry 12 = 0.5, corner (0, 0)
     * becomes (0.5, 0).
     */
    private float[] transformCorner(float x, float y, float[] matrix) {
        float[] result = new float[2];
        result[0] = matrix[0] * x + matrix[4] * y + matrix[12] * 1f;
        result[1] = matrix[1] * x + matrix[5] * y + matrix[13] * 1f;
        return result;
    }

    private boolean isTargetVisible(int targetIndex) {
        return targetVisible[targetIndex];
    }

    /**
     * Returns the first data target whose Vuforia id equals the given id, skipping null ids. With
     * no match, or when the search throws NullPointerException, it returns a fresh Target, which
     * renderFrame then looks up in allTargets like any other.
     */
    private Targets.Target findTarget(String uniqueTargetId) {
        Targets.Target target = new Targets.Target();
        try {
            for (Targets.Target targetCandidate : vuforiaTargets) {
                if (targetCandidate.getVuforiaId() != null && targetCandidate.getVuforiaId().equals(uniqueTargetId)) {
                    target = targetCandidate;
                    break;
                }
            }
        } catch (NullPointerException e) {
            Log.e("asd", e.toString());
        }

        return target;
    }

    /**
     * Needs a current GL context and must run after setVideoTextures. It uploads those textures,
     * creates one external texture per slot, compiles the video and 2D programs, looks up their
     * attribute and uniform locations, and builds the quad buffers.
     */
    @Override
    @SuppressLint("InlinedApi")
    public void prepare() {
        Log.d("VideoPlaybackRenderer", "VideoPlayback VideoPlaybackRenderer initRendering");
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, Vuforia.requiresAlpha() ? 0.0F : 1.0F);

        for (Texture t : this.videoTextures) {
            GLES20.glGenTextures(1, t.ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t.ids[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, t.width, t.height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, t.pixels);
        }
        // glGenTextures writes each name at offset i of textureIds. External textures take only
        // the linear filters, and binding 0 afterwards leaves no external texture bound.
        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            GLES20.glGenTextures(1, this.textureIds, i);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[i]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }
        String vertexShaderCode = " \n" +
                "attribute vec4 vertexPosition; \n" +
                "attribute vec2 vertexTexCoord; \n" +
                "varying vec2 texCoord; \n" +
                "uniform mat4 modelViewProjectionMatrix; \n" +
                "\n" +
                "void main() \n" +
                "{ \n" +
                "   gl_Position = modelViewProjectionMatrix * vertexPosition; \n" +
                "   texCoord = vertexTexCoord; \n" +
                "} \n";

        String fragmentShaderCode = " \n" +
                "#extension GL_OES_EGL_image_external : require \n" +
                "precision mediump float; \n" +
                "varying vec2 texCoord; \n" +
                "uniform samplerExternalOES texSamplerOES; \n" +
                " \n" +
                "void main() \n" +
                "{ \n" +
                "   gl_FragColor = texture2D(texSamplerOES, texCoord); \n" +
                "} \n";

        // Samples the external OES texture a player decodes into; it draws playing, paused and
        // stopped video.
        this.videoProgram = ShaderUtils.createProgram(vertexShaderCode, fragmentShaderCode);
        this.videoPositionLocation = GLES20.glGetAttribLocation(videoProgram, "vertexPosition");
        this.videoTexCoordLocation = GLES20.glGetAttribLocation(videoProgram, "vertexTexCoord");
        this.videoMvpLocation = GLES20.glGetUniformLocation(videoProgram, "modelViewProjectionMatrix");
        this.videoSamplerLocation = GLES20.glGetUniformLocation(videoProgram, "texSamplerOES");

        String vertexShaderCode2D = " \n" +
                "attribute vec4 vertexPosition; \n" +
                "attribute vec2 vertexTexCoord; \n" +
                "varying vec2 texCoord; \n" +
                "uniform mat4 modelViewProjectionMatrix; \n" +
                "\n" +
                "void main() \n" +
                "{ \n" +
                "   gl_Position = modelViewProjectionMatrix * vertexPosition; \n" +
                "   texCoord = vertexTexCoord; \n" +
                "} \n";

        String fragmentShaderCode2D = " \n" +
                "\n" +
                "precision mediump float; \n" +
                "varying vec2 texCoord; \n" +
                "uniform sampler2D texSampler2D; \n" +
                " \n" +
                "void main() \n" +
                "{ \n" +
                "   gl_FragColor = texture2D(texSampler2D, texCoord); \n" +
                "} \n";
        // Samples ordinary 2D textures; it draws the still image and the state icons.
        this.sampler2DProgram = ShaderUtils.createProgram(vertexShaderCode2D, fragmentShaderCode2D);
        this.sampler2DPositionLocation = GLES20.glGetAttribLocation(sampler2DProgram, "vertexPosition");
        this.sampler2DTexCoordLocation = GLES20.glGetAttribLocation(sampler2DProgram, "vertexTexCoord");
        this.sampler2DMvpLocation = GLES20.glGetUniformLocation(sampler2DProgram, "modelViewProjectionMatrix");
        this.sampler2DSamplerLocation = GLES20.glGetUniformLocation(sampler2DProgram, "texSampler2D");

        vertexBuffer = toBuffer(quadVertices);
        texCoordBuffer = toBuffer(quadTexCoords);
        indexBuffer = toBuffer(quadIndices);

        // Each entry sits in its target's slot, the target's position in allTargets, where
        // renderFrame reads it. A 1280×720 texture gives 0.5625.
        for (int k = 0; k < allTargets.size(); k++) {
            // Targets without a texture keep aspect 0, which gives a zero-height still image in
            // renderFrame's flipped branch.
            if (allTargets.get(k).getTexture() != null) {
                this.targetAspects[k] = (float) allTargets.get(k).getTexture().get(0).height / (float) allTargets.get(k).getTexture().get(0).width;
            }
        }
    }

    /**
     * Requires setPlayer for this slot first. It starts the player with the stored path, scale
     * mode and seek position.
     */
    public void playVideo(int index) {
        this.videoPlayers[index].play(this.videoPaths[index], this.scaleModes[index], this.seekPositions[index]);
    }

    /**
     * Only records the source. The player loads it on the next onSurfaceCreated or
     * onSurfaceChanged, provided the slot has a player by then.
     */
    public void setVideoSource(int index, String path, int seekPosition, boolean playOnLoad) {
        this.videoPaths[index] = path;
        this.seekPositions[index] = seekPosition;
        this.playOnLoadFlags[index] = playOnLoad;
        this.pendingSources[index] = true;
    }

    public void setPlayer(int index, TargetVideo player) {
        this.videoPlayers[index] = player;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void renderFrame(State state, float[] projectionMatrix) {
        // beginFrame comes before any GL state is set for this frame, and the method ends with
        // Renderer end whether or not anything was drawn.
        this.playerHelper.beginFrame();
        // Depth testing plus back-face culling with CCW front faces; because quadIndices wind CCW,
        // the quads are kept when seen from the front.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glFrontFace(GLES20.GL_CCW);

        // Only the first projection is kept in the field, for isTargetTapped. The drawing below
        // uses the parameter, which shadows the field, so later projections reach drawing but not
        // tap tests.
        if (this.projectionMatrix == null) {
            this.projectionMatrix = new Matrix44F();
            this.projectionMatrix.setData(projectionMatrix);
        }
        // Zeroes every slot's size. The same array is later reused to hold the halved size,
        // keeping its zero z.
        float scratch[] = {0.0f, 0.0f, 0};
        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            this.targetVisible[i] = false;
            this.targetSizes[i].setData(scratch);
        }

        ImageTarget imageTarget = null;
        boolean drawTarget;

        for (TrackableResult tResult : state.getTrackableResults()) {
            imageTarget = (ImageTarget) tResult.getTrackable();

            Targets.Target target = findTarget(imageTarget.getUniqueTargetId());
            // Gives -1 when the found target is not in allTargets. Such a result can still trigger
            // a password prompt but is never drawn.
            currentTarget = allTargets.indexOf(target);

            boolean passwordProtected = target.getPasswordProtection();
            boolean hasEntry = passwordPending.get(target.getId()) != null;
            // A protected target is drawn only once its entry has been set to false
            if (passwordProtected) {
                if (!hasEntry) {
                    drawTarget = false;
                    listener.onPasswordRequired(target);
                    // Clearing first leaves only this target's entry, so any earlier unlock is
                    // forgotten. With A unlocked, the first sighting of a new protected B drops
                    // A's false entry, and A prompts again when next seen.
                    passwordPending.clear();
                    passwordPending.put(target.getId(), true);
                } else {
                    // Stays true until unlock stores false, so the prompt repeats on every frame
                    // in which this target is tracked.
                    if (passwordPending.get(target.getId())) {
                        drawTarget = false;
                        listener.onPasswordRequired(target);
                    } else {
                        drawTarget = true;
                    }
                }
            } else {
                drawTarget = true;
            }
            if (drawTarget && currentTarget != -1) {
                if (listener != null) {
                    // A result with status 4 resets this slot's player and is not drawn; the
                    // remaining results and the closing steps at the end of this method still run.
                    if (tResult.getStatus() != 4) {
                        listener.onTargetVisible(target);
                    }
                }

                if (tResult.getStatus() == 4) {
                    videoPlayers[currentTarget].reset();
                    continue;
                }

                // Stored for isTargetTapped, together with the halved size set below.
                this.targetPoses[currentTarget] = Tool.convertPose2GLMatrix(tResult.getPose());
                this.targetVisible[currentTarget] = true;
                // getSize gives the full width and height; after halving, a 0.2 by 0.1 target
                // stores 0.1 and 0.05.
                this.targetSizes[currentTarget] = imageTarget.getSize();
                scratch[0] = this.targetSizes[currentTarget].getData()[0] / 2.0F;
                scratch[1] = this.targetSizes[currentTarget].getData()[1] / 2.0F;
                this.targetSizes[currentTarget].setData(scratch);
                float[] vuforiaModelViewMatrix;
                float[] modelViewMatrix;
                float[] out;
                // PLAYING, PAUSED, STOPPED and a null state draw the video from the slot's
                // external texture. x is scaled by the half width and y by the half width times
                // the video's height over width: a 0.1 half width with a 1280×720 video gives 0.1
                // by 0.05625.
                if (this.targetStates[currentTarget] != TargetVideo.PlayerState.READY && this.targetStates[currentTarget] != TargetVideo.PlayerState.REACHED_END
                        && this.targetStates[currentTarget] != TargetVideo.PlayerState.NOT_READY
                        && this.targetStates[currentTarget] != TargetVideo.PlayerState.ERROR) {
                    vuforiaModelViewMatrix = Tool.convertPose2GLMatrix(tResult.getPose()).getData();
                    modelViewMatrix = new float[16];
                    float[] scale = new float[]{this.targetSizes[currentTarget].getData()[0],
                            this.targetSizes[currentTarget].getData()[0] * this.targetScales[currentTarget],
                            this.targetSizes[currentTarget].getData()[0]};
                    Matrix.scaleM(vuforiaModelViewMatrix, 0, scale[0], scale[1], scale[2]);
                    out = modelViewMatrix;
                    Matrix.multiplyMM(out, 0, projectionMatrix, 0, vuforiaModelViewMatrix, 0);
                    GLES20.glUseProgram(this.videoProgram);
                    GLES20.glVertexAttribPointer(this.videoPositionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                    // A fresh buffer on each draw carries the slot's latest coordinates from
                    // updateTexCoords.
                    GLES20.glVertexAttribPointer(this.videoTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, toBuffer(targetTexCoords.get(currentTarget)));
                    GLES20.glEnableVertexAttribArray(this.videoPositionLocation);
                    GLES20.glEnableVertexAttribArray(this.videoTexCoordLocation);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[currentTarget]);
                    GLES20.glUniformMatrix4fv(this.videoMvpLocation, 1, false, out, 0);
                    GLES20.glUniform1i(this.videoSamplerLocation, 0);
                    // Six indices draw the two triangles of quadIndices.
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
                    GLES20.glDisableVertexAttribArray(this.videoPositionLocation);
                    GLES20.glDisableVertexAttribArray(this.videoTexCoordLocation);
                } else {
                    // READY, REACHED_END, NOT_READY and ERROR draw entry 0 of videoTextures as a
                    // still image on the target instead.
                    vuforiaModelViewMatrix = Tool.convertPose2GLMatrix(tResult.getPose()).getData();
                    modelViewMatrix = new float[16];
                    boolean onTextureFullscreen = videoTextures.get(0).flipped;
                    float[] scale;
                    // When flipped, y uses the target texture's aspect. Otherwise y equals the
                    // half height, computed as half width times height over width: 0.1 × (0.05 /
                    // 0.1) = 0.05.
                    if (onTextureFullscreen) {
                        scale = new float[]{this.targetSizes[currentTarget].getData()[0],
                                this.targetSizes[currentTarget].getData()[0] * this.targetAspects[currentTarget],
                                this.targetSizes[currentTarget].getData()[0]};
                    } else {
                        scale = new float[]{this.targetSizes[currentTarget].getData()[0],
                                this.targetSizes[currentTarget].getData()[0] * (this.targetSizes[currentTarget].getData()[1] / this.targetSizes[currentTarget].getData()[0]),
                                this.targetSizes[currentTarget].getData()[0]};
                    }
                    Matrix.scaleM(vuforiaModelViewMatrix, 0, scale[0], scale[1], scale[2]);
                    out = modelViewMatrix;
                    Matrix.multiplyMM(out, 0, projectionMatrix, 0, vuforiaModelViewMatrix, 0);
                    GLES20.glUseProgram(this.sampler2DProgram);
                    GLES20.glVertexAttribPointer(this.sampler2DPositionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                    GLES20.glVertexAttribPointer(this.sampler2DTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
                    GLES20.glEnableVertexAttribArray(this.sampler2DPositionLocation);
                    GLES20.glEnableVertexAttribArray(this.sampler2DTexCoordLocation);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, videoTextures.get(0).ids[0]);
                    GLES20.glUniformMatrix4fv(this.sampler2DMvpLocation, 1, false, out, 0);
                    GLES20.glUniform1i(this.sampler2DSamplerLocation, 0);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
                    GLES20.glDisableVertexAttribArray(this.sampler2DPositionLocation);
                    GLES20.glDisableVertexAttribArray(this.sampler2DTexCoordLocation);
                }

                GLES20.glUseProgram(0);
                // Every state except PLAYING, STOPPED and null also gets an icon on top. It is
                // moved along the target's z axis by the half height divided by 10.98, then scaled
                // by half the half height, so the ±1 quad becomes a square as wide as the half
                // height: 0.05 for a target 0.1 high.
                if (this.targetStates[currentTarget] == TargetVideo.PlayerState.READY || this.targetStates[currentTarget] == TargetVideo.PlayerState.REACHED_END
                        || this.targetStates[currentTarget] == TargetVideo.PlayerState.PAUSED
                        || this.targetStates[currentTarget] == TargetVideo.PlayerState.NOT_READY
                        || this.targetStates[currentTarget] == TargetVideo.PlayerState.ERROR) {
                    vuforiaModelViewMatrix = Tool.convertPose2GLMatrix(tResult.getPose()).getData();
                    modelViewMatrix = new float[16];
                    // LEQUAL lets the icon pass where its depth equals what is already drawn, and
                    // blending uses the icon's alpha.
                    GLES20.glDepthFunc(GLES20.GL_LEQUAL);
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    Matrix.translateM(vuforiaModelViewMatrix, 0, 0.0F, 0.0F, this.targetSizes[currentTarget].getData()[1] / 10.98f);
                    float[] scale = new float[]{this.targetSizes[currentTarget].getData()[1] / 2.0F,
                            this.targetSizes[currentTarget].getData()[1] / 2.0F,
                            this.targetSizes[currentTarget].getData()[1] / 2.0F};
                    Matrix.scaleM(vuforiaModelViewMatrix, 0, scale[0], scale[1], scale[2]);
                    out = modelViewMatrix;
                    Matrix.multiplyMM(out, 0, projectionMatrix, 0, vuforiaModelViewMatrix, 0);
                    GLES20.glUseProgram(this.sampler2DProgram);
                    GLES20.glVertexAttribPointer(this.sampler2DPositionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                    GLES20.glVertexAttribPointer(this.sampler2DTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
                    GLES20.glEnableVertexAttribArray(this.sampler2DPositionLocation);
                    GLES20.glEnableVertexAttribArray(this.sampler2DTexCoordLocation);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    int texId;
                    // Entry 0 for READY, REACHED_END and NOT_READY, entry 1 for PAUSED, entry 3
                    // for ERROR, so videoTextures needs at least four entries once a player
                    // reports an error.
                    switch (this.targetStates[currentTarget]) {
                        case READY:
                            texId = this.videoTextures.get(0).ids[0];
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                            break;
                        case REACHED_END:
                            texId = this.videoTextures.get(0).ids[0];
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                            break;
                        case PAUSED:
                            texId = this.videoTextures.get(1).ids[0];
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                            break;
                        case NOT_READY:
                            texId = this.videoTextures.get(0).ids[0];
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                            break;
                        case ERROR:
                            texId = this.videoTextures.get(3).ids[0];
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                    }

                    GLES20.glUniformMatrix4fv(this.sampler2DMvpLocation, 1, false, out, 0);
                    GLES20.glUniform1i(this.sampler2DSamplerLocation, 0);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
                    GLES20.glDisableVertexAttribArray(this.sampler2DPositionLocation);
                    GLES20.glDisableVertexAttribArray(this.sampler2DTexCoordLocation);
                    GLES20.glUseProgram(0);
                    // Restores LESS and turns blending off, so the next result's quad is drawn
                    // opaque with the default depth test.
                    GLES20.glDepthFunc(GLES20.GL_LESS);
                    GLES20.glDisable(GLES20.GL_BLEND);
                }

                ShaderUtils.checkGlError("VideoPlayback renderFrame");
            }
        }

        // imageTarget stays null only when the frame had no results at all. Then the last handled
        // slot's player is reset and onNoTarget fires once, since currentTarget becomes -1. A
        // frame whose results matched no slot does not take this branch.
        if (imageTarget == null) {
            if (currentTarget != -1) {
                videoPlayers[currentTarget].reset();
                currentTarget = -1;
                listener.onNoTarget();
            }
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        Renderer.getInstance().end();
    }

    /**
     * Keeps the caller's vector itself rather than a copy, so later changes to it show up in the
     * next prepare and draw.
     */
    public void setVideoTextures(Vector<Texture> textures) {
        this.videoTextures = textures;
    }

    public void setListener(TargetListener listener) {
        this.listener = listener;
    }

    /**
     * Only true is forwarded to the helper; false just makes onDrawFrame return early.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (this.active) {
            this.playerHelper.setActive(active);
        }
    }

    /**
     * Converts the screen point through the first frame's inverted projection and the slot's last
     * pose with MathUtils.screenToWorld, then reports a hit when x and y fall within ± the slot's
     * half extents. A slot not drawn in the latest frame has zero extents, so only a point exactly
     * at its centre counts.
     */
    public boolean isTargetTapped(int index, float mScreenX, float mScreenY) {
        DisplayMetrics metrics = new DisplayMetrics();
        this.activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenW = (float) metrics.widthPixels;
        float screenH = (float) metrics.heightPixels;
        Matrix44F invertedProjection = MathUtils.invert(this.projectionMatrix);
        Matrix44F modelMatrixInverse = this.targetPoses[index];
        Vec3F intersection = MathUtils.screenToWorld(invertedProjection, modelMatrixInverse,
                (int) screenW, (int) screenH, new Vec2F(mScreenX, mScreenY),
                new Vec3F(0.0F, 0.0F, 0.0F), new Vec3F(0.0F, 0.0F, 1.0F));
        return intersection.getData()[0] >= -this.targetSizes[index].getData()[0] && intersection.getData()[0] <= this.targetSizes[index].getData()[0]
                && intersection.getData()[1] >= -this.targetSizes[index].getData()[1] && intersection.getData()[1] <= this.targetSizes[index].getData()[1];
    }

    /**
     * True only when the id has an entry that is true; a missing entry and an unlocked (false)
     * entry both give false.
     */
    public boolean isPasswordPending(String targetId) {
        return passwordPending.get(targetId) != null && passwordPending.get(targetId);
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    /**
     * onTargetVisible fires on every frame for each drawn result whose status is not 4.
     * onPasswordRequired fires on every frame a protected target is pending. onNoTarget fires when
     * a frame has no results while currentTarget is not -1.
     */
    public interface TargetListener {
        void onTargetVisible(Targets.Target target);

        void onPasswordRequired(Targets.Target target);

        void onNoTarget();
    }

    /**
     * renderFrame treats a false entry as permission to draw the target, while isPasswordPending
     * reports it as false.
     */
    public void unlock(String id) {
        passwordPending.put(id, false);
    }

    /**
     * Forwards to the helper only; the players are not touched here.
     */
    public void pause() {
        this.playerHelper.pause();
    }

    /**
     * Holds only until renderFrame handles its next result; in a frame with no results, it chooses
     * which player is reset.
     */
    public void setCurrentTarget(int index) {
        currentTarget = index;
    }

    /**
     * Forgets which protected targets were unlocked.
     */
    public void clear() {
        passwordPending.clear();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!this.active) return;
        // For each slot with a player, a new frame is pulled only while PLAYING. The texture
        // matrix and coordinates are refreshed whenever the texture is ready, and the state is
        // copied even when it is not.
        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            if (this.videoPlayers[i] != null) {
                if (this.videoPlayers[i].isTextureReady()) {
                    if (this.videoPlayers[i].getState() == TargetVideo.PlayerState.PLAYING) {
                        this.videoPlayers[i].updateTexture();
                    }
                    this.videoPlayers[i].updateTexMatrix(this.videoMatrices[i]);
                    updateTexCoords(i, this.videoPlayers[i].getWidth(), this.videoPlayers[i].getHeight(), this.videoMatrices[i]);
                }
                int state = this.videoPlayers[i].getState().getCode();
                setState(i, state);
            }
        }
        this.playerHelper.endFrame();

        // Players whose target has been out of view for over two seconds are reset
        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            // The last visible slot in loop order becomes activeIndex, so with slots 1 and 3
            // visible it is 3.
            if (this.isTargetVisible(i)) {
                this.activeIndex = i;
                this.lastUpdateTimes[i] = -1L;
            } else {
                if (this.lastUpdateTimes[i] < 0L) {
                    this.lastUpdateTimes[i] = SystemClock.uptimeMillis();
                } else if (SystemClock.uptimeMillis() - this.lastUpdateTimes[i] > 2000L) {
                    if (this.videoPlayers[i] != null) {
                        this.videoPlayers[i].reset();
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Vuforia gets the new size first. Queued sources then load for slots that have a player,
        // and slots without one stay queued for a later surface event.
        Vuforia.onSurfaceChanged(width, height);
        this.playerHelper.onSurfaceChanged();

        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            if (this.pendingSources[i]) {
                if (this.videoPlayers[i] != null) {
                    this.videoPlayers[i].load(this.videoPaths[i], this.scaleModes[i], this.playOnLoadFlags[i], this.seekPositions[i]);
                    this.pendingSources[i] = false;
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // prepare runs first so that textureIds hold real names before each player binds its
        // texture. Every slot's scale mode is reset to fullscreen-on-texture before any queued
        // load.
        prepare();
        Vuforia.onSurfaceCreated();
        this.playerHelper.onSurfaceCreated();
        for (int i = 0; i < ScannerFragment.videoTargetCount; ++i) {
            if (this.videoPlayers[i] != null) {
                this.videoPlayers[i].bindTexture(this.textureIds[i]);
                this.scaleModes[i] = TargetVideo.ScaleMode.ON_TEXTURE_FULLSCREEN;
                if (this.pendingSources[i]) {
                    this.videoPlayers[i].load(this.videoPaths[i], this.scaleModes[i], this.playOnLoadFlags[i], this.seekPositions[i]);
                    this.pendingSources[i] = false;
                }
            }
        }
    }
}
