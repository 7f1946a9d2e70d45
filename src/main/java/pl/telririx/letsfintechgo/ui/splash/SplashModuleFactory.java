package pl.telririx.letsfintechgo.ui.splash;

import c.c.a.e_2;

import d.b.c_2;
import d.b.f_2;

import f.a.a_2;

/**
 * Each get() builds a fresh instance from the activity the provider currently returns. Nothing is
 * cached between calls.
 */
public final class SplashModuleFactory implements c_2<e_2> {
  private final a_2<SplashActivity> provider;

  public SplashModuleFactory(a_2<SplashActivity> provider) {
    this.provider = provider;
  }

  @Override
  public e_2 get() {
    return provideDialog(provider.get());
  }

  public static SplashModuleFactory create(a_2<SplashActivity> provider) {
    return new SplashModuleFactory(provider);
  }

  public static e_2 provideDialog(SplashActivity activity) {
    return f_2.a(SplashModule.provideDialog(activity), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as get(), but uses the provider passed in by the caller.
   */
  public static e_2 provideDialogFromProvider(a_2<SplashActivity> activityProvider) {
    return provideDialog(activityProvider.get());
  }
}
