package pl.telririx.letsfintechgo.ui.main.scanner;

import c.c.a.e_2;

import dagger.Lazy;

import dagger.internal.Preconditions;

import k.a.a.a.b_2;

import pl.telririx.letsfintechgo.api.ApiServiceProvider;

public final class ScannerPresenterFactory {

    public static ScannerPresenter createPresenter(ApiServiceProvider apiServiceProvider, Lazy<e_2> bus, b_2 appLog) {
        ScannerPresenter presenter = ScannerModule.providePresenter(apiServiceProvider, bus, appLog);
        // Fails at once with this message if the module returns null, instead of passing a null
        // presenter on.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
