package pl.telririx.letsfintechgo.ui.main;

import c.c.a.e_2;

public abstract class MainActivityModule {

    /**
     * Each call returns a new e_2 built from the given activity.
     */
    static e_2 provideMainPresenter(MainActivity activity) {
        return new e_2(activity);
    }

}
