package pl.telririx.letsfintechgo.di;

import d.a.b_2;

import pl.telririx.letsfintechgo.App;

/**
 * This is a Dagger component that injects the {@link App} application class.
 */
public interface AppComponent extends b_2<App> {

  abstract class Builder extends b_2.a_2<App> {
    public abstract AppComponent build();
  }

  b_2<App> androidInjector();
}
