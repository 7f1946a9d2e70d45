package pl.telririx.letsfintechgo.ui.main.scanner;

import android.view.View;

class ShowScannerTask implements Runnable {

    final ScannerPresenter presenter;

    ShowScannerTask(ScannerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.startRecognition();
        presenter.showScannerAnimView();
        presenter.startSessionTimer();
        presenter.startLinkHideTimer();
        presenter.view.getNoInternetView().setVisibility(View.GONE);
        presenter.view.setAutoplayEnabled(true);
        presenter.view.setTargetLocked(false);
        // When the stored index differs from the new position, the video at the stored index is
        // stopped. Both must be valid indexes into getTargetVideos().
        if (presenter.view.getTargetIndex() != presenter.view.getPosition())
            presenter.view.getTargetVideos()[presenter.view.getTargetIndex()].stop();
        // The new position becomes the current index for the next comparison.
        presenter.view.setTargetIndex(presenter.view.getPosition());
    }
}
