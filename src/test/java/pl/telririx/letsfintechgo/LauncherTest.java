/*
 * Checks under Robolectric that the application object is the App singleton with its injector
 * ready, and that building the splash screen shows the logo view with no dialog open.
 */
package pl.telririx.letsfintechgo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.telririx.letsfintechgo.ui.splash.SplashActivity;
import pl.telririx.letsfintechgo.widgets.LogoImageView;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static {
        // Runs once when the class is initialised: api.base.url gets a local address and
        // AndroidKeyStoreStandIn is installed before the test body runs.
        System.setProperty("api.base.url", "https://localhost:9/");
        stub.keystore.AndroidKeyStoreStandIn.install();
    }

    @Test
    public void appBuildsItsGraphAndTheLauncherShowsTheSplash() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertNotNull(app.activityInjector());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The logo must be the first child of the layout root, itself the first child of the
        // content frame; reordering the splash layout breaks this check.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof LogoImageView);
        // Setup must end without any dialog having been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
