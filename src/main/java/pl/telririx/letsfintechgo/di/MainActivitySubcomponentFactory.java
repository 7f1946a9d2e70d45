/*
 * Provider for MainActivity subcomponent builders. Each get() returns a new builder created as an
 * inner instance of the held activity subcomponent.
 */
package pl.telririx.letsfintechgo.di;

class MainActivitySubcomponentFactory implements javax.inject.Provider<MainActivitySubcomponent.Builder> {

  final DaggerAppComponent.ActivitySubcomponentImpl activitySubcomponentImpl;

  MainActivitySubcomponentFactory(DaggerAppComponent.ActivitySubcomponentImpl activitySubcomponentImpl) {
    this.activitySubcomponentImpl = activitySubcomponentImpl;
  }

  @Override
  public MainActivitySubcomponent.Builder get() {
    return activitySubcomponentImpl.new MainActivitySubcomponentBuilder();
  }
}
