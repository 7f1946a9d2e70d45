package pl.telririx.letsfintechgo.ui.main;

import d.a.b_2;

import pl.telririx.letsfintechgo.ui.main.scanner.ScannerFragment;

public interface MainFragmentSubcomponent extends b_2<ScannerFragment> {

    /**
     * The interface and its builder are both fixed to ScannerFragment.
     */
    abstract class SubcomponentBuilder extends b_2.a_2<ScannerFragment> {
    }
}
