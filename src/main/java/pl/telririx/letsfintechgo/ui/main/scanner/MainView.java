/*
 * Declares what the scanner screen offers its presenter: getters and setters for its views,
 * handlers, Vuforia session, renderer, textures and target lists, plus commands that show or hide
 * dialogs, buttons and overlays and that stop or resume scanning. Paired setters and getters, such
 * as those for the rating, link, loading, pin, timeout and scanner animation views, the data set,
 * position, target index, renderer, autoplay and lock flags, let the presenter store an object on
 * the view and read it back later.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import android.app.Activity;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vuforia.DataSet;

import java.util.List;
import java.util.Vector;

import pl.telririx.letsfintechgo.utils.misc.ScannerRenderer;
import pl.telririx.letsfintechgo.utils.misc.TargetVideo;
import pl.telririx.letsfintechgo.utils.misc.VuforiaSession;
import pl.telririx.letsfintechgo.utils.vuforia.render.CameraView;
import pl.telririx.letsfintechgo.utils.vuforia.render.LoadingHandler;
import pl.telririx.letsfintechgo.utils.vuforia.render.Texture;
import pl.telririx.letsfintechgo.models.Targets;
import pl.telririx.letsfintechgo.models.Video;

/**
 * Contract the scanner presenter uses to reach its screen. AnimationCountdown calls getScannerAnim
 * and getScannerAnimation, and TargetObserver calls onPasswordAccepted and showPasswordError
 * through the presenter's view.
 */
public interface MainView {

    int getPosition();

    void inflateInstructionView(LayoutInflater inflater);

    void setCameraView(CameraView cameraView);

    View getRatingView();

    void hideRatingView();

    void stopScanning();

    void setRatingView(final View view);

    void setNoInternetView(final View view);

    void setLinkContainer(final View view);

    void setLoadingOverlay(final View view);

    Activity getActivity();

    void setScannerAnimView(View view);

    void setPinContainer(View view);

    /**
     * Receives the target id when the password check completes.
     */
    void onPasswordAccepted(String targetId);

    void markVideoRated(String videoId);

    void lockPinDialog();

    void loadScannerAnimation();

    void finishActivity();

    void setTimeoutHandler(Handler handler);

    DataSet getDataSet();

    void setDataSet(final DataSet dataSet);

    FrameLayout getContainer();

    CameraView getCameraView();

    GestureDetector getGestureDetector();

    LoadingHandler getLoadingHandler();

    void setPosition(int position);

    void onVideoStarted(final String targetName);

    void showPinDialog(final String targetId);

    Handler getTimeoutHandler();

    VuforiaSession getSession();

    ScannerRenderer getRenderer();

    void showVideoEndActions(Video video, boolean showLink, boolean autoOpen);

    void resumeScanning();

    /**
     * Vector synchronizes each single call, so compound steps such as a size check followed by get
     * still need outside locking if the textures are shared across threads.
     */
    Vector<Texture> getTextures();

    List<Targets.Target> getAllTargets();

    TargetVideo[] getTargetVideos();

    int getTargetIndex();

    void setRenderer(ScannerRenderer renderer);

    /**
     * Returns a boxed Boolean, so using it directly in a condition throws NullPointerException if
     * an implementation returns null; the same holds for isTargetLocked and isDestroyed.
     */
    Boolean isAutoplayEnabled();

    Boolean isTargetLocked();

    View getPinContainer();

    Handler getUiHandler();

    View getLinkContainer();

    View getInstructionView();

    List<Targets.Target> getVideoTargets();

    /**
     * Called from TargetObserver.onError when the password check fails, before that observer
     * prints the throwable's stack trace.
     */
    void showPasswordError();

    ScannerFragment getFragment();

    void setAutoplayEnabled(final Boolean value);

    Boolean isDestroyed();

    void setTimeoutView(View view);

    /**
     * Used together with getScannerAnimation when the logo countdown finishes. Both must be ready
     * by then.
     */
    ImageView getScannerAnim();

    void setTargetIndex(int index);

    View getNoInternetView();

    View getTimeoutView();

    View getLoadingOverlay();

    View getScannerAnimView();

    /**
     * AnimationCountdown.onFinish passes this to startAnimation on the ImageView from
     * getScannerAnim each time its countdown ends.
     */
    Animation getScannerAnimation();

    Runnable getTimeoutTask();

    void findScannerAnim();

    void showLinkButton(final String url, final String text);

    void dismissPinDialog();

    void hideLinkButton();

    void setTargetLocked(Boolean value);
}
