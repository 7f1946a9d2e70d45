package pl.telririx.letsfintechgo.ui.main;

import c.c.a.e_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<e_2> {
  private final Provider<MainActivity> activityProvider;

  public MainPresenterFactory(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public e_2 get() {
    // No instance is cached. Every get() fetches the activity from the provider again and builds a
    // new e_2.
    return provideInstance(activityProvider);
  }

  public static e_2 provideInstance(Provider<MainActivity> activityProvider) {
    return proxyProvideMainPresenter(activityProvider.get());
  }

  public static MainPresenterFactory create(Provider<MainActivity> activityProvider) {
    return new MainPresenterFactory(activityProvider);
  }

  /**
   * The static path lets callers that already hold the activity skip the provider.
   */
  public static e_2 proxyProvideMainPresenter(MainActivity activity) {
    e_2 presenter = MainActivityModule.provideMainPresenter(activity);
    Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
