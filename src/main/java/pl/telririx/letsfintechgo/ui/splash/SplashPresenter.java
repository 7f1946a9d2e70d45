/*
 * Loads scan targets for the splash screen. It checks the coarse location permission, takes the
 * last known location when that is granted and the settings allow it, and passes that location, or
 * an empty Location as fallback, to the API's getTargets. Results reach the attached view on the
 * main thread. An error whose message contains ERROR_TOKEN overwrites the stored access token with
 * an empty string and retries, and any other error shows the no-internet dialog. attachView must
 * run before loadTargets.
 */
package pl.telririx.letsfintechgo.ui.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import pl.telririx.letsfintechgo.App;
import pl.telririx.letsfintechgo.api.ApiService;
import pl.telririx.letsfintechgo.api.ApiServiceProvider;
import pl.telririx.letsfintechgo.ui.contract.Marker;
import pl.telririx.letsfintechgo.models.ResponseData;
import pl.telririx.letsfintechgo.models.Targets;
import pl.telririx.letsfintechgo.utils.TokenStore;

public class SplashPresenter implements Marker<SplashView> {

    private SplashView view;
    private CompositeDisposable disposables = new CompositeDisposable();
    private final App app;
    private final ApiService dataRepository;
    /**
     * Lazy, so RxPermissions is built only on the first get.
     */
    private final dagger.Lazy<RxPermissions> permissionChecker;
    private final ReactiveLocationProvider locationProvider;

    public SplashPresenter(final App context, final ApiServiceProvider repositoryProvider, final dagger.Lazy<RxPermissions> permissionChecker, final ReactiveLocationProvider locationProvider) {
        this.locationProvider = locationProvider;
        this.dataRepository = repositoryProvider.get();
        this.permissionChecker = permissionChecker;
        this.app = context;
    }

    @SuppressLint("MissingPermission")
    private io.reactivex.Observable<Location> fetchLocation(final ReactiveLocationProvider locationProvider, final LocationSettingsResult locationSettingsResponse) {
        if (locationSettingsResponse.getStatus().getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            // location settings need resolution, fall back to an empty location
            return io.reactivex.Observable.just(new Location(""));
        } else {
            // getLastKnownLocation can complete without emitting; defaultIfEmpty then supplies an
            // empty Location so the chain still yields a value for getTargets.
            return locationProvider.getLastKnownLocation().defaultIfEmpty(new Location(""));
        }
    }

    private io.reactivex.Observable<Location> checkLocation() {
        // Observable.just evaluates isGranted once, when checkLocation is called rather than at
        // subscription, so a permission granted later counts only on the next call.
        return io.reactivex.Observable.just(permissionChecker.get().isGranted("android.permission.ACCESS_COARSE_LOCATION"))
                .flatMap(granted -> {
                    if (granted) {
                        return locationProvider.checkLocationSettings(buildLocationSettings())
                                .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<LocationSettingsResult, io.reactivex.ObservableSource>) locationSettingsResponse ->
                        fetchLocation(locationProvider, locationSettingsResponse).map(SplashLocationMapper.INSTANCE)));
                    } else {
                        return io.reactivex.Observable.just(new Location(""));
                    }
                });
    }

    private boolean isEmulator() {
        // True when any build field matches an emulator marker; && binds tighter than ||, so the
        // BRAND and DEVICE prefixes must both match for that first check to count.
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator");
    }

    private LocationSettingsRequest buildLocationSettings() {
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(buildLocationRequest());
        builder.setAlwaysShow(true);
        return builder.build();
    }

    private LocationRequest buildLocationRequest() {
        final LocationRequest locationRequest = LocationRequest.create();
        // Low power and a single update keep the request light; it feeds only the settings check,
        // because the location itself comes from the last known fix.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setNumUpdates(1);
        return locationRequest;
    }

    @SuppressLint("CheckResult")
    public void loadTargets() {
        // subscribeOn moves the location and API work to the io scheduler wherever it sits in the
        // chain, while observeOn moves both callbacks to the main thread before they touch the
        // view.
        final Disposable disposable =
                checkLocation()
                        .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<Location, io.reactivex.Observable>) data -> dataRepository.getTargets(data))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe((io.reactivex.functions.Consumer<ResponseData>) response -> view.onTargetsLoaded((Targets.DataTargets) response.getData()), (io.reactivex.functions.Consumer<Throwable>) error -> {
                            // getMessage can be null, so it is checked first. A token error
                            // retries through a recursive loadTargets, which adds a new
                            // subscription to disposables.
                            if (error.getMessage() != null && error.getMessage().contains("ERROR_TOKEN")) {
                                TokenStore.instance.saveAccessToken(app, "");
                                loadTargets();
                            } else {
                                view.showNoInternetDialog();
                            }
                        });
        disposables.add(disposable);
    }

    public void requestPermission(final BooleanObserver booleanObserver) {
        // subscribe with an Observer returns nothing, so this request is not tracked in
        // disposables and clearSubscriptions does not cancel it.
        permissionChecker.get()
                .request(new String[]{"android.permission.ACCESS_COARSE_LOCATION"})
                .subscribe(booleanObserver);
    }

    public void attachView(SplashView view) {
        this.view = view;
    }

    boolean isDeviceUnsupported(Context context) {
        return io.fabric.sdk.android.services.common.CommonUtils.isRooted(context) || isEmulator();
    }

    public void clearSubscriptions() {
        // clear disposes the current subscriptions but leaves the CompositeDisposable usable, so
        // later loadTargets calls can still add to it.
        disposables.clear();
    }
}
