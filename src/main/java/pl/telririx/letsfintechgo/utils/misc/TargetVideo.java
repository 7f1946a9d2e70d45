/*
 * Wraps a MediaPlayer for one target: init creates it, load or play(path, ...) prepares a source
 * asynchronously, and the play, pause, resume and stop methods move a PlayerState whose every
 * change reaches the Listener by name. While playing, a VideoRetryTimer spans the remaining
 * duration and is cancelled on pause, stop, completion, error and release. On the GL side the
 * player's output goes to a SurfaceTexture, whose frame callback sets a flag that updateTexture
 * clears after latching the frame. Each viewing carries a random id and its watched milliseconds
 * in position, both reset when playback restarts from 0.
 */
package pl.telririx.letsfintechgo.utils.misc;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import java.util.UUID;

import pl.telririx.letsfintechgo.utils.EventType;

/**
 * One target's video: a media player drawing into a GL texture, its state and the statistics of
 * the current viewing.
 */
public class TargetVideo {

    public enum PlayerState {
        /**
         * Each state has a fixed code from 0 to 6, read through getCode.
         */
        REACHED_END(0), PAUSED(1), STOPPED(2), PLAYING(3), READY(4), NOT_READY(5), ERROR(6);

        private final int code;

        PlayerState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum ScaleMode {
        ON_TEXTURE_FULLSCREEN
    }

    public interface Listener {
        void onVideoEnded();

        void onStatusChanged(String status);

        void onAnalyticsEvent(EventType type, double completed);
    }

    MediaPlayer player;
    Listener listener;
    /** Milliseconds watched in the current viewing. */
    int position;
    /**
     * Starts NOT_READY; isPrepared, pause, resume and stop all gate on it, so it must follow the
     * player's real state.
     */
    private PlayerState state = PlayerState.NOT_READY;
    private String path;
    /**
     * Read only when preparation finishes, so a play(Activity) call while loading still starts
     * playback.
     */
    private boolean playWhenPrepared;
    private String viewingId = UUID.randomUUID().toString();
    private VideoRetryTimer ticker;
    private SurfaceTexture surfaceTexture;
    private boolean frameReady;
    private Activity activity;

    public void init() {
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            // The ticker stops before the state change and the listener call, so nothing ticks
            // past the end.
            cancelTicker();
            setState(PlayerState.REACHED_END);
            if (listener != null) listener.onVideoEnded();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            cancelTicker();
            setState(PlayerState.ERROR);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        setState(PlayerState.NOT_READY);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Prepares the source; once ready it seeks to seekPosition and plays if playOnLoad.
     */
    public void load(String path, ScaleMode mode, boolean playOnLoad, int seekPosition) {
        // Does nothing before init or after release, since the player is null then.
        if (player == null) return;
        this.path = path;
        playWhenPrepared = playOnLoad;
        try {
            // reset returns the player to its idle state, the only one in which setDataSource is
            // accepted, so loading again on the same player works.
            player.reset();
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                setState(PlayerState.READY);
                // A seek position of 0 or less leaves the player at the start.
                if (seekPosition > 0) mp.seekTo(seekPosition);
                if (playWhenPrepared) start();
            });
            // Set before prepareAsync so isPrepared stays false until the prepared callback moves
            // the state to READY.
            setState(PlayerState.NOT_READY);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in reset, setDataSource or prepareAsync leaves ERROR, which makes canPlay
            // false until a later load gets past this point.
            setState(PlayerState.ERROR);
        }
    }

    /** Plays on the texture, or as soon as the video is prepared. */
    public void play(Activity activity) {
        if (isPrepared()) {
            start();
        } else {
            playWhenPrepared = true;
        }
    }

    /** Plays from seekPosition; from 0 it is a new viewing. */
    public void play(int seekPosition) {
        // Unlike play(Activity), an unprepared player is ignored here instead of being flagged to
        // start later.
        if (!isPrepared()) return;
        if (seekPosition == 0) {
            position = 0;
            viewingId = UUID.randomUUID().toString();
        }
        player.seekTo(seekPosition);
        start();
    }

