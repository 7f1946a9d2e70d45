package pl.telririx.letsfintechgo.ui.main.scanner;

import android.view.View;

class ShowScannerTask implements Runnable {

    final ScannerPresenter presenter;

    ShowScannerTask(ScannerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.startRecognition2();
        presenter.showLinkView();
        presenter.startSessionTimer();
        presenter.startPinTimer();
        presenter.view.getTargetView().setVisibility(View.GONE);
        presenter.view.setFlashOn(true);
        presenter.view.setTorch(false);
        // When the stored index differs from the new position, the video at the stored index is
        // stopped. Both must be valid indexes into getTrackables().
        if (presenter.view.getTargetCount() != presenter.view.getLayoutId())
            presenter.view.getTrackables()[presenter.view.getTargetCount()].stop();
        // The new position becomes the current index for the next comparison.
        presenter.view.setTargetIndex(presenter.view.getLayoutId());
    }
}
