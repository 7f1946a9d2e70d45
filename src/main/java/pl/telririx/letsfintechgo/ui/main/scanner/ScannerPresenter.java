/*
 * Presenter for an augmented-reality scanner screen. It sets up cloud image recognition and object
 * tracking, builds the overlay views, and plays, pauses or resumes the video tied to each
 * recognised target. It also runs countdown timers for the scanner animation, link hiding and
 * session timeout, and sends analytics events over a socket.io connection together with the
 * device's last known location. The hosting screen must call setView and setActivity first,
 * because almost every method reads the MainView and Activity fields. After the tracker init
 * calls, onInitResult builds the renderer and overlays. From then on, recognition, taps and player
 * callbacks drive playback through the target index, players and renderer that the view holds.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.vuforia.CameraDevice;
import com.vuforia.CloudRecoSearchResult;
import com.vuforia.ObjectTracker;
import com.vuforia.PositionalDeviceTracker;
import com.vuforia.State;
import com.vuforia.TargetFinder;
import com.vuforia.TargetFinderQueryResult;
import com.vuforia.TargetSearchResult;
import com.vuforia.TargetSearchResultList;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;
import com.vuforia.Vuforia;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import org.json.JSONObject;

import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.api.ApiService;
import pl.telririx.letsfintechgo.api.ApiServiceProvider;
import pl.telririx.letsfintechgo.ui.contract.Marker;
import pl.telririx.letsfintechgo.utils.EventType;
import pl.telririx.letsfintechgo.utils.NavigationHelper;
import pl.telririx.letsfintechgo.utils.SessionMode;
import pl.telririx.letsfintechgo.utils.misc.ScannerRenderer;
import pl.telririx.letsfintechgo.utils.misc.TargetVideo;
import pl.telririx.letsfintechgo.utils.vuforia.session.ScannerException;
import pl.telririx.letsfintechgo.utils.vuforia.render.CameraView;
import pl.telririx.letsfintechgo.utils.vuforia.render.Texture;
import pl.telririx.letsfintechgo.models.Statistic;
import pl.telririx.letsfintechgo.models.Targets.Target;
import pl.telririx.letsfintechgo.models.Video;

/**
 * Acts as the MainView presenter and as a TargetVideo.Listener, so the video players call back
 * here when a video ends, its status changes or an analytics event fires.
 */
public class ScannerPresenter implements Marker<MainView>, TargetVideo.Listener {

    private final ApiService repository;
    private final dagger.Lazy<RxPermissions> permissionsProvider;
    private final ReactiveLocationProvider locationClient;
    /**
     * Package-private and set by setView; it holds most shared state: target list, current target
     * index, players, renderer and overlay views.
     */
    MainView view;
    /**
     * Stays null until fetchLocation emits; sendStatistic then falls back to latitude and
     * longitude 0.0.
     */
    private Location lastLocation;
    private boolean deviceTrackerStopped = false;
    private final int scannerAnimDelay = 2500;
    /**
     * All timer values are in milliseconds; every timer ticks once per 1000 ms.
     */
    private final int tickInterval = 1000;
    /**
     * Session timeout of 60000 ms, i.e. one minute of ticks at the 1000 ms interval.
     */
    private final int sessionTimeout = 60000;
    private final int linkHideDelay = 1500;
    private final int pinHideDelay = 1500;

    private CountDownTimer sessionTimer = null;
    private CountDownTimer restartTimer = null;
    private CountDownTimer linkHideTimer = null;
    private CountDownTimer pinHideTimer = null;
    /**
     * Unlike the other four timers, this one is not built in the constructor;
     * startScannerAnimTimer creates it on first use.
     */
    private CountDownTimer scannerAnimTimer = null;
    /**
     * Both fetchSocketUrl and saveVideoRating assign this field, so disposeSubscription only
     * disposes whichever subscription was assigned last.
     */
    private Disposable disposable;
    private io.socket.client.Socket socket;
    /**
     * Empty until the socket's "connect" handler stores the server-assigned id; statistics sent
     * before that carry the empty value.
     */
    private String socketId = "";
    /**
     * Set only when initTargetFinder reaches INIT_SUCCESS; processRecognition and startTracking
     * return early while it is null.
     */
    private TargetFinder targetFinder;
    private Activity activity;
    /**
     * Formats event timestamps as local wall-clock time in the device's default locale, e.g.
     * "2024-01-31 14:05:09" style, with no zone offset.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private Disposable locationSubscription;

    /**
     * Resolves the ApiService once from the provider, but keeps RxPermissions as a dagger.Lazy so
     * it is only obtained when a location request runs.
     */
    public ScannerPresenter(ApiServiceProvider api, dagger.Lazy<RxPermissions> permissionsProvider, ReactiveLocationProvider locationProvider) {
        repository = api.get();
        this.permissionsProvider = permissionsProvider;
        locationClient = locationProvider;

        // Builds the session, restart, link-hide and PIN-hide timers up front so their start and
        // cancel calls never meet a null field.
        createSessionTimer();
        createRestartTimer();
        createLinkHideTimer();
        createPinHideTimer();
    }

