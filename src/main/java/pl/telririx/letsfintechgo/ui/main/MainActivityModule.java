package pl.telririx.letsfintechgo.ui.main;

import com.tbruyelle.rxpermissions2.RxPermissions;

public abstract class MainActivityModule {

    /**
     * Each call returns a new RxPermissions built from the given activity.
     */
    static RxPermissions provideRxPermissions(MainActivity activity) {
        return new RxPermissions(activity);
    }

}
