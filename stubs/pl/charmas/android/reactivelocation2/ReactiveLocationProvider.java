/*
 * Stand-in for the reactive location provider (its library needs Google Play services at run
 * time, which this host lacks): it hands on to the platform's LocationManager.
 */
package pl.charmas.android.reactivelocation2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import io.reactivex.Observable;

@SuppressLint("MissingPermission")
public class ReactiveLocationProvider {
    private final LocationManager manager;

    public ReactiveLocationProvider(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** SUCCESS while a provider is enabled, else RESOLUTION_REQUIRED. */
    public Observable<LocationSettingsResult> checkLocationSettings(LocationSettingsRequest request) {
        // The request is ignored here. The result depends only on whether any provider is enabled,
        // not on the requested settings as it would in the library.
        return Observable.fromCallable(() -> new LocationSettingsResult(new Status(
                manager.getProviders(true).isEmpty() ? CommonStatusCodes.RESOLUTION_REQUIRED : CommonStatusCodes.SUCCESS)));
    }

    /** One fresh location from the best enabled provider. */
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        // This stub ignores the request. It emits one fix and completes, or completes at once when
        // no provider is enabled, whereas the library keeps emitting updates as the request asks
        // until it is disposed.
        return Observable.create(emitter -> {
            String provider = manager.getBestProvider(new android.location.Criteria(), true);
            if (provider == null) {
                emitter.onComplete();
                return;
            }
            LocationListener listener = new LocationListener() {
                @Override public void onLocationChanged(Location location) {
                    emitter.onNext(location);
                    emitter.onComplete();
                }
                @Override public void onStatusChanged(String name, int status, Bundle extras) { }
                @Override public void onProviderEnabled(String name) { }
                @Override public void onProviderDisabled(String name) { }
            };
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            emitter.setCancellable(() -> manager.removeUpdates(listener));
        });
    }

    /** The newest last-known location of the enabled providers, or nothing. */
    public Observable<Location> getLastKnownLocation() {
        return Observable.create(emitter -> {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            if (best != null) emitter.onNext(best);
            emitter.onComplete();
        });
    }
}
