package pl.telririx.letsfintechgo.ui.main.scanner;

import io.reactivex.CompletableObserver;

/**
 * Hands the target id to the view when the password check completes and shows the password
 * error when it fails.
 */
class TargetObserver implements CompletableObserver {

    private final ScannerPresenter presenter;
    private final String targetId;

    TargetObserver(final ScannerPresenter presenter, final String targetId) {
        this.presenter = presenter;
        this.targetId = targetId;
    }

    @Override
    public void onSubscribe(final io.reactivex.disposables.Disposable disposable) {
        // Disposable not needed
    }

    @Override
    public void onComplete() {
        presenter.view.onPasswordAccepted(targetId);
    }

    @Override
    public void onError(final Throwable throwable) {
        presenter.view.showPasswordError();
        throwable.printStackTrace();
    }
}
