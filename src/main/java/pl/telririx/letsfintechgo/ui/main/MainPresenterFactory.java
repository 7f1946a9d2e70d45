package pl.telririx.letsfintechgo.ui.main;

import c.c.a.e_2;

import d.b.c_2;
import d.b.f_2;

import f.a.a_2;

public final class MainPresenterFactory implements c_2<e_2> {
  private final a_2<MainActivity> activityProvider;

  public MainPresenterFactory(a_2<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public e_2 get() {
    // No instance is cached. Every get() fetches the activity from the provider again and builds a
    // new e_2.
    return provideInstance(activityProvider);
  }

  public static e_2 provideInstance(a_2<MainActivity> activityProvider) {
    return proxyProvideMainPresenter(activityProvider.get());
  }

  public static MainPresenterFactory create(a_2<MainActivity> activityProvider) {
    return new MainPresenterFactory(activityProvider);
  }

  /**
   * The static path lets callers that already hold the activity skip the provider.
   */
  public static e_2 proxyProvideMainPresenter(MainActivity activity) {
    e_2 presenter = MainActivityModule.provideMainPresenter(activity);
    f_2.a(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
