package pl.telririx.letsfintechgo.ui.main.scanner;

import io.reactivex.CompletableObserver;

/**
 * Shows the target name when the stream completes and an error message when it fails.
 */
class TargetObserver implements CompletableObserver {

    private final ScannerPresenter presenter;
    private final String targetName;

    TargetObserver(final ScannerPresenter presenter, final String targetName) {
        this.presenter = presenter;
        this.targetName = targetName;
    }

    @Override
    public void onSubscribe(final io.reactivex.disposables.Disposable disposable) {
        // Disposable not needed
    }

    @Override
    public void onComplete() {
        presenter.view.onPasswordAccepted(targetName);
    }

    @Override
    public void onError(final Throwable throwable) {
        presenter.view.showPasswordError();
        throwable.printStackTrace();
    }
}
