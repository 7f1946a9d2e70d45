package pl.telririx.letsfintechgo.ui.splash;

import c.c.a.e_2;

public abstract class SplashModule {

    /**
     * Builds a new instance on every call, bound to the given activity.
     */
    static e_2 provideDialog(SplashActivity activity) {
        return new e_2(activity);
    }
}
