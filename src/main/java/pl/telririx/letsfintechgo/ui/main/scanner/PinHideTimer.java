/*
 * A countdown whose ticks do nothing. When it finishes, it closes the pin dialog through the
 * presenter's view, which hides the pin container and the soft keyboard.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import android.os.CountDownTimer;

class PinHideTimer extends CountDownTimer {

    final ScannerPresenter presenter;

    PinHideTimer(ScannerPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        presenter.view.dismissPinDialog();
    }
}
