/*
 * Assigns the given presenter to the fragment's package-private presenter field, which onAttach
 * needs.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;


public final class ScannerPresenterInjector {
    public static void injectPresenter(ScannerFragment fragment, ScannerPresenter presenter) {
        fragment.presenter = presenter;
    }
}
