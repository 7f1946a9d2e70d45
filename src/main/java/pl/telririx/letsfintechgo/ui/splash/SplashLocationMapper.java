package pl.telririx.letsfintechgo.ui.splash;

import android.location.Location;

import e.b.d.e_2;

/**
 * Stateless cast to Location. Any other input type throws ClassCastException, and null passes
 * through unchanged.
 */
public final class SplashLocationMapper implements e_2 {

    public static final SplashLocationMapper INSTANCE = new SplashLocationMapper();

    private SplashLocationMapper() {
    }

    @Override
    public final Object apply(Object it) {
        return (Location) it;
    }
}
