/*
 * A countdown whose ticks do nothing. When it runs out, it asks the presenter's view to hide the
 * link button, so the link stays visible for the timer's length.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import android.os.CountDownTimer;

class LinkAnimationTimer extends CountDownTimer {

    final ScannerPresenter presenter;

    LinkAnimationTimer(ScannerPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        presenter.view.hideLinkButton();
    }
}
