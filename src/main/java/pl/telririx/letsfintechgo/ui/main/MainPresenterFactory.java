/*
 * Dagger factory that supplies RxPermissions for MainActivity. get() takes the activity from the
 * provider and hands it to MainActivityModule.provideRxPermissions through
 * proxyProvideRxPermissions, which rejects a null result. The constructor and create() only store
 * the provider, and nothing is resolved until get().
 */
package pl.telririx.letsfintechgo.ui.main;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<RxPermissions> {
  private final Provider<MainActivity> activityProvider;

  public MainPresenterFactory(Provider<MainActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public RxPermissions get() {
    // No instance is cached. Every get() fetches the activity from the provider again and builds a
    // new RxPermissions.
    return provideInstance(activityProvider);
  }

  public static RxPermissions provideInstance(Provider<MainActivity> activityProvider) {
    return proxyProvideRxPermissions(activityProvider.get());
  }

  public static MainPresenterFactory create(Provider<MainActivity> activityProvider) {
    return new MainPresenterFactory(activityProvider);
  }

  public static RxPermissions proxyProvideRxPermissions(MainActivity activity) {
    RxPermissions rxPermissions = MainActivityModule.provideRxPermissions(activity);
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    Preconditions.checkNotNull(rxPermissions, "Cannot return null from a non-@Nullable @Provides method");
    return rxPermissions;
  }
}
