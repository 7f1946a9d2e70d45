package pl.telririx.letsfintechgo.ui.main.scanner;

import android.location.Location;

import e.b.d.e_2;

/**
 * Stateless cast to Location. Any other input type throws ClassCastException, and null passes
 * through unchanged.
 */
public final class MainLocationMapper implements e_2 {

    public static final MainLocationMapper INSTANCE = new MainLocationMapper();

    private MainLocationMapper() {
    }

    @Override
    public final Object apply(Object it) {
        return (Location) it;
    }
}
