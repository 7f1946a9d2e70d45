/*
 * Declares the MainActivity injector; its builder adds nothing beyond AndroidInjector.Builder.
 */
package pl.telririx.letsfintechgo.di;

import dagger.android.AndroidInjector;

import pl.telririx.letsfintechgo.ui.main.MainActivity;

/**
 * Subcomponent for MainActivity.
 */
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

  abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
}
