package pl.telririx.letsfintechgo.ui.main.scanner;

import c.c.a.e_2;

import dagger.Lazy;

import k.a.a.a.b_2;

import pl.telririx.letsfintechgo.api.ApiServiceProvider;

public abstract class ScannerModule {

    /**
     * Builds a new presenter on each call from the three injected dependencies.
     */
    static ScannerPresenter providePresenter(ApiServiceProvider apiServiceProvider, Lazy<e_2> bus, b_2 appLog) {
        return new ScannerPresenter(apiServiceProvider, bus, appLog);
    }
}