    /**
     * After a video ends, only targets flagged autoplay start playing again; any exception, such
     * as a missing player for the current index, is printed and ignored.
     */
    private void autoPlay() {
        try {
            if (currentTarget().getAutoplay()) {
                view.getTargetVideos()[view.getTargetIndex()].play(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the target whose index the view currently holds; it throws if that index is outside
     * the target list.
     */
    private Target currentTarget() {
        return view.getAllTargets().get(view.getTargetIndex());
    }

    /**
     * Gives a per-installation identifier. The first call generates a random UUID and stores it in
     * default SharedPreferences under "device_id_key", and later calls return that stored value.
     */
    private String getDeviceId() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        String deviceId = sharedPreferences.getString("device_id_key", null);

        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply() writes asynchronously, but the in-memory preferences already hold the new
            // value, so an immediate second call returns the same id.
            sharedPreferences.edit().putString("device_id_key", deviceId).apply();
        }

        return deviceId;
    }

    /**
     * Chains permission, settings check and a single location fix. Every path that is not an error
     * ends in exactly one Location; a denied permission or unresolved settings yields an empty
     * Location, whose coordinates read as 0.0.
     */
    private Observable<Location> requestLocation() {
        // The dummy item 1 only seeds the chain so RxPermissions.ensure can turn it into a Boolean
        // "granted" result.
        return Observable.just(1)
                .compose(permissionsProvider.get().ensure(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}))
                .flatMap(granted -> {
                    if (granted) {
                        return locationClient.checkLocationSettings(
                                buildLocationSettingsRequest()
                        ).flatMap(locationSettingsResult -> {
                            return getLocationFor(locationClient, locationSettingsResult)
                                .map(ScannerPresenter::logLocation);
                        }).doOnError(error -> timber.log.Timber.d("Test"));
                    }

                    // Permission denied: emits a placeholder Location with an empty provider
                    // instead of an error, so fetchLocation still stores a non-null value.
                    return Observable.just(new Location(""));
                });

    }

    /**
     * Logs the fix and passes it through unchanged, used as a map step.
     */
    private static Location logLocation(Location location) {
        timber.log.Timber.d("getLocation: %s", location.toString());
        return location;
    }

    /**
     * Always takes the first video of the current target; other videos in the list are not used by
     * this presenter.
     */
    private Video currentVideo() {
        return currentTarget().getVideos().get(0);
    }

    private boolean isDeviceTrackerStopped() {
        return deviceTrackerStopped;
    }

    /**
     * The settings check uses the same single-update, low-power request that getLocationFor later
     * issues.
     */
    private LocationSettingsRequest buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(createLocationRequest());
        builder.setAlwaysShow(true);
        return builder.build();
    }

    /**
     * Low-power priority with one update, so the provider delivers a single fix rather than a
     * stream.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        request.setNumUpdates(1);
        return request;
    }

    /**
     * The MissingPermission lint is suppressed because requestLocation only reaches this method
     * after the coarse-location permission was granted.
     */
    @SuppressLint("MissingPermission")
    private Observable<Location> getLocationFor(
            ReactiveLocationProvider locationProvider,
            LocationSettingsResult locationSettingsResult
    ) {
        int statusCode = locationSettingsResult.getStatus().getStatusCode();

        // Settings that need user action are not resolved here; the chain gets an empty Location
        // instead of prompting.
        if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            return Observable.just(new Location(""));
        }

