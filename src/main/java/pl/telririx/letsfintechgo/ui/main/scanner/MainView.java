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
 * Contract the scanner presenter uses to reach its screen. AnimationCountdown calls getLogoImage
 * and getAnimation, and TargetObserver calls showText and showError through the presenter's view.
 */
public interface MainView {

    int getLayoutId();

    void inflateLayout(LayoutInflater inflater);

    void setListener(CameraView listener);

    View getRootView();

    void startScanning();

    void stopScanning();

    void disableView(final View view);

    void enableView(final View view);

    void showView(final View view);

    void hideView(final View view);

    Activity getActivity();

    void addView(View view);

    void removeView(View view);

    /**
     * Receives the target name when the target stream completes.
     */
    void showText(String text);

    void showToast(String text);

    void hideProgress();

    void loadScannerAnimation();

    void hideSystemUi();

    void setHandler(Handler handler);

    DataSet getDataSet();

    void loadDataSet(final DataSet dataSet);

    FrameLayout getContainer();

    CameraView getListener();

    GestureDetector getGestureDetector();

    LoadingHandler getRenderer();

    void setPosition(int position);

    void logError(final String text);

    void logMessage(final String text);

    Handler getUiHandler();

    VuforiaSession getPlayer();

    ScannerRenderer getTracker();

    void playVideo(Video video, boolean useHandler, boolean autoPlay);

    void pausePlayback();

    Vector<Texture> getTrackableList();

    List<Targets.Target> getTargets();

    TargetVideo[] getTrackables();

    int getTargetCount();

    void setTrackerState(ScannerRenderer tracking);

    /**
     * Boxed Boolean, so the type allows null. Unboxing a null result throws NullPointerException,
     * so comparing with Boolean.TRUE avoids that.
     */
    Boolean isTracking();

    Boolean isVideoPlaying();

    View getVideoView();

    Handler getHandler();

    View getHintView();

    View getOverlay();

    List<Targets.Target> getVisibleTargets();

    void showError();

    ScannerFragment getCameraHelper();

    void setFlashOn(final Boolean value);

    Boolean isFlashAvailable();

    void setOverlay(View view);

    /**
     * Used together with getAnimation when the logo countdown finishes. Both must be ready by
     * then.
     */
    ImageView getLogoImage();

    void setTargetIndex(int index);

    View getTargetView();

    View getProgressView();

    View getScanFrame();

    View getCloseButton();

    Animation getAnimation();

    Runnable getAnimationTask();

    void resetScan();

    void showDialog(final String title, final String message);

    void dismissDialog();

    void onReady();

    void setTorch(Boolean value);
}
