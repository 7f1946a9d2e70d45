/*
 * Base observer that passes each emitted Boolean to setFlag and ignores subscription, completion
 * and errors.
 */
package pl.telririx.letsfintechgo.ui.splash;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

abstract class BooleanObserver implements Observer<Boolean> {

    @Override
    public void onSubscribe(final Disposable disposable) {
        // Disposable not needed
    }

    @Override
    public void onNext(final Boolean value) {
        // Unboxing value into setFlag's primitive parameter throws NullPointerException if the
        // value is null.
        setFlag(value);
    }

    abstract void setFlag(final boolean flag);

    @Override
    public void onComplete() {
        // On complete not needed
    }

    @Override
    public void onError(final Throwable throwable) {
        // Error not processed
    }
}