        return locationProvider.getUpdatedLocation(createLocationRequest());
    }

    /**
     * Builds one analytics record for the current target and video and emits it on the socket as
     * "set stats". The id is an EventType value and completed is the player progress.
     */
    private void sendStatistic(String id, double completed) {
        String versionName;
        try {
            // The app version goes into every record; if the package lookup fails, an empty string
            // is sent instead.
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }

        try {
            String currentDateAndTime = dateFormat.format(new Date(System.currentTimeMillis()));
            double longitude = 0.0;
            double latitude = 0.0;
            // Coordinates stay 0.0 when no location has been stored yet.
            if (this.lastLocation != null) {
                latitude = this.lastLocation.getLatitude();
                longitude = this.lastLocation.getLongitude();
            }

            List<Target> targets = view.getAllTargets();
            int targetNumber = view.getTargetIndex();

            String targetId = targets.get(targetNumber).getId();
            String videoId = currentVideo().getId();

            // The viewing id comes from the player at the current index, so it must be read before
            // the target index changes.
            String viewingId = view.getTargetVideos()[targetNumber].getViewingId();
            String deviceId = getDeviceId();

            Statistic statistics = new Statistic(id, targetId, videoId, currentDateAndTime, latitude, longitude, this.socketId, completed, versionName, viewingId, deviceId);
            // Gson serialises the model to a JSON string, which is parsed into a JSONObject
            // because that is the payload form passed to emit.
            JSONObject statsJ = new JSONObject(new Gson().toJson(statistics));
            timber.log.Timber.d("statistics %s", statsJ.toString());
            this.socket.emit("set stats", statsJ);
        } catch (Exception ex) {
            // Any failure, including a socket not yet created by connectSocket, is printed and the
            // event is dropped.
            ex.printStackTrace();
        }
    }


    /**
     * Mode NONE means no link button behaviour for the video; any other mode is handled by the
     * button logic.
     */
    private void handleDelayMode(final Video video) {
        if (video.getDelayMode() != SessionMode.NONE.value) {
            handleVideoButton(video);
        }
    }

    private void handleVideoButton(Video video) {
        // A video without button text never shows or times a link button, whatever its delay mode.
        if (!video.getButtonText().isEmpty()) {
            switch (video.getDelayMode()) {
                // Modes 1 and 2 show the link button at once with the video's link and label.
                case 1:
                case 2:
                    view.showLinkButton(video.getLink(), video.getButtonText());
                break;

                // Mode 3 only starts the link-hide timer; other mode values fall through with no
                // action.
                case 3:
                    startLinkHideTimer();
                break;
            }
        }
    }

    /**
     * Opens a socket.io connection to the host over HTTPS. The socket id is captured on connect so
     * later statistics carry it.
     */
    private void connectSocket(String host) {
        try {
            String url = "https://" + host;

            io.socket.client.IO.Options opts = new io.socket.client.IO.Options();
            // Restricting transports to "websocket" skips the HTTP long-polling fallback.
            opts.transports = new String[] { "websocket" };
            // The API's client, so the socket trusts the same certificate (res/raw/pko).
            opts.webSocketFactory = pl.telririx.letsfintechgo.di.NetworkModule.createOkHttpClient(activity);

            this.socket = io.socket.client.IO.socket(url, opts);
            // The id is only valid once connected, so it is read in this handler rather than right
            // after creating the socket.
            this.socket.on("connect", args -> {
                this.socketId = this.socket.id();
                timber.log.Timber.d("socket %s", "connect");
                timber.log.Timber.d("socketId %s", this.socketId);

            });
            this.socket.on("connect_error", args -> timber.log.Timber.d("socket %s", "connect_error"));
            this.socket.on("disconnect", args -> timber.log.Timber.d("socket %s", "disconnect"));
            this.socket.connect();

        } catch (Exception ex) {
            // Errors while building the socket are only logged; this.socket may then stay null.
            timber.log.Timber.e(ex.getMessage());
        }
    }

    /**
     * ShowScannerTask is posted to the UI thread, while setInstructionVisibility posts its own
     * UI-thread work, so both view changes happen there.
     */
    public void resetView() {
        activity.runOnUiThread(new ShowScannerTask(this));
        setInstructionVisibility(View.VISIBLE);
    }

    public void resumeCameraView() {
        if (view.getCameraView() != null) {
            view.getCameraView().setVisibility(View.VISIBLE);
            view.getCameraView().onResume();
        }
    }

    /**
     * Clears the renderer, then tries focus modes in order: continuous auto, then trigger auto,
     * then normal. Each step runs only if the previous mode was rejected.
     */
    public void focusCamera() {
        view.getRenderer().clear();

        if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO)) {
            if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO)) {
                CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_NORMAL);
            }
        }
    }

    public void createScannerAnimTimer() {
        scannerAnimTimer = new AnimationCountdown(this, scannerAnimDelay, tickInterval);
    }

    public void createLinkHideTimer() {
        linkHideTimer = new LinkAnimationTimer(this, linkHideDelay, tickInterval);
    }

    public void createRestartTimer() {
        // Both the duration and the tick are 1000 ms, so this timer runs for about one second.
        restartTimer = new RestartCountdown(this, tickInterval, tickInterval);
    }

    public void createSessionTimer() {
        sessionTimer = new TimeoutCountdown(this, sessionTimeout, tickInterval);
    }

    public void createPinHideTimer() {
        pinHideTimer = new PinHideTimer(this, pinHideDelay, tickInterval);
    }

    public void sendButtonClickEvent() {
        // The "completed" value for a button click is the current player's progress at the moment
        // of the click.
        sendStatistic(EventType.BUTTON_CLICK.value, view.getTargetVideos()[view.getTargetIndex()].getProgress());
    }

    public void showNoInternetDialog() {
        view.getNoInternetView().setVisibility(View.VISIBLE);
    }

    public void showScannerAnimView() {
        view.getScannerAnimView().setVisibility(View.VISIBLE);
        startScannerAnimTimer();
    }

    /**
     * Creates the animation timer lazily; cancelScannerAnimTimer relies on it existing, so this
     * must have run before a cancel.
     */
    public void startScannerAnimTimer() {
        if (scannerAnimTimer == null) {
            createScannerAnimTimer();
        }

        scannerAnimTimer.start();
    }

    public void startLinkHideTimer() {
        linkHideTimer.start();
    }

    /**
     * The link container only exists after setupLinkButton, so before onInitResult finishes this
     * does nothing.
     */
    public void startRestartTimer() {
        if (view.getLinkContainer() != null) {
            showScannerAnimView();
            restartTimer.start();
        }
    }

    public void startSessionTimer() {
        // Hides the resume view before restarting the one-minute session countdown; the countdown
        // itself is skipped until the overlays exist.
        view.getTimeoutView().setVisibility(View.GONE);

        if (view.getLinkContainer() != null) {
            showScannerAnimView();
            sessionTimer.start();
        }
    }

    /**
     * Picks the end-of-video behaviour from the first video's delay mode. Auto modes pause the
     * player, show both end actions and report AUTO_OPEN; START shows only the first action and
     * may replay; any other mode shows neither and may replay.
     */
    @Override
    public void onVideoEnded() {
        // Callbacks can arrive after the screen is closing; they are ignored then, and also before
        // setActivity has run.
        if (activity != null && !activity.isFinishing()) {
            try {
                Video video = currentVideo();
                timber.log.Timber.e("onVideoEnd delayed mode: %s", video.getDelayMode());
                // END_AUTO and AUTO_START share one branch; the pause keeps the finished video
                // from restarting while the end actions are shown.
                if (video.getDelayMode() == SessionMode.END_AUTO.value || video.getDelayMode() == SessionMode.AUTO_START.value) {
                    this.view.getTargetVideos()[this.view.getTargetIndex()].pause();
                    view.showVideoEndActions(video, true, true);
                    sendStatistic(EventType.AUTO_OPEN.value, this.view.getTargetVideos()[this.view.getTargetIndex()].getProgress());
                } else if (video.getDelayMode() == SessionMode.START.value) {
                    this.view.showVideoEndActions(video, true, false);
                    autoPlay();
                } else {
                    this.view.showVideoEndActions(video, false, false);
                    autoPlay();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pauses every other player slot that is playing, except those whose target is marked
     * autoplay. It loops over ScannerFragment.videoTargetCount slots, so the view's target list
     * and players must have at least that many entries.
     */
    public void pauseOtherVideos(int targetNumber) {
        timber.log.Timber.e("XASD PAUSE ALL");

        for (int i = 0; i < ScannerFragment.videoTargetCount; i++) {
            if (i != targetNumber) {
                // Autoplay targets are left running even when another target becomes active.
                if (!this.view.getAllTargets().get(i).getAutoplay()) {
                    timber.log.Timber.d("XASD AUTOPLA IS FALSE");
                    if (this.view.getTargetVideos()[i].isPlaying()) {
                        timber.log.Timber.d("XASD AUTOPLA PAUSE");
                        Log.d("VIDEO", "PAUSED_CALLED_1");
                        this.view.getTargetVideos()[i].pause();
                    } else {
                        timber.log.Timber.d("XASD AUTOPLAY CANT PAUSE");
                    }
                }
            }
        }
    }

    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Polls the finder for new cloud search results and enables tracking on the first hit; the
     * State argument is not read.
     */
    public void processRecognition(final State state) {

        if (targetFinder == null) {
            Log.e("ScannerPresenter", "Tried to query TargetFinder but was not initialized");
            return;
        }

        final TargetFinderQueryResult results = targetFinder.updateQueryResults();
        final int code = results.getStatus();

        // Negative status codes are treated as no usable result and skipped.
        if (code < 0) {
            return;
        }

        // 2: new search results are available
        if (code == 2) {

            final TargetSearchResultList list = results.getResults();

            if (!list.empty()) {

                // Only the first result of a batch is considered; any others are ignored.
                final TargetSearchResult trackableResult = list.at(0);
                CloudRecoSearchResult cloudTarget = null;

                if (trackableResult.isOfType(CloudRecoSearchResult.getClassType())) {
                    cloudTarget = (CloudRecoSearchResult) trackableResult;
                }

                // A tracking rating of 0 means the result is not tracked, so only targets rated
                // above 0 are enabled.
                if (cloudTarget != null && cloudTarget.getTrackingRating() > 0) {
                    targetFinder.enableTracking(cloudTarget);
                }

            }
        }
    }

    /**
     * Player status changes are ignored by this presenter.
     */
    @Override
    public void onStatusChanged(String status) {

    }

    /**
     * Locks the PIN dialog while the check runs, then posts target_id and password to the API.
     * TargetObserver handles the reply on the main thread.
     */
    void submitPassword(String password, String targetId) {
        view.lockPinDialog();

        HashMap<String, String> data = new HashMap<>();
        data.put("target_id", targetId);
        data.put("password", password);

        // subscribeOn keeps the request on the IO scheduler whatever its position in the chain;
        // observeOn moves the result to the main thread.
        this.repository.checkTargetPassword(data)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new TargetObserver(this, targetId));
    }

    /**
     * A null ScannerException means initialisation succeeded. The renderer and camera view are
     * built first because the container and focus setup below use them; on failure an error dialog
     * ends the app.
     */
    void onInitResult(ScannerException resultCode) {

        if (resultCode == null) {
            // initRenderer creates the CameraView and renderer, so it must run before the camera
            // view is added to the container.
            initRenderer();

            view.getRenderer().setActive(true);

            LinearLayout parent = new LinearLayout(activity);
            parent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The camera view is added first and sits below every overlay added later, since later
            // children draw above earlier ones by default.
            view.getContainer().addView(view.getCameraView(), params);
            view.getContainer().bringToFront();
            view.getLoadingHandler().sendEmptyMessage(0);
            view.getLoadingHandler().indicator.setVisibility(View.GONE);
            view.getContainer().setBackgroundColor(Color.TRANSPARENT);
            // The session is started only after the camera view is attached and the loading
            // indicator is dismissed.
            view.getSession().start();
            // Focus fallback here is continuous auto, then normal, then trigger auto, which is a
            // different order from focusCamera.
            if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO)) {
                if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_NORMAL)) {
                    CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO);
                }
            }

            // Order matters. setupResumeView sets the timeout view that setupLikeView then hides,
            // and setupLinkButton creates the link container that startRestartTimer checks for.
            // The no-internet dialog is added last, so it draws on top.
            setupLoadingIndicator();
            setupScannerAnim();
            setupLinkButton();
            setupPinView();
            setupResumeView();
            setupInstructionView();
            setupLikeView();
            setupNoInternetDialog();

            // Double taps go to the fragment; single taps and raw touches reach onSingleTap and
            // onTouch through the same gesture detector.
            view.getGestureDetector().setOnDoubleTapListener(view.getFragment());
            // Starts the scanner animation and the one-second restart countdown now that the link
            // container exists.
            startRestartTimer();
        } else {
            Log.e("ScannerPresenter", resultCode.getMessage());
            showErrorAndExit(resultCode.getMessage());
        }
    }

    @Override
    public void onAnalyticsEvent(EventType eventType, double completed) {
        sendStatistic(eventType.value, completed);

    }

    public void setView(MainView view) {
        this.view = view;
    }

    /**
     * Hides the loading overlay, triggers a focus, and starts the current target's video if the
     * tap falls inside it and the player can play. It always returns true, so the tap counts as
     * handled even when nothing plays.
     */
    public boolean onSingleTap(MotionEvent event) {
        view.getLoadingOverlay().setVisibility(View.GONE);
        ScannerRenderer renderer = view.getRenderer();
        view.getLoadingHandler().sendEmptyMessage(0);
        view.getLoadingHandler().indicator.setVisibility(View.GONE);

        // Posting with zero delay runs the focus trigger on the UI handler after this method
        // returns, not inline.
        view.getUiHandler().postDelayed(() -> {
            if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO)) {
                Log.e("SingleTapUp", "Unable to trigger focus");
            }
        }, 0);

        final int trackableIndex = renderer.getActiveIndex();

        // A tap while the active target's video is playing does nothing further.
        if (view.getTargetVideos()[trackableIndex].isPlaying()) {
            return true;
        }

        // The renderer checks whether the tap coordinates fall inside the active target's
        // projected area.
        if (renderer.isTargetTapped(trackableIndex, event.getX(), event.getY())) {
            TargetVideo.PlayerState status = view.getTargetVideos()[view.getTargetIndex()].getState();

            Log.d("ScannerPresenter", "tapOnScreenInsideTarget video status: " + status);

            // Only players that are NOT_READY or READY and report canPlay() are started. The
            // loading overlay is shown until playback takes over.
            if ((status == TargetVideo.PlayerState.NOT_READY || status == TargetVideo.PlayerState.READY) && view.getTargetVideos()[view.getTargetIndex()].canPlay()) {
                view.getTargetVideos()[view.getTargetIndex()].play(activity);
                view.getLoadingOverlay().setVisibility(View.VISIBLE);
            }

        }
        return true;
    }

    public void setupNoInternetDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialog = inflater.inflate(R.layout.view_no_internet_dialog, null);

        view.setNoInternetView(dialog);
        Button cancelBtn = view.getNoInternetView().findViewById(R.id.dialog_button_cancel);

        // The cancel button only hides the dialog once connectivity is back; otherwise it closes
        // the screen.
        cancelBtn.setOnClickListener(clickedView -> {
            if (NavigationHelper.hasInternet(activity)) {
                view.getNoInternetView().setVisibility(View.GONE);
            } else {
                view.finishActivity();
            }
        });

        // The dialog starts hidden; setInstructionVisibility shows it when no connection is
        // detected.
        view.getNoInternetView().setVisibility(View.GONE);
        view.getContainer().addView(view.getNoInternetView());
    }

    /**
     * Sends the rating for the current target's first video. On success the view marks that video
     * id as rated; errors are only printed.
     */
    public void saveVideoRating(int rating) {
        timber.log.Timber.e("S!S GET SAVE VIDEO RATING");
        // The id is captured before the request, so the success handler marks the same video even
        // if the current target changes meanwhile.
        String videoId = currentVideo().getId();
        disposable = repository.saveRating(videoId, rating)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(responseModel -> {
                view.markVideoRated(videoId);
            }, Throwable::printStackTrace);
    }

    public boolean onTouch(MotionEvent event) {
        // Every touch is fed to the gesture detector and consumed; single and double taps are
        // dispatched from there.
        view.getGestureDetector().onTouchEvent(event);
        return true;
    }

    public boolean isPasswordPending(String targetId) {
        return view.getRenderer().isPasswordPending(targetId);
    }

    public void setupInstructionView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view.inflateInstructionView(inflater);
        view.getContainer().addView(view.getInstructionView());
    }

    /**
     * Changes visibility on the UI thread. At the same moment it shows the no-internet dialog if
     * there is no connection and the dialog exists and is hidden.
     */
    public void setInstructionVisibility(final int visibility) {
        // Before setupInstructionView has run there is no instruction view, and the call does
        // nothing.
        if (view.getInstructionView() != null) {
            activity.runOnUiThread(() -> {
                view.getInstructionView().setVisibility(visibility);

                if (!NavigationHelper.hasInternet(activity)) {
                    if (view.getNoInternetView() != null && view.getNoInternetView().getVisibility() == View.GONE) {
                        showNoInternetDialog();
                    }
                }
            });
        }
    }

    public void logViewId(final View view) {
        view.getId();
    }

    /**
     * Runs when a target is recognised. It stops cloud recognition and cancels the session and
     * animation timers, then on the UI thread makes the renderer's active target current and
     * plays, resumes or leaves its video.
     */
    public void onTargetRecognized(final Target target) {

        // Recognition is stopped first so no further search results arrive while this target is
        // being handled.
        stopRecognition();
        setInstructionVisibility(View.GONE);
        cancelSessionTimer();
        // Expects the animation timer to exist, i.e. startScannerAnimTimer has run at least once
        // before any recognition.
        cancelScannerAnimTimer();

        // Any pending timeout task is removed and the handler cleared, so that task cannot fire
        // after a target was found.
        if (view.getTimeoutHandler() != null) {
            view.getTimeoutHandler().removeCallbacks(view.getTimeoutTask());
            view.setTimeoutHandler(null);
        }

        activity.runOnUiThread(() -> {
            // The renderer's active index becomes the shared target index; all player lookups
            // below use it.
            this.view.setTargetIndex(this.view.getRenderer().getActiveIndex());

            if (!view.isTargetLocked()) {
                view.setTargetLocked(true);
            }

            view.getRenderer().setCurrentTarget(view.getTargetIndex());

            // Link-button behaviour is taken from the first video of the recognised target passed
            // in, not from the list lookup by index.
            handleDelayMode(target.getVideos().get(0));

            // Check if the trackable is ready to start playing
            if (((view.getTargetVideos()[view.getTargetIndex()].getState() == TargetVideo.PlayerState.NOT_READY) || (view.getTargetVideos()[view.getTargetIndex()].getState() == TargetVideo.PlayerState.READY))
                    && view.getTargetVideos()[view.getTargetIndex()].canPlay()) {
                // A fresh player auto-starts only when the target is autoplay and the view's
                // autoplay flag is set. Clearing the flag right after means only the first
                // recognition auto-starts.
                if (target.getAutoplay()) {
                    if (view.isAutoplayEnabled()) {
                        view.getTargetVideos()[view.getTargetIndex()].play(activity);
                        view.setAutoplayEnabled(false);
                        view.onVideoStarted(target.getName());
                        Log.d("target", "targetId:" + target.getId());

                        view.getLoadingOverlay().setVisibility(View.VISIBLE);
                    }
                }
            } else if (view.getTargetVideos()[view.getTargetIndex()].getState() == TargetVideo.PlayerState.PAUSED) {
                // A paused player resumes where it stopped, with no loading overlay.
                view.getTargetVideos()[view.getTargetIndex()].resume();
                view.getLoadingOverlay().setVisibility(View.GONE);
            } else {
                view.getLoadingOverlay().setVisibility(View.GONE);
            }
        });

    }

    public void setupLikeView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ratingView = inflater.inflate(R.layout.view_like, null);
        view.setRatingView(ratingView);
        view.hideRatingView();
        // Needs the timeout view from setupResumeView, which onInitResult calls earlier.
        view.getTimeoutView().setVisibility(View.GONE);
        view.getContainer().addView(view.getRatingView());
    }

    /**
     * Shows a dialog with the message; its OK button finishes the activity and then ends the whole
     * process with System.exit(0).
     */
    public void showErrorAndExit(final String message) {
        activity.runOnUiThread(() -> NavigationHelper.showDialog(activity, message, activity.getString(R.string.ok), clicked -> {
            activity.finish();
            System.exit(0);
        }));
    }

    /**
     * The PIN dialog is keyed by target id so a later submitPassword can name the target being
     * unlocked.
     */
    public void askForPassword(final Target target) {
        activity.runOnUiThread(() -> view.showPinDialog(target.getId()));
    }

    /**
     * Each setup method inflates its layout with no parent, hides it and appends it to the view's
     * container, so container order sets stacking.
     */
    public void setupLinkButton() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linkContainer = inflater.inflate(R.layout.view_link_button, null);
        view.setLinkContainer(linkContainer);
        view.getLinkContainer().setVisibility(View.GONE);
        view.hideLinkButton();
        view.getContainer().addView(view.getLinkContainer());
    }

    public void unlockTarget(String targetId) {
        view.getRenderer().unlock(targetId);
    }

    public void setupLoadingIndicator() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingIndicator = inflater.inflate(R.layout.view_loading_indicator, null);
        view.setLoadingOverlay(loadingIndicator);
        view.getLoadingOverlay().setVisibility(View.GONE);
        view.getContainer().addView(view.getLoadingOverlay());
    }

    public void setupPinView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pinContainer = inflater.inflate(R.layout.view_pin, null);
        view.setPinContainer(pinContainer);
        view.getPinContainer().setVisibility(View.GONE);
        view.dismissPinDialog();
        view.getContainer().addView(view.getPinContainer());
    }

    public void setupResumeView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View resumeView = inflater.inflate(R.layout.view_resume, null);
        view.setTimeoutView(resumeView);
        view.getTimeoutView().setVisibility(View.GONE);
        view.getContainer().addView(view.getTimeoutView());
    }

    public void setupScannerAnim() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View scannerAnimView = inflater.inflate(R.layout.view_scanner_anim, null);
        view.setScannerAnimView(scannerAnimView);
        view.getScannerAnimView().setVisibility(View.GONE);
        view.findScannerAnim();
        view.loadScannerAnimation();
        view.getScannerAnimation().setAnimationListener(view.getFragment());
        view.getScannerAnim().setAnimation(view.getScannerAnimation());
        view.getContainer().addView(view.getScannerAnimView());
    }

    /**
     * Throws if the animation timer was never created; see startScannerAnimTimer.
     */
    public void cancelScannerAnimTimer() {
        scannerAnimTimer.cancel();
    }

    public void cancelSessionTimer() {
        sessionTimer.cancel();
    }

    /**
     * Deinitialises the object tracker only while the view is alive; it reports true in both
     * cases.
     */
    public boolean releaseTracker() {
        if (!view.isDestroyed()) {
            TrackerManager tm = TrackerManager.getInstance();
            tm.deinitTracker(ObjectTracker.getClassType());
        }

        return true;
    }

    /**
     * Must succeed before initTargetFinder, which reads the finder from this tracker.
     */
    public boolean initObjectTracker() {
        boolean result = true;

        TrackerManager tm = TrackerManager.getInstance();
        Tracker tracker = tm.initTracker(ObjectTracker.getClassType());

        if (tracker == null) {
            Log.d("ScannerPresenter", "Failed to initialize ObjectTracker.");
            result = false;
        }

        return result;
    }

    /**
     * Starts finder initialisation with the access key and secret and blocks until it finishes.
     * The finder is kept only on INIT_SUCCESS, and exceptions return false.
     */
    public boolean initTargetFinder() {
        try {
            TrackerManager tm = TrackerManager.getInstance();
            ObjectTracker objectTracker = (ObjectTracker) tm.getTracker(ObjectTracker.getClassType());
            TargetFinder targetFinder = objectTracker.getTargetFinder();
            String key = "YOUR_VUFORIA_ACCESS_KEY";
            String secret = "YOUR_VUFORIA_SECRET_KEY";

            // waitUntilInitFinished is called only when startInit accepted the request; otherwise
            // the state check below decides the result.
            if (targetFinder.startInit(key, secret)) {
                targetFinder.waitUntilInitFinished();
            }

            // Any state other than INIT_SUCCESS leaves this.targetFinder unchanged and returns
            // false.
            boolean initialized = targetFinder.getInitState() == TargetFinder.INIT_SUCCESS;

            if (initialized) {
                this.targetFinder = targetFinder;
            }

            return initialized;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Restarts cloud recognition through the tracker manager, without needing the cached finder;
     * it does nothing when no object tracker exists.
     */
    public void startRecognition() {
        TrackerManager trackerManager = TrackerManager.getInstance();
        ObjectTracker objectTracker = (ObjectTracker) trackerManager.getTracker(ObjectTracker.getClassType());

        if (objectTracker != null) {
            objectTracker.getTargetFinder().startRecognition();
        }
    }

    /**
     * Starts cloud recognition on the cached finder and then the object tracker. It returns false
     * if the finder was never initialised or the tracker fails to start.
     */
    public boolean startTracking() {
        if (targetFinder == null) {
            Log.e("ScannerPresenter", "Tried to start TargetFinder but was not initialized");
            return false;
        }

        targetFinder.startRecognition();
        boolean result = true;

        TrackerManager tm = TrackerManager.getInstance();
        Tracker tracker = tm.getTracker(ObjectTracker.getClassType());

        if (tracker != null) {
            result = tracker.start();
        }

        // Start device tracker if needed
        if (isDeviceTrackerStopped()) {
            PositionalDeviceTracker deviceTracker = (PositionalDeviceTracker) tm.getTracker(PositionalDeviceTracker.getClassType());
            if (deviceTracker != null) {
                if (!deviceTrackerStopped) {
                    if (!deviceTracker.start()) {
                        Log.e("ScannerPresenter", "Failed to start device tracker");
                        result = false;
                    } else {
                        Log.d("ScannerPresenter", "Successfully started device tracker");
                    }
                } else {
                    deviceTracker.stop();
                }
            }
        }

        return result;
    }

    public void stopRecognition() {
        TrackerManager trackerManager = TrackerManager.getInstance();
        ObjectTracker objectTracker = (ObjectTracker) trackerManager.getTracker(ObjectTracker.getClassType());

        if (objectTracker != null) {
            objectTracker.getTargetFinder().stop();
        }
    }

    /**
     * Stops the tracker and the finder and clears tracked targets, so a later startTracking begins
     * with nothing tracked. It returns false only when no object tracker exists.
     */
    public boolean stopTracking() {
        boolean result = true;

        TrackerManager trackerManager = TrackerManager.getInstance();
        ObjectTracker objectTracker = (ObjectTracker) trackerManager.getTracker(ObjectTracker.getClassType());

        if (objectTracker != null) {
            objectTracker.stop();
            TargetFinder targetFinder = objectTracker.getTargetFinder();
            targetFinder.stop();
            targetFinder.clearTrackables();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Removes the view's data set from the object tracker while the view is alive, and returns
     * true if there is nothing to remove.
     */
    public boolean destroyDataSet() {
        boolean result = true;

        if (view != null && !view.isDestroyed()) {
            TrackerManager trackerManager = TrackerManager.getInstance();
            ObjectTracker objectTracker = (ObjectTracker) trackerManager.getTracker(ObjectTracker.getClassType());

            if (objectTracker == null) {
                Log.d("ScannerPresenter", "Failed to destroy the tracking data set because the ObjectTracker has not been initialized.");
                return false;
            }

            if (view.getDataSet() != null) {
                // The data set is deactivated only when it is the first active set, and destroyed
                // afterwards if that step did not fail.
                if (objectTracker.getActiveDataSets().at(0) == view.getDataSet() && !objectTracker.deactivateDataSet(view.getDataSet())) {
                    Log.d("ScannerPresenter", "Failed to destroy the tracking data set StonesAndChips because the data set could not be deactivated.");
                    result = false;
                } else if (!objectTracker.destroyDataSet(view.getDataSet())) {
                    Log.d("ScannerPresenter", "Failed to destroy the tracking data set StonesAndChips.");
                    result = false;
                }

                // The view's reference is cleared whether or not deactivation or destruction
                // succeeded.
                view.setDataSet(null);
            }
        }

        return result;
    }

    /**
     * Fetches the socket host from the API and connects on the main thread. Errors are only
     * logged, leaving statistics without a socket.
     */
    public void fetchSocketUrl() {
        disposable = this.repository.getSocketUrl()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(socketUrl -> {
                this.connectSocket(socketUrl.getUrl());
            }, error -> timber.log.Timber.d("TEST"));
    }

    /**
     * Subscribes to the location chain and stores each emitted fix for sendStatistic; errors are
     * logged and lastLocation keeps its previous value.
     */
    public void fetchLocation() {
        locationSubscription = this.requestLocation()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(userLocation -> {
                this.lastLocation = userLocation;
            }, timber.log.Timber::e);

    }

    /**
     * Builds the camera view and renderer and binds each player slot to its player and its
     * target's first video file. Then it resets every slot's size to zeros and its texture id to
     * -1.
     */
    public void initRenderer() {
        boolean requiresAlpha = Vuforia.requiresAlpha();
        this.view.setCameraView(new CameraView(this.activity));
        this.view.getCameraView().configure(requiresAlpha, 16, 0);
        this.view.setRenderer(new ScannerRenderer(view.getActivity(), view.getSession()));
        this.view.getRenderer().setListener(view.getFragment());
        this.view.getRenderer().setVideoTextures(view.getTextures());

        // The view's players and video targets must both hold at least
        // ScannerFragment.videoTargetCount entries, or these lookups throw.
        for (int i = 0; i < ScannerFragment.videoTargetCount; i++) {
            this.view.getRenderer().setPlayer(i, view.getTargetVideos()[i]);
            this.view.getRenderer().setVideoSource(i, view.getVideoTargets().get(i).getVideos().get(0).getFile(), 0, false);
        }

        this.view.getCameraView().setRenderer(view.getRenderer());

        // A zero size and texture id -1 mark each slot as having no measured target or video
        // texture yet.
        for (int i = 0; i < ScannerFragment.videoTargetCount; i++) {
            this.view.getRenderer().targetSizes[i].setData(new float[]{0.0f, 0.0f, 0.0f});
            this.view.getRenderer().textureIds[i] = -1;
        }
    }

    /**
     * Appends five asset textures in a fixed order to the view's texture list, which initRenderer
     * passes to the renderer.
     */
    public void loadTextures() {
        view.getTextures().add(Texture.fromAsset("vuforia/ic_launcher.png", activity.getAssets()));
        view.getTextures().add(Texture.fromAsset("vuforia/ic_launcher_empty.png", activity.getAssets()));
        view.getTextures().add(Texture.fromAsset("vuforia/busy.png", activity.getAssets()));
        view.getTextures().add(Texture.fromAsset("vuforia/error.png", activity.getAssets()));
        view.getTextures().add(Texture.fromAsset("vuforia/gallery.png", activity.getAssets()));
    }

    /**
     * Disposes the location subscription and the last API subscription, then disconnects the
     * socket. Each step is skipped when its field is null.
     */
    public void disposeSubscription() {
        if (this.locationSubscription != null) {
            this.locationSubscription.dispose();
        }
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        if (this.socket != null) {
            this.socket.disconnect();
        }
    }
}
