package pl.telririx.letsfintechgo.di;

import pl.telririx.letsfintechgo.App;

/**
 * Dagger factory for the instance created by {@link NetworkModule#provideNavigator(App)}.
 */
public final class AppDependencyFactory implements d.b.c_2<k.a.a.a.b_2> {
  private final f.a.a_2<App> appProvider;

  public AppDependencyFactory(f.a.a_2<App> appProvider) {
    this.appProvider = appProvider;

  }

  @Override
  public k.a.a.a.b_2 get() {
  	return createFromProvider(appProvider);
  }

  public static k.a.a.a.b_2 createFromProvider(f.a.a_2<App> app) {
    return provideNavigator(app.get());
  }

  public static k.a.a.a.b_2 provideNavigator(App app) {
    k.a.a.a.b_2 navigator = NetworkModule.provideNavigator(app);
    d.b.f_2.a(navigator, "Cannot return null from a non-@Nullable @Provides method");
    return navigator;
  }

  public static AppDependencyFactory create(f.a.a_2<App> app) {
    return new AppDependencyFactory(app);
  }
}
