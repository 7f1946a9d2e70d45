package pl.telririx.letsfintechgo.ui.main.scanner;

import d.b_2;

public final class ScannerPresenterInjector implements b_2<ScannerFragment> {
    public static void injectPresenter(ScannerFragment fragment, ScannerPresenter presenter) {
        // Sets the field directly, so presenter must not be private.
        fragment.presenter = presenter;
    }
}
