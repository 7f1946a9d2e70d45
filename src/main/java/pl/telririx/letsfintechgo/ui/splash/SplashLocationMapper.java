/*
 * Rx function shared as INSTANCE that casts each item to Location and returns it unchanged; any
 * other type throws ClassCastException.
 */
package pl.telririx.letsfintechgo.ui.splash;

import android.location.Location;

import io.reactivex.functions.Function;

public final class SplashLocationMapper implements Function {

    public static final SplashLocationMapper INSTANCE = new SplashLocationMapper();

    private SplashLocationMapper() {
    }

    @Override
    public final Object apply(Object it) {
        return (Location) it;
    }
}
