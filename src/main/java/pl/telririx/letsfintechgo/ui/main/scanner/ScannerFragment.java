/*
 * Hosts the camera-based target scanner. onCreateView builds the Vuforia session, the target lists
 * and one TargetVideo per video target, and then passes recognition updates, taps, pin entry and
 * initialisation results to the injected ScannerPresenter. The presenter drives the screen through
 * this class's MainView getters and setters, which hold the overlay views it creates: timeout,
 * rating, link, pin, instructions and loading. Pausing and resuming go through pauseTracking and
 * resumeTracking. Pausing saves each video's position and playing state into parallel arrays, and
 * resuming hands them back to the renderer. The presenter is injected in onAttach, before onCreate
 * gives it this view and the activity.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chaos.view.PinView;
import com.vuforia.DataSet;
import com.vuforia.State;

import java.util.List;
import java.util.Vector;

import dagger.android.support.AndroidSupportInjection;
import timber.log.Timber;
import pl.telririx.letsfintechgo.App;
import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.ui.dialog.NoInternetDialog;
import pl.telririx.letsfintechgo.utils.AppPreferences;
import pl.telririx.letsfintechgo.utils.NavigationHelper;
import pl.telririx.letsfintechgo.utils.misc.ScannerRenderer;
import pl.telririx.letsfintechgo.utils.misc.TargetVideo;
import pl.telririx.letsfintechgo.utils.misc.VuforiaSession;
import pl.telririx.letsfintechgo.utils.vuforia.session.ScannerController;
import pl.telririx.letsfintechgo.utils.vuforia.session.ScannerException;
import pl.telririx.letsfintechgo.utils.vuforia.render.CameraView;
import pl.telririx.letsfintechgo.utils.vuforia.render.LoadingHandler;
import pl.telririx.letsfintechgo.utils.vuforia.render.Texture;
import pl.telririx.letsfintechgo.models.Targets;
import pl.telririx.letsfintechgo.models.Video;
import pl.telririx.letsfintechgo.ui.main.MainActivity;

public class ScannerFragment extends Fragment implements MainView, ScannerController, View.OnClickListener, Animation.AnimationListener, android.view.GestureDetector.OnDoubleTapListener, ScannerRenderer.TargetListener, NoInternetDialog.NoInternetDialogCallback {

    /**
     * Set in onCreateView from the loaded targets. videoTargetCount sizes targetVideos,
     * playbackPositions and wasPlaying, and bounds each loop over them. Being static, they hold
     * the counts of the most recently created view.
     */
    public static int videoTargetCount = 0;
    public static int plainTargetCount = 0;
    /**
     * Created when the field is initialised. onCreateView later gives it the loading indicator and
     * posts message 1 to it.
     */
    public LoadingHandler loadingHandler = new LoadingHandler(this.getActivity());
    private GestureDetector gestureDetector = null;
    /**
     * Parallel to videoTargets by index. pauseTracking fills playbackPositions and wasPlaying from
     * each prepared video, and resumeTracking passes them to the renderer.
     */
    private TargetVideo[] targetVideos = null;
    private int[] playbackPositions = null;
    private boolean[] wasPlaying = null;
    /**
     * Set by a successful result for request 1. Only while it is true does resumeTracking pass the
     * saved playing flags, and both pauseTracking and resumeTracking reset it to false.
     */
    private boolean videoResult = false;
    private boolean dismissed = false;
    private DataSet dataSet = null;
    private Handler timeoutHandler = null;
    private Boolean targetLocked = false;
    /**
     * Stays null until onDestroy sets it to true. isDestroyed returns it as it is.
     */
    private Boolean destroyed;
    private Boolean autoplayEnabled = true;
    private Handler uiHandler;
    private CameraView glView;
    private FrameLayout rootLayout;
    private Vector<Texture> textures;
    private ScannerRenderer renderer;
    private Vector<Texture> spareTextures;
    private List<Targets.Target> allTargets;
    private List<Targets.Target> videoTargets;
    private VuforiaSession vuforiaSession;
    /**
     * currentIndex backs getTargetIndex and setTargetIndex. previousIndex holds the value from
     * setPosition and is returned by getPosition.
     */
    private int currentIndex;
    private int previousIndex;
    private Animation scannerAnimation;
    private ImageView scannerAnim;
    private View noInternetView;
    private View ratingView;
    private View timeoutView;
    private View instructionView;
    private View pinContainer;
    private View scannerAnimView;
    /**
     * Package-private so LinkHideListener can hide it when its animation ends.
     */
    View linkContainer;
    private View loadingOverlay;
    /**
     * Set once the no-internet dialog has been requested, so repeated offline recognitions do not
     * request it again. onRetry clears it.
     */
    private boolean targetBusy = false;
    private Runnable timeoutTask;
    private TextWatcher pinWatcher;
    /**
     * Set by lockPinDialog. While it is true, showPinDialog returns early. A password error or
     * acceptance clears it.
     */
    private boolean pinLocked = false;
    private long lastScanTime;

    ScannerPresenter presenter;

    public static ScannerFragment newInstance() {
        ScannerFragment fragment = new ScannerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Hides the soft keyboard using the window token of the given view. A null view is ignored.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Passes both values to presenter.submitPassword unchanged. The outcome comes back through
     * onPasswordAccepted or showPasswordError.
     */
    void onPinEntered(String pin, String code) {
        presenter.submitPassword(pin, code);
    }

    @Override
    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public DataSet getDataSet() {
        return dataSet;
    }

    @Override
    public void markVideoRated(String videoId) {
        Context context = getContext();
        // Does nothing while detached. The video id is stored as a preference flag, not shown.
        if (context == null) return;
        AppPreferences.setFlag(context, videoId);
    }

    @Override
    public VuforiaSession getSession() {
        return vuforiaSession;
    }

    @Override
    public ScannerRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void setNoInternetView(View view) {
        noInternetView = view;
    }

    /**
     * Tapping the overlay hides it, shows the flash button again, restarts the session timer and
     * resumes tracking. The cast expects the host activity to be a MainActivity.
     */
    @Override
    public void setTimeoutView(View overlay) {
        timeoutView = overlay;
        timeoutView.setOnClickListener((v) -> {
            overlay.setVisibility(View.GONE);
            ((MainActivity)getActivity()).setFlashButtonVisibility(View.VISIBLE);
            presenter.startSessionTimer();
            resumeTracking();
        });
    }

    @Override
    public void setCameraView(CameraView glView) {
        this.glView = glView;
    }

    @Override
    public int getPosition() {
        // Returns the position stored by setPosition. ShowScannerTask compares it with
        // getTargetIndex.
        return previousIndex;
    }

    @Override
    public ScannerFragment getFragment() {
        return this;
    }

    @Override
    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public View getLinkContainer() {
        return linkContainer;
    }

    @Override
    public View getNoInternetView() {
        return noInternetView;
    }

    @Override
    public View getRatingView() {
        return ratingView;
    }

    @Override
    public Vector<Texture> getTextures() {
        return textures;
    }

    @Override
    public Boolean isAutoplayEnabled() {
        return autoplayEnabled;
    }

    @Override
    public ImageView getScannerAnim() {
        return scannerAnim;
    }

    @Override
    public FrameLayout getContainer() {
        return rootLayout;
    }

    @Override
    public Boolean isTargetLocked() {
        return targetLocked;
    }

    @Override
    public Handler getTimeoutHandler() {
        // Returns the handler from setTimeoutHandler. It is null after cancelTimeout until
        // setTimeoutHandler is called again.
        return timeoutHandler;
    }

    @Override
    public void hideRatingView() {
        if (ratingView != null)
            ratingView.setVisibility(View.GONE);
    }

    @Override
    public boolean stopTrackers() {
        return presenter.stopTracking();
    }

    @Override
    public void setRenderer(ScannerRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Does nothing unless the container exists and is visible. The link text's translationY is
     * animated to 0 over 500 ms, and LinkHideListener sets the text and the container to GONE when
     * it ends.
     */
    @Override
    public void hideLinkButton() {
        if (linkContainer == null || linkContainer.getVisibility() != View.VISIBLE) return;
        TextView linkView = linkContainer.findViewById(R.id.link);
        ObjectAnimator animation = ObjectAnimator.ofFloat(linkView, "translationY", 0f);
        animation.setDuration(500);
        animation.addListener(new LinkHideListener(this,linkView));
        animation.start();
    }

    @Override
    public boolean loadTrackerData() {
        return presenter.initTargetFinder();
    }

    @Override
    public boolean startTrackers() {
        return presenter.startTracking();
    }

    @Override
    public boolean deinitTrackers() {
        return presenter.releaseTracker();
    }

    @Override
    public boolean unloadTrackerData() {
        return presenter.destroyDataSet();
    }

    @Override
    public void findScannerAnim() {
        scannerAnim = getScannerAnimView().findViewById(R.id.scanner_anim);
    }

    @Override
    public View getLoadingOverlay() {
        return loadingOverlay;
    }

    @Override
    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    /**
     * Skipped while detached or while the activity is finishing. Otherwise it hides the flash
     * button, and pauseTracking stops the camera view, the videos and AR and drops any pending
     * timeout.
     */
    @Override
    public void stopScanning() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        ((MainActivity)activity).setFlashButtonVisibility(View.GONE);
        pauseTracking();
    }

    @Override
    public Handler getUiHandler() {
        return uiHandler;
    }

    @Override
    public void lockPinDialog() {
        pinLocked = true;
    }

    @Override
    public int getTargetIndex() {
        return currentIndex;
    }

    @Override
    public void setAutoplayEnabled(Boolean autoplayEnabled) {
        this.autoplayEnabled = autoplayEnabled;
    }

    @Override
    public List<Targets.Target> getVideoTargets() {
        return videoTargets;
    }

    @Override
    public View getPinContainer() {
        return pinContainer;
    }

    /**
     * Requires linkContainer to be set. When the container is GONE, the text, the click handler
     * and the visibility are all set. When it is already shown, only a different text replaces the
     * text and handler. The same text keeps the old handler and its old URL, even if url differs.
     */
    @Override
    public void showLinkButton(String url, String text) {
        TextView linkView = linkContainer.findViewById(R.id.link);
        if (linkContainer.getVisibility() == View.GONE) {
            Timber.d("show link button");
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(text);
            linkView.setOnClickListener((v) -> {
                presenter.sendButtonClickEvent();
                openUrl(url);
            });
            linkContainer.setVisibility(View.VISIBLE);
        } else if (!linkView.getText().toString().equals(text)) {
            linkView.setText(text);
            linkView.setOnClickListener((v) -> {
                presenter.sendButtonClickEvent();
                openUrl(url);
            });
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * When an animation this fragment listens to ends, the scanner animation image is hidden.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        scannerAnim.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        presenter.logViewId(v);
    }

    /**
     * Tapping the pin view's root area dismisses the dialog and the keyboard.
     */
    @Override
    public void setPinContainer(View view) {
        pinContainer = view;
        View rootView = pinContainer.findViewById(R.id.rootPinView);
        rootView.setOnClickListener((v) -> dismissPinDialog());
    }

    @Override
    public void setTargetLocked(Boolean targetLocked) {
        this.targetLocked = targetLocked;
    }

    @Override
    public void setTargetIndex(int index) {
        currentIndex = index;
    }

    @Override
    public void setPosition(int position) {
        previousIndex = position;
    }

    /**
     * Cancels any pending timeout. It then removes the instruction view so the presenter can set
     * it up again for the new configuration, and refreshes the Vuforia session. rootLayout must
     * exist, so onCreateView must already have run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        cancelTimeout();
        rootLayout.removeView(instructionView);
        presenter.setupInstructionView();
        vuforiaSession.refresh();
    }

    /**
     * Injection runs before super.onAttach, so presenter is set before onCreate uses it.
     */
    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void setTimeoutHandler(Handler handler) {
        timeoutHandler = handler;
    }

    @Override
    public LoadingHandler getLoadingHandler() {
        return loadingHandler;
    }

    @Override
    public View getScannerAnimView() {
        return scannerAnimView;
    }

    @Override
    public View getTimeoutView() {
        return timeoutView;
    }

    @Override
    public View getInstructionView() {
        return instructionView;
    }

    @Override
    public CameraView getCameraView() {
        return glView;
    }

    @Override
    public List<Targets.Target> getAllTargets() {
        return allTargets;
    }

    @Override
    public boolean initTrackers() {
        return presenter.initObjectTracker();
    }

    @Override
    public TargetVideo[] getTargetVideos() {
        return targetVideos;
    }

    @Override
    public Animation getScannerAnimation() {
        return scannerAnimation;
    }

    /**
     * Makes the camera view visible. resumeTracking then resumes AR, the camera view and the video
     * sources, and the session timer is restarted.
     */
    @Override
    public void resumeScanning() {
        if (glView != null) {
            glView.setVisibility(View.VISIBLE);
            glView.onPause();
        }
        resumeTracking();
        presenter.startSessionTimer();
    }

    @Override
    public void onPasswordRequired(Targets.Target target) {
        presenter.askForPassword(target);
    }

    /**
     * Confirmed single taps are decided by the presenter. Double taps are never consumed.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return presenter.onSingleTap(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void inflateInstructionView(LayoutInflater layoutInflater) {
        instructionView = layoutInflater.inflate(R.layout.view_scanner_instruction, null);
    }

    /**
     * Clears targetBusy, so the next target seen without internet can bring the dialog up again.
     */
    @Override
    public void onRetry() {
        targetBusy = false;
    }

    @Override
    public void showPasswordError() {
        // Clearing pinLocked lets showPinDialog show the pin view again. The field gets the error
        // background and is emptied.
        pinLocked = false;
        PinView pinView = pinContainer.findViewById(R.id.pin);
        try {
            pinView.setItemBackgroundResources(R.drawable.bacground_password_error);
            pinView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPasswordAccepted(String targetId) {
        // Recorded so showPinDialog can skip the pin view for 2000 ms after a result.
        lastScanTime = System.currentTimeMillis();
        pinLocked = false;
        try {
            if (presenter.isPasswordPending(targetId)) {
                PinView pinView = pinContainer.findViewById(R.id.pin);
                pinView.setText("");
                presenter.unlockTarget(targetId);
                dismissPinDialog();
            } else {
                showPasswordError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadScannerAnimation() {
        scannerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scanner);
    }

    @Override
    public void onCameraRestarted() {
        presenter.focusCamera();
    }

    /**
     * Requires pinContainer to be set. The previous watcher is removed before the early returns,
     * so at most one watcher stays attached and none while the dialog is refused.
     */
    @Override
    public void showPinDialog(String targetId) {
        PinView pinView = pinContainer.findViewById(R.id.pin);
        if (pinWatcher != null) {
            pinView.removeTextChangedListener(pinWatcher);
        }
        if (pinLocked) {
            return;
        }
        // the pin view is not shown again within two seconds of a submitted code
        if (lastScanTime + 2000 > System.currentTimeMillis()) {
            return;
        }
        // For example, with lastScanTime at 10000 and now at 11500, 12000 > 11500 and the method
        // has already returned. At 12500 a new watcher bound to targetId is attached and the pin
        // view is shown.
        pinWatcher = new PinTextWatcher(this, pinView, targetId);
        pinView.addTextChangedListener(pinWatcher);

        pinContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Returns at once while the rating view is showing. For an unrated video, the rating view
     * appears and the link is hidden. Like saves 1 and may show the link and open the URL; unlike
     * saves 0 and may only open the URL. When the video is rated, or there is no rating view,
     * autoOpen takes precedence over showLink, so only one of them happens.
     */
    @Override
    public void showVideoEndActions(Video video, boolean showLink, boolean autoOpen) {
        if (ratingView != null && ratingView.getVisibility() == View.VISIBLE) {
            return;
        }
        Timber.d("video link button %s | auto open %s", showLink, autoOpen);
        String videoId = video.getId();
        if (ratingView != null && !isRated(videoId)) {
            Timber.d("is video button rated %s", !isRated(videoId));
            ratingView.setVisibility(View.VISIBLE);
            ratingView.findViewById(R.id.like).setOnClickListener((view) -> {
                presenter.saveVideoRating(1);
                hideRatingView();
                if (showLink) {
                    showLinkButton(video.getLink(), video.getButtonText());
                }
                if (autoOpen) {
                    openUrl(video.getLink());
                }
            });
            ratingView.findViewById(R.id.unlike).setOnClickListener((view) -> {
                presenter.saveVideoRating(0);
                hideRatingView();
                if (autoOpen) {
                    openUrl(video.getLink());
                }
            });
            hideLinkButton();
        } else if (autoOpen) {
            openUrl(video.getLink());
        } else if (showLink) {
            showLinkButton(video.getLink(), video.getButtonText());
        }
    }

    /**
     * Without a context, the video counts as not rated.
     */
    private boolean isRated(String videoId) {
        Context context = getContext();
        if (context == null) return false;
        return AppPreferences.getFlag(context, videoId);
    }

    @Override
    public void onVideoStarted(String targetName) {
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onInitDone(ScannerException exc) {
        this.presenter.onInitResult(exc);
    }

    /**
     * Finishes the activity and then ends the whole process with status 0.
     */
    @Override
    public void onExit() {
        getActivity().finish();
        System.exit(0);
    }

    public void pauseOtherVideos(int position) {
        presenter.pauseOtherVideos(position);
    }

    @Override
    public void dismissPinDialog() {
        pinContainer.setVisibility(View.GONE);
        hideKeyboard(pinContainer);
    }

    @Override
    public void setScannerAnimView(View view) {
        scannerAnimView = view;
    }

    @Override
    public void setLoadingOverlay(View view) {
        loadingOverlay = view;
    }

    @Override
    public void setLinkContainer(View view) {
        linkContainer = view;
    }

    /**
     * With internet, the target goes to the presenter. Offline, the dialog is requested on the UI
     * thread and targetBusy is set there, so later offline sightings are ignored until onRetry.
     */
    @Override
    public void onTargetVisible(Targets.Target target) {
        if (NavigationHelper.hasInternet(getContext())) {
            presenter.onTargetRecognized(target);
        } else if (!targetBusy) {
            getActivity().runOnUiThread(() -> {
                targetBusy = true;
                presenter.showNoInternetDialog();
            });
        }
    }

    @Override
    public void setRatingView(View view) {
        ratingView = view;
    }

    @Override
    public Boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Order matters here. The target counts must be known before the three video arrays are sized.
     * Each TargetVideo gets the activity and the presenter as its listener. The method ends by
     * starting the loading indicator's rotation and the location fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_scanner, container, false);
        presenter.fetchSocketUrl();
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(Color.BLACK);

        vuforiaSession = new VuforiaSession(this);
        allTargets = App.getInstance().getDataTargets().targets;
        videoTargets = NavigationHelper.getVideoTargets(allTargets);
        List<Targets.Target> plainTargets = NavigationHelper.getPlainTargets(allTargets);
        videoTargetCount = videoTargets.size();
        plainTargetCount = plainTargets.size();
        vuforiaSession.init(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Created before presenter.loadTextures runs, because the presenter reaches this vector
        // through getTextures.
        textures = new Vector<>();
        presenter.loadTextures();
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener();
        this.gestureDetector = new GestureDetector(getActivity(), gestureListener);
        uiHandler = new Handler();
        targetVideos = new TargetVideo[videoTargetCount];
        playbackPositions = new int[videoTargetCount];
        wasPlaying = new boolean[videoTargetCount];
        for (int i = 0; i < videoTargetCount; i++) {
            this.targetVideos[i] = new TargetVideo();
            targetVideos[i].init();
            targetVideos[i].setActivity(getActivity());
            targetVideos[i].setListener(presenter);
        }

        loadingHandler.indicator = rootLayout.findViewById(R.id.loading_indicator);
        loadingHandler.indicator.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
        loadingHandler.indicator.setVisibility(View.VISIBLE);
        loadingHandler.sendEmptyMessage(1);
        presenter.fetchLocation();
        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            // videoResult makes the next resumeTracking restore each video's playing state.
            if (resultCode == Activity.RESULT_OK) {
                intent.getStringExtra("movieName");
                videoResult = true;
            }
        }
    }

    /**
     * The presenter gets this view and the activity before super.onCreate, after injection in
     * onAttach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter.setView(this);
        presenter.setActivity(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onVuforiaUpdate(State state) {
        presenter.processRecognition(state);
    }

    @Override
    public void onSessionResumed() {
        presenter.resumeCameraView();
    }

    @Override
    public void onNoTarget() {
        presenter.resetView();
    }

    /**
     * An empty url is ignored. A URL that no activity can handle is logged instead of thrown.
     */
    public void openUrl(String url) {
        Timber.d("open url %s", url);
        try {
            if (!url.isEmpty()) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        } catch (ActivityNotFoundException e) {
            Timber.e(e.getMessage());
        }
    }

    /**
     * For each video, it pauses the video, records the position and playing flag only if the video
     * is prepared, and then stops it. An unprepared video keeps its earlier saved values. AR pause
     * failures are logged, and the pending timeout is dropped last.
     */
    private void pauseTracking() {
        if (glView != null) {
            glView.setVisibility(View.INVISIBLE);
            glView.onPause();
        }
        for (int i = 0; i < videoTargetCount; i++) {
            targetVideos[i].pause();
            if (targetVideos[i].isPrepared()) {
                playbackPositions[i] = targetVideos[i].getCurrentPosition();
                wasPlaying[i] = targetVideos[i].getState() == TargetVideo.PlayerState.PLAYING;
            }
            if (targetVideos[i] != null) {
                targetVideos[i].stop();
            }
        }
        videoResult = false;
        try {
            vuforiaSession.pauseAR();
        } catch (Exception e) {
            Log.e("ScannerFragment", e.getMessage());
        }
        cancelTimeout();
    }

    /**
     * After pausing, the timeout overlay is made visible if it was hidden. Because onResume
     * resumes only when the overlay is GONE, coming back needs a tap on the overlay.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.cancelSessionTimer();
        pauseTracking();
        if (timeoutView != null && timeoutView.getVisibility() == View.GONE) {
            timeoutView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any visible link is hidden. Tracking resumes only when the timeout overlay exists and is
     * GONE. With a visible overlay, or none set yet, everything stays paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (linkContainer != null && linkContainer.getVisibility() == View.VISIBLE) {
            linkContainer.setVisibility(View.GONE);
        }
        if (timeoutView != null && timeoutView.getVisibility() == View.GONE) {
            presenter.startSessionTimer();
            resumeTracking();
        } else {
            pauseTracking();
        }
    }

    /**
     * AR failures are logged and the resume continues. Each video target's first video file goes
     * to the renderer at its saved position, so each video target needs at least one video. For
     * example, a video paused at 4200 ms while playing resumes with 4200 and false normally, or
     * with 4200 and true after a successful result for request 1. Finally the view takes focus and
     * gets a BackKeyListener so that Back reaches it.
     */
    private void resumeTracking() {
        try {
            vuforiaSession.resumeAR();
        } catch (Exception e) {
            Log.e("ScannerFragment", e.getMessage());
        }
        if (glView != null) {
            glView.setVisibility(View.VISIBLE);
            glView.onResume();
        }

        if (renderer != null) {
            for (int i = 0; i < videoTargetCount; i++) {
                if (!videoResult) {
                    renderer.setVideoSource(i, videoTargets.get(i).getVideos().get(0).getFile(), playbackPositions[i], false);
                } else {
                    renderer.setVideoSource(i, videoTargets.get(i).getVideos().get(0).getFile(), playbackPositions[i], wasPlaying[i]);
                }
            }
        }
        videoResult = false;

        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    /**
     * Returns the presenter's result, which tells the caller whether the touch was consumed.
     */
    public boolean handleTouch(MotionEvent event) {

        return presenter.onTouch(event);
    }

    /**
     * Removes the pending timeoutTask and forgets the handler, so getTimeoutHandler returns null
     * afterwards. A second call does nothing.
     */
    private void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
            timeoutHandler = null;
        }
    }

    /**
     * Marks the fragment destroyed, then releases and nulls each video, stops AR with errors
     * logged, clears and drops both texture vectors, and requests a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.disposeSubscription();
        // Marks the fragment as gone for isDestroyed.
        destroyed = true;

        for (int i = 0; i < videoTargetCount; i++) {
            if (targetVideos[i] != null) {
                targetVideos[i].release();
                targetVideos[i] = null;
            }
        }

        try {
            vuforiaSession.stopAR();
        } catch (ScannerException e) {
            Log.e("ScannerFragment", e.getMessage());
        }
        if (textures != null) {
            textures.clear();
            textures = null;
        }

        if (spareTextures != null) {
            spareTextures.clear();
            spareTextures = null;
        }

        System.gc();
    }
}
