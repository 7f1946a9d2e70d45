package pl.telririx.letsfintechgo.ui.main.scanner;

import android.os.CountDownTimer;
import android.view.View;

import timber.log.Timber;

class RestartCountdown extends CountDownTimer {

    final ScannerPresenter presenter;

    RestartCountdown(ScannerPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Timber.d(String.valueOf(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        // Like TimeoutCountdown, but resumeScanning resumes tracking and restarts the session
        // timer. Any exception, such as from views not yet set, is printed instead of thrown.
        presenter.cancelScannerAnimTimer();
        try {
            presenter.view.getTimeoutView().setVisibility(View.VISIBLE);
            presenter.view.getInstructionView().setVisibility(View.GONE);
            presenter.view.resumeScanning();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
