/*
 * Declares the App-level injector subcomponent and its builder contract. buildSubcomponent
 * delegates to build(), and AppSubcomponentProvider passes it an ActivitySubcomponentBuilder.
 */
package pl.telririx.letsfintechgo.di;

import pl.telririx.letsfintechgo.App;

abstract class SubcomponentBinder {

  // Builds the App-level injector subcomponent from its builder.
  static AndroidInjectorSubcomponent buildSubcomponent(AndroidInjectorSubcomponent.Builder builder) {
    return builder.build();
  }

  interface AndroidInjectorSubcomponent extends dagger.android.AndroidInjector<App> {
  abstract class Builder {
    abstract SubcomponentBinder.AndroidInjectorSubcomponent build();
  }
}
}
