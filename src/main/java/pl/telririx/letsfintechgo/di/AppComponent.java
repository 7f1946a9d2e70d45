package pl.telririx.letsfintechgo.di;

import dagger.android.AndroidInjector;

import pl.telririx.letsfintechgo.App;

/**
 * This is a Dagger component that injects the {@link App} application class.
 */
public interface AppComponent extends AndroidInjector<App> {

  abstract class Builder extends AndroidInjector.Builder<App> {
    public abstract AppComponent build();
  }

  AndroidInjector<App> androidInjector();
}
