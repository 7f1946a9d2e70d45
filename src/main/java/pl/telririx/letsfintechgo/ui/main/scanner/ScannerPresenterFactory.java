/*
 * Wraps ScannerModule.providePresenter in a null check, so a null presenter fails here with an
 * exception carrying the given message instead of reaching the fragment. The three arguments pass
 * through unchanged, and the class keeps no state.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.Lazy;

import dagger.internal.Preconditions;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import pl.telririx.letsfintechgo.api.ApiServiceProvider;

public final class ScannerPresenterFactory {

    public static ScannerPresenter createPresenter(ApiServiceProvider apiServiceProvider, Lazy<RxPermissions> rxPermissions, ReactiveLocationProvider locationProvider) {
        ScannerPresenter presenter = ScannerModule.providePresenter(apiServiceProvider, rxPermissions, locationProvider);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
