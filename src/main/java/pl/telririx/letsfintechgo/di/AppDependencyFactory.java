/*
 * Builds a ReactiveLocationProvider for Dagger. get takes the App from the injected Provider,
 * passes it to NetworkModule, and rejects a null result. Nothing is cached here, so each get call
 * yields a new location provider.
 */
package pl.telririx.letsfintechgo.di;

import pl.telririx.letsfintechgo.App;

/**
 * Dagger factory for the instance created by {@link NetworkModule#provideLocationProvider(App)}.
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
    return provideLocationProvider(app.get());
  }

  public static pl.charmas.android.reactivelocation2.ReactiveLocationProvider provideLocationProvider(App app) {
    pl.charmas.android.reactivelocation2.ReactiveLocationProvider locationProvider = NetworkModule.provideLocationProvider(app);
    // checkNotNull throws NullPointerException with this message if the module returns null.
    dagger.internal.Preconditions.checkNotNull(locationProvider, "Cannot return null from a non-@Nullable @Provides method");
    return locationProvider;
  }

  public static AppDependencyFactory create(javax.inject.Provider<App> app) {
    return new AppDependencyFactory(app);
  }
}