    public void play(String path, ScaleMode mode, int seekPosition) {
        // A new non-null path reloads and plays once prepared; a null or unchanged path replays
        // the loaded source, so play(samePath, mode, 0) restarts it as a new viewing.
        if (path != null && !path.equals(this.path)) {
            load(path, mode, true, seekPosition);
        } else {
            play(seekPosition);
        }
    }

    private void start() {
        playWhenPrepared = false;
        player.start();
        setState(PlayerState.PLAYING);
        // The old ticker is cancelled first so at most one runs.
        cancelTicker();
        // The ticker spans the time left in 1000 ms steps: a 60000 ms video at 15000 ms gets 45000
        // ms; max clamps to 0 when the duration is unknown or below the position.
        ticker = new VideoRetryTimer(this, Math.max(0, player.getDuration() - player.getCurrentPosition()), 1000);
        ticker.start();
    }

    public void pause() {
        // Only a playing video pauses; any other state is left as it is.
        if (state != PlayerState.PLAYING) return;
        player.pause();
        cancelTicker();
        setState(PlayerState.PAUSED);
    }

    public void resume() {
        if (state == PlayerState.PAUSED) start();
    }

    /** Rewinds to the start, ready to play again. */
    public void stop() {
        if (!isPrepared()) return;
        if (player.isPlaying()) player.pause();
        // Rewinds without touching position or viewingId, so only play(0) begins a new viewing.
        player.seekTo(0);
        cancelTicker();
        setState(PlayerState.READY);
    }

    /** Called while the target is out of view: a playing video pauses where it is. */
    public void reset() {
        pause();
    }

    public void release() {
        cancelTicker();
        // After this, load returns at once until init runs again.
        if (player != null) player.release();
        player = null;
        if (surfaceTexture != null) surfaceTexture.release();
        surfaceTexture = null;
        setState(PlayerState.NOT_READY);
    }

    public PlayerState getState() {
        return state;
    }

    public boolean isPrepared() {
        // REACHED_END counts as prepared, so play(0) can replay a finished video.
        return state == PlayerState.READY || state == PlayerState.PLAYING
                || state == PlayerState.PAUSED || state == PlayerState.REACHED_END;
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public boolean canPlay() {
        return path != null && state != PlayerState.ERROR;
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Seconds watched in this viewing. */
    public double getProgress() {
        // A position of 12500 gives 12.5.
        return position / 1000.0;
    }

    /** Tells this viewing apart in the statistics. */
    public String getViewingId() {
        return viewingId;
    }

    // GL side, on the GL thread

    public void bindTexture(int textureId) {
        if (player == null) return;
        surfaceTexture = new SurfaceTexture(textureId);
        // Called whenever the player delivers a frame; the flag tells the GL side a new frame is
        // waiting.
        surfaceTexture.setOnFrameAvailableListener(texture -> frameReady = true);
        player.setSurface(new Surface(surfaceTexture));
    }

    public boolean isTextureReady() {
        return frameReady;
    }

    /** Latches the newest video frame into the texture. */
    public void updateTexture() {
        if (surfaceTexture == null) return;
        // Needs the GL context that owns the texture to be current on this thread.
        surfaceTexture.updateTexImage();
        frameReady = false;
    }

    public void updateTexMatrix(float[] matrix) {
        // Fills the caller's 16-float array with the transform of the latest latched frame; before
        // bindTexture the array is left as it was.
        if (surfaceTexture != null) surfaceTexture.getTransformMatrix(matrix);
    }

    public int getWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    private void cancelTicker() {
        if (ticker != null) ticker.cancel();
        ticker = null;
    }

    private void setState(PlayerState newState) {
        state = newState;
        // Listeners receive the enum name, for example "PLAYING".
        if (listener != null) listener.onStatusChanged(newState.name());
    }
}
