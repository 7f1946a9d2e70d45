package pl.telririx.letsfintechgo.ui.main.scanner;

import e.b.c_2;

/**
 * Shows the target name when the stream completes and an error message when it fails.
 */
class TargetObserver implements c_2 {

    private final ScannerPresenter presenter;
    private final String targetName;

    TargetObserver(final ScannerPresenter presenter, final String targetName) {
        this.presenter = presenter;
        this.targetName = targetName;
    }

    @Override
    public void a(final e.b.b.c_2 disposable) {
        // Disposable not needed
    }

    @Override
    public void a() {
        presenter.view.showText(targetName);
    }

    @Override
    public void a(final Throwable throwable) {
        presenter.view.showError();
        throwable.printStackTrace();
    }
}
