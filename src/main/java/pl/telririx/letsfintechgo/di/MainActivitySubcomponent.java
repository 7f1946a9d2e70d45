package pl.telririx.letsfintechgo.di;

import d.a.b_2;

import pl.telririx.letsfintechgo.ui.main.MainActivity;

/**
 * Subcomponent for MainActivity.
 */
public interface MainActivitySubcomponent extends b_2<MainActivity> {

  abstract class Builder extends b_2.a_2<MainActivity> {}
}
