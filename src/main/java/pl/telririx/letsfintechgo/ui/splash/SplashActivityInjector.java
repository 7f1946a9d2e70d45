package pl.telririx.letsfintechgo.ui.splash;

import d.b_2;

public final class SplashActivityInjector implements b_2<SplashActivity> {

  /**
   * Assigns the field directly. It has to run before onCreate calls presenter.attachView.
   */
  public static void injectPresenter(
      SplashActivity instance, SplashPresenter presenterProvider) {
    instance.presenter = presenterProvider;
  }
}
