package pl.telririx.letsfintechgo.ui.splash;

import pl.telririx.letsfintechgo.models.Targets;

/**
 * Implemented by SplashActivity. showNoInternetDialog is the retry path for any failed load not
 * caused by ERROR_TOKEN.
 */
public interface SplashView {

    void showNoInternetDialog();

    void onTargetsLoaded(final Targets.DataTargets response);

}
