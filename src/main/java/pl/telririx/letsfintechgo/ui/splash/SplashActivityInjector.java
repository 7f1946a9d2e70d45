/*
 * Assigns the given presenter to the activity's package-private presenter field.
 */
package pl.telririx.letsfintechgo.ui.splash;


public final class SplashActivityInjector {

  public static void injectPresenter(
      SplashActivity instance, SplashPresenter presenterProvider) {
    instance.presenter = presenterProvider;
  }
}
