package pl.telririx.letsfintechgo.ui.splash;

import e.b.b.c_2;
import e.b.o;

/**
 * Forwards each emitted value to setFlag. Subscription, completion and errors are ignored, so a
 * failure leaves the flag unchanged.
 */
abstract class BooleanObserver implements o<Boolean> {

    @Override
    public void a(final c_2 disposable) {
        // Disposable not needed
    }

    @Override
    public void a(final Boolean value) {
        setFlag(value);
    }

    abstract void setFlag(final boolean flag);

    @Override
    public void a() {
        // On complete not needed
    }

    @Override
    public void a(final Throwable throwable) {
        // Error not processed
    }
}
