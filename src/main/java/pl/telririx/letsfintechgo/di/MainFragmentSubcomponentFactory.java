/*
 * Provider for ScannerFragment subcomponent builders, registered in the main activity
 * subcomponent's fragment map. Each get() creates a new builder as an inner instance of the held
 * MainActivitySubcomponentImpl.
 */
package pl.telririx.letsfintechgo.di;

import pl.telririx.letsfintechgo.ui.main.MainFragmentSubcomponent;

class MainFragmentSubcomponentFactory implements javax.inject.Provider<MainFragmentSubcomponent.SubcomponentBuilder> {

  final DaggerAppComponent.ActivitySubcomponentImpl.MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

  MainFragmentSubcomponentFactory(
      DaggerAppComponent.ActivitySubcomponentImpl.MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
    this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
  }

  @Override
  public MainFragmentSubcomponent.SubcomponentBuilder get() {
    return mainActivitySubcomponentImpl.new MainFragmentSubcomponentBuilder();
  }
}
