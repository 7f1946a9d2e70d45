/*
 * Stores each permission result in the activity's hasPermission, which onResume checks before
 * loading targets.
 */
package pl.telririx.letsfintechgo.ui.splash;

class SplashBooleanObserver extends BooleanObserver {

    final SplashActivity activity;

    SplashBooleanObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    void setFlag(final boolean flag) {
        activity.hasPermission = flag;
    }
}
