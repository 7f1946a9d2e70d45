/*
 * Builds the RxPermissions helper bound to the splash activity.
 */
package pl.telririx.letsfintechgo.ui.splash;

import com.tbruyelle.rxpermissions2.RxPermissions;

public abstract class SplashModule {

    static RxPermissions provideRxPermissions(SplashActivity activity) {
        return new RxPermissions(activity);
    }
}
