/*
 * Dagger factory that takes the splash activity from its provider on each get and returns a new
 * RxPermissions built for it by SplashModule. A null from the module throws with the given message
 * instead of being returned. provideRxPermissionsFromProvider does the same from a provider the
 * caller supplies.
 */
package pl.telririx.letsfintechgo.ui.splash;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModuleFactory implements Factory<RxPermissions> {
  private final Provider<SplashActivity> provider;

  public SplashModuleFactory(Provider<SplashActivity> provider) {
    this.provider = provider;
  }

  @Override
  public RxPermissions get() {
    return provideRxPermissions(provider.get());
  }

  public static SplashModuleFactory create(Provider<SplashActivity> provider) {
    return new SplashModuleFactory(provider);
  }

  public static RxPermissions provideRxPermissions(SplashActivity activity) {
    return Preconditions.checkNotNull(SplashModule.provideRxPermissions(activity), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RxPermissions provideRxPermissionsFromProvider(Provider<SplashActivity> activityProvider) {
    return provideRxPermissions(activityProvider.get());
  }
}
