/*
 * Rx function shared as INSTANCE that casts each item to Location and returns it unchanged; any
 * other type throws ClassCastException.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import android.location.Location;

import io.reactivex.functions.Function;

public final class MainLocationMapper implements Function {

    public static final MainLocationMapper INSTANCE = new MainLocationMapper();

    private MainLocationMapper() {
    }

    @Override
    public final Object apply(Object it) {
        return (Location) it;
    }
}
