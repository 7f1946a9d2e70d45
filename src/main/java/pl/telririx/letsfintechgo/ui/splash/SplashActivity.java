/*
 * Launch screen that turns away rooted or emulated devices and otherwise asks the presenter for
 * the coarse location permission. After that request has answered, each resume loads targets.
 * Loaded targets are saved to preferences, then the tutorial opens on first start and the main
 * screen on later starts, and the splash finishes itself. A failed load shows the no-internet
 * dialog, whose retry loads again and whose exit finishes. Subscriptions are cleared on pause, so
 * a load interrupted by a pause restarts from onResume.
 */
package pl.telririx.letsfintechgo.ui.splash;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.ui.dialog.NoInternetDialog;
import pl.telririx.letsfintechgo.models.Targets;
import pl.telririx.letsfintechgo.ui.main.MainActivity;
import pl.telririx.letsfintechgo.ui.tutorial.TutorialActivity;
import pl.telririx.letsfintechgo.utils.AppPreferences;

public class SplashActivity extends AppCompatActivity implements SplashView, NoInternetDialog.NoInternetDialogCallback {

    SplashPresenter presenter;
    private NoInternetDialog dialog = null;
    private AlertDialog alertDialog = null;
    /**
     * Stays null until the permission observer first emits true or false; onResume loads targets
     * only when it is non-null, and onDestroy resets it.
     */
    Boolean hasPermission = null;

    private final BooleanObserver permissionObserver = new SplashBooleanObserver(this);

    private void loadTargets() {
        presenter.loadTargets();
    }

    private void showUnsupportedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.device_not_supported);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            this.finish();
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onTargetsLoaded(final Targets.DataTargets response) {
        AppPreferences.saveTargets(this, response);
        if (AppPreferences.isFirstStartDone(this)) {
            openMain();
        } else {
            openTutorial();
        }
        finish();
    }

    @Override
    public void onRetry() {
        presenter.loadTargets();
    }

    @Override
    public void showNoInternetDialog() {
        dialog = new NoInternetDialog(this);
        dialog.setListener(this);
        dialog.show();
    }
    
    @Override
    public void onExit() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection sets presenter, which attachView below then dereferences.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter.attachView(this);
        if (presenter.isDeviceUnsupported(this)) {
            showUnsupportedDialog();
        } else {
            presenter.requestPermission(permissionObserver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hasPermission = null;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disposing here drops a load still in flight, so its result never reaches a paused
        // activity; onResume starts a fresh one.
        presenter.clearSubscriptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasPermission != null) {
            loadTargets();
        }
    }

    public void openMain() {
        startActivity(MainActivity.createIntent(this));
    }

    public void openTutorial() {
        startActivity(TutorialActivity.newIntent(this));
    }
}
