package pl.telririx.letsfintechgo.ui.main.scanner;

import android.os.CountDownTimer;

/**
 * Waits out the given delay, then starts the logo animation and this timer again. Ticks are
 * ignored.
 */
class AnimationCountdown extends CountDownTimer {

    private final ScannerPresenter presenter;

    AnimationCountdown(final ScannerPresenter presenter, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(final long l) {
        // not needed
    }

    @Override
    public void onFinish() {
        presenter.view.getScannerAnim().startAnimation(presenter.view.getScannerAnimation());
        presenter.startScannerAnimTimer();
    }
}
