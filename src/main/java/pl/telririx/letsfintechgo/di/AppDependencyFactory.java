package pl.telririx.letsfintechgo.di;

import pl.telririx.letsfintechgo.App;

/**
 * Dagger factory for the instance created by {@link NetworkModule#provideNavigator(App)}.
 */
public final class AppDependencyFactory implements dagger.internal.Factory<k.a.a.a.b_2> {
  private final javax.inject.Provider<App> appProvider;

  public AppDependencyFactory(javax.inject.Provider<App> appProvider) {
    this.appProvider = appProvider;

  }

  @Override
  public k.a.a.a.b_2 get() {
  	return createFromProvider(appProvider);
  }

  public static k.a.a.a.b_2 createFromProvider(javax.inject.Provider<App> app) {
    return provideNavigator(app.get());
  }

  public static k.a.a.a.b_2 provideNavigator(App app) {
    k.a.a.a.b_2 navigator = NetworkModule.provideNavigator(app);
    dagger.internal.Preconditions.checkNotNull(navigator, "Cannot return null from a non-@Nullable @Provides method");
    return navigator;
  }

  public static AppDependencyFactory create(javax.inject.Provider<App> app) {
    return new AppDependencyFactory(app);
  }
}
