package pl.telririx.letsfintechgo.ui.splash;

import c.c.a.e_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() builds a fresh instance from the activity the provider currently returns. Nothing is
 * cached between calls.
 */
public final class SplashModuleFactory implements Factory<e_2> {
  private final Provider<SplashActivity> provider;

  public SplashModuleFactory(Provider<SplashActivity> provider) {
    this.provider = provider;
  }

  @Override
  public e_2 get() {
    return provideDialog(provider.get());
  }

  public static SplashModuleFactory create(Provider<SplashActivity> provider) {
    return new SplashModuleFactory(provider);
  }

  public static e_2 provideDialog(SplashActivity activity) {
    return Preconditions.checkNotNull(SplashModule.provideDialog(activity), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as get(), but uses the provider passed in by the caller.
   */
  public static e_2 provideDialogFromProvider(Provider<SplashActivity> activityProvider) {
    return provideDialog(activityProvider.get());
  }
}
