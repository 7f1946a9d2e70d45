/*
 * Declares the SplashActivity injector; its builder adds nothing beyond the base
 * AndroidInjector.Builder.
 */
package pl.telririx.letsfintechgo.di;

import dagger.android.AndroidInjector;

import pl.telririx.letsfintechgo.ui.splash.SplashActivity;

/**
 * Subcomponent for SplashActivity.
 */
public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {

  abstract class Builder extends AndroidInjector.Builder<SplashActivity> {}
}
