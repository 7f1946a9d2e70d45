/*
 * Dagger-android injector for ScannerFragment, with a builder subclass that Dagger implements to
 * create it.
 */
package pl.telririx.letsfintechgo.ui.main;

import dagger.android.AndroidInjector;

import pl.telririx.letsfintechgo.ui.main.scanner.ScannerFragment;

public interface MainFragmentSubcomponent extends AndroidInjector<ScannerFragment> {

    abstract class SubcomponentBuilder extends AndroidInjector.Builder<ScannerFragment> {
    }
}
