/*
 * Provider for SplashActivity subcomponent builders, keyed by SplashActivity.class in the activity
 * dispatcher map. Each get() returns a new builder bound to the held subcomponent.
 */
package pl.telririx.letsfintechgo.di;

class SplashActivitySubcomponentFactory implements javax.inject.Provider<SplashActivitySubcomponent.Builder> {

  final DaggerAppComponent.ActivitySubcomponentImpl activitySubcomponentImpl;

  SplashActivitySubcomponentFactory(DaggerAppComponent.ActivitySubcomponentImpl activitySubcomponentImpl) {
    this.activitySubcomponentImpl = activitySubcomponentImpl;
  }

  @Override
  public SplashActivitySubcomponent.Builder get() {
    return activitySubcomponentImpl.new SplashActivitySubcomponentBuilder();
  }
}
