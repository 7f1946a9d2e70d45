package pl.telririx.letsfintechgo.ui.main.scanner;

import android.os.CountDownTimer;
import android.view.View;

import timber.log.Timber;

class TimeoutCountdown extends CountDownTimer {

    final ScannerPresenter presenter;

    TimeoutCountdown(ScannerPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Timber.d(String.valueOf(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        // When the session time runs out, the scanner animation timer is cancelled and the timeout
        // overlay replaces the instructions. Scanning stops until the overlay is tapped.
        presenter.cancelScannerAnimTimer();
        presenter.view.getTimeoutView().setVisibility(View.VISIBLE);
        presenter.view.getInstructionView().setVisibility(View.GONE);
        presenter.view.stopScanning();
    }
}
