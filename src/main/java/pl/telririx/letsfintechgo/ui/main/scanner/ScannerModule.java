/*
 * Builds a ScannerPresenter from the API service provider, a lazily created RxPermissions and the
 * reactive location provider. ScannerPresenterFactory calls it, and it keeps no state of its own.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.Lazy;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import pl.telririx.letsfintechgo.api.ApiServiceProvider;

public abstract class ScannerModule {

    static ScannerPresenter providePresenter(ApiServiceProvider apiServiceProvider, Lazy<RxPermissions> rxPermissions, ReactiveLocationProvider locationProvider) {
        return new ScannerPresenter(apiServiceProvider, rxPermissions, locationProvider);
    }
}
