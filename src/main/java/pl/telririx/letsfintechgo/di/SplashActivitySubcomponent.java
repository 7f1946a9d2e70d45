package pl.telririx.letsfintechgo.di;

import d.a.b_2;

import pl.telririx.letsfintechgo.ui.splash.SplashActivity;

/**
 * Subcomponent for SplashActivity.
 */
public interface SplashActivitySubcomponent extends b_2<SplashActivity> {

  abstract class Builder extends b_2.a_2<SplashActivity> {}
}
