package pl.telririx.letsfintechgo.di;

import pl.telririx.letsfintechgo.App;

/**
 * Dagger factory for the instance created by {@link NetworkModule#provideNavigator(App)}.
 */
public final class AppDependencyFactory implements dagger.internal.Factory<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> {
  private final javax.inject.Provider<App> appProvider;

  public AppDependencyFactory(javax.inject.Provider<App> appProvider) {
    this.appProvider = appProvider;

  }

  @Override
  public pl.charmas.android.reactivelocation2.ReactiveLocationProvider get() {
  	return createFromProvider(appProvider);
  }

  public static pl.charmas.android.reactivelocation2.ReactiveLocationProvider createFromProvider(javax.inject.Provider<App> app) {
    return provideNavigator(app.get());
  }

  public static pl.charmas.android.reactivelocation2.ReactiveLocationProvider provideNavigator(App app) {
    pl.charmas.android.reactivelocation2.ReactiveLocationProvider navigator = NetworkModule.provideNavigator(app);
    dagger.internal.Preconditions.checkNotNull(navigator, "Cannot return null from a non-@Nullable @Provides method");
    return navigator;
  }

  public static AppDependencyFactory create(javax.inject.Provider<App> app) {
    return new AppDependencyFactory(app);
  }
}
