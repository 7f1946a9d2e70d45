package pl.telririx.letsfintechgo.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;

import h.F;

import java.util.Collections;
import java.util.Map;

import l.x;

import pl.telririx.letsfintechgo.App;
import pl.telririx.letsfintechgo.api.ApiServiceFactory;
import pl.telririx.letsfintechgo.api.ApiServiceImpl;
import pl.telririx.letsfintechgo.api.ApiServiceProviderFactory;
import pl.telririx.letsfintechgo.ui.main.MainActivity;
import pl.telririx.letsfintechgo.ui.main.MainFragmentSubcomponent;
import pl.telririx.letsfintechgo.ui.main.MainPresenterFactory;
import pl.telririx.letsfintechgo.ui.main.scanner.ScannerFragment;
import pl.telririx.letsfintechgo.ui.main.scanner.ScannerPresenter;
import pl.telririx.letsfintechgo.ui.main.scanner.ScannerPresenterFactory;
import pl.telririx.letsfintechgo.ui.main.scanner.ScannerPresenterInjector;
import pl.telririx.letsfintechgo.ui.splash.SplashActivity;
import pl.telririx.letsfintechgo.ui.splash.SplashActivityInjector;
import pl.telririx.letsfintechgo.ui.splash.SplashModuleFactory;
import pl.telririx.letsfintechgo.ui.splash.SplashPresenter;

/**
 * Root dependency graph for App. It can only be created through builder(), and only after an App
 * instance has been supplied.
 */
public final class DaggerAppComponent implements AppComponent {
  private App app;

  private f.a.a_2<App> appProvider;

  private f.a.a_2<F> okHttpClientProvider;

  private f.a.a_2<Context> contextProvider;

  private f.a.a_2<x> networkModuleProvider;

  private f.a.a_2<k.a.a.a.b_2> sessionProvider;

  /**
   * Private: the only caller is AppComponentBuilder.a(), which has already thrown if app was never
   * set.
   */
  private DaggerAppComponent(AppComponentBuilder builder) {
    this.initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Builds a fresh activity-level subcomponent through AppSubcomponentProvider on every call.
   * Nothing is cached here.
   */
  private SubcomponentBinder.AndroidInjectorSubcomponent subcomponentBuilder() {
    return AppSubcomponentProvider.provideSubcomponent(new ActivitySubcomponentBuilder());
  }

  /**
   * Order matters. Each provider is built from the ones assigned before it: context before the
   * HTTP client, the client before the network module, and appProvider before sessionProvider.
   * Moving a line up would hand a still-null field to its factory.
   */
  private void initialize(final AppComponentBuilder builder) {
    this.app = builder.app;
    this.contextProvider = d.b.b_2.b(ContextFactory.create());
    this.okHttpClientProvider = d.b.b_2.b(OkHttpClientFactory.create(contextProvider));
    this.networkModuleProvider = d.b.b_2.b(RetrofitFactory.create(okHttpClientProvider));
    this.appProvider = d.b.d_2.a(builder.app);
    this.sessionProvider = d.b.b_2.b(SessionFactory.create(appProvider));
  }

  @Override
  public void a(App app0) {
    injectApp(app0);
  }

  /**
   * Returns a new subcomponent on every call; see subcomponentBuilder.
   */
  @Override
  public d.a.b_2<App> androidInjector() {
    return subcomponentBuilder();
  }

  /**
   * Every map passed here is empty, so an App injected through a() gets no activity bindings. The
   * maps holding SplashActivity and MainActivity are only used by
   * ActivitySubcomponentImpl.injectApp.
   */
  private App injectApp(App instance) {
    d.a.d_2.a(instance, activityInjectors());
    d.a.d_2.b(instance, receiverInjectors());
    d.a.d_2.d(instance, fragmentInjectors());
    d.a.d_2.e(instance, serviceInjectors());
    d.a.d_2.c(instance, providerInjectors());
    d.a.d_2.a(instance);
    d.a.a.e_2.a(instance, supportFragmentInjectors());
    return instance;
  }

  /**
   * Empty: this component registers no activity entries of its own.
   */
  private d.a.e_2<Activity> activityInjectors() {
    return d.a.f_2
        .a(Collections.<Class<? extends Activity>, f.a.a_2<d.a.b_2.b_3<? extends Activity>>>emptyMap());
  }

  private d.a.e_2<BroadcastReceiver> receiverInjectors() {
    return d.a.f_2
        .a(Collections.<Class<? extends BroadcastReceiver>, f.a.a_2<d.a.b_2.b_3<? extends BroadcastReceiver>>>emptyMap());
  }

  private d.a.e_2<ContentProvider> providerInjectors() {
    return d.a.f_2
        .a(Collections.<Class<? extends ContentProvider>, f.a.a_2<d.a.b_2.b_3<? extends ContentProvider>>>emptyMap());
  }

  private d.a.e_2<Fragment> fragmentInjectors() {
    return d.a.f_2
        .a(Collections.<Class<? extends Fragment>, f.a.a_2<d.a.b_2.b_3<? extends Fragment>>>emptyMap());
  }

  private d.a.e_2<androidx.fragment.app.Fragment> supportFragmentInjectors() {
    return d.a.f_2
        .a(Collections.<Class<? extends androidx.fragment.app.Fragment>, f.a.a_2<d.a.b_2.b_3<? extends androidx.fragment.app.Fragment>>>emptyMap());
  }

  private d.a.e_2<Service> serviceInjectors() {
    return d.a.f_2
        .a(Collections.<Class<? extends Service>, f.a.a_2<d.a.b_2.b_3<? extends Service>>>emptyMap());
  }

  /**
   * Activity-level subcomponent. Its activity map holds SplashActivity and MainActivity. The
   * receiver, fragment, service and provider maps are taken from the outer component and stay
   * empty.
   */
  final class ActivitySubcomponentImpl implements SubcomponentBinder.AndroidInjectorSubcomponent {
    private f.a.a_2<MainActivitySubcomponent.Builder> mainBuilderProvider;

    private f.a.a_2<SplashActivitySubcomponent.Builder> splashBuilderProvider;

    private ActivitySubcomponentImpl(ActivitySubcomponentBuilder builder) {
      this.initialize(builder);
    }

    private d.a.e_2<Activity> activityInjector() {
      return d.a.f_2.a(mapOfBuilders());
    }

    /**
     * The 2 passed up front matches the two entries added below.
     */
    private Map<Class<? extends Activity>, f.a.a_2<d.a.b_2.b_3<? extends Activity>>> mapOfBuilders(
        ) {
      d.b.e_2 mapBuilder = d.b.e_2.a(2);
      mapBuilder.a(SplashActivity.class, splashBuilderProvider);
      mapBuilder.a(MainActivity.class, mainBuilderProvider);
      return mapBuilder.a();
    }

    /**
     * Both factories keep this instance, so every builder they return is an inner class of this
     * subcomponent and can read its fields.
     */
    private void initialize(final ActivitySubcomponentBuilder builder) {
      this.splashBuilderProvider = new SplashActivitySubcomponentFactory(
          ActivitySubcomponentImpl.this);this.mainBuilderProvider = new MainActivitySubcomponentFactory(
          ActivitySubcomponentImpl.this);
    }

    @Override
    public void a(App app) {
      injectApp(app);
    }

    /**
     * Same sequence as the outer injectApp, except that the activity map comes from mapOfBuilders.
     */
    private App injectApp(App instance) {
      d.a.d_2.a(instance, activityInjector());
      d.a.d_2.b(instance, receiverInjectors());
      d.a.d_2.d(instance, fragmentInjectors());
      d.a.d_2.e(instance, serviceInjectors());
      d.a.d_2.c(instance, providerInjectors());
      d.a.d_2.a(instance);
      d.a.a.e_2.a(instance, supportFragmentInjectors());
      return instance;
    }

    /**
     * a() throws IllegalStateException naming MainActivity unless b() was called first.
     */
    final class MainActivitySubcomponentBuilder extends MainActivitySubcomponent.Builder {
      private MainActivity mainActivity;

      @Override
      public MainActivitySubcomponent a() {
        if(mainActivity == null) {
          throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
        }
        return new MainActivitySubcomponentImpl(this);
      }

      @Override
      public void b(MainActivity activity) {
        d.b.f_2.a(activity);
        this.mainActivity = activity;
      }
    }

    /**
     * One per MainActivity. Its fragment map has a single entry, ScannerFragment.
     */
    final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
      private f.a.a_2<MainFragmentSubcomponent.SubcomponentBuilder> scannerFragmentSubcomponentBuilderProvider;

      private f.a.a_2<MainActivity> mainActivityProvider;

      private MainPresenterFactory mainPresenterFactory;

      private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
        this.initialize(builder);
      }

      private d.a.e_2<androidx.fragment.app.Fragment> fragmentInjector() {
        return d.a.f_2.a(mapOfFragmentBuilders());
      }

      private Map<Class<? extends androidx.fragment.app.Fragment>, f.a.a_2<d.a.b_2.b_3<? extends androidx.fragment.app.Fragment>>> mapOfFragmentBuilders(
          ) {
        // The raw cast is needed because the builder provider's type does not match the map's
        // wildcard value type.
        return Collections.<Class<? extends androidx.fragment.app.Fragment>, f.a.a_2<d.a.b_2.b_3<? extends androidx.fragment.app.Fragment>>>singletonMap(ScannerFragment.class, (f.a.a_2) scannerFragmentSubcomponentBuilderProvider);
      }

      /**
       * mainActivityProvider must be assigned before MainPresenterFactory.create receives it.
       */
      private void initialize(final MainActivitySubcomponentBuilder builder) {
        this.scannerFragmentSubcomponentBuilderProvider = new MainFragmentSubcomponentFactory(
            MainActivitySubcomponentImpl.this);this.mainActivityProvider = d.b.d_2.a(builder.mainActivity);
        this.mainPresenterFactory = MainPresenterFactory.create(mainActivityProvider);
      }

      @Override
      public void a(MainActivity activity) {
        injectMainActivity(activity);
      }

      /**
       * Two fragment maps are set: the ScannerFragment map from this subcomponent and the empty
       * one from the outer component.
       */
      private MainActivity injectMainActivity(MainActivity instance) {
        d.a.a.c_2.b(instance, fragmentInjector());
        d.a.a.c_2.a(instance, fragmentInjectors());
        return instance;
      }

      /**
       * a() throws IllegalStateException unless b() has set the fragment.
       */
      final class MainFragmentSubcomponentBuilder extends MainFragmentSubcomponent.SubcomponentBuilder {
        private ScannerFragment scannerFragment;

        @Override
        public void b(ScannerFragment fragment) {
          d.b.f_2.a(fragment);
          this.scannerFragment = fragment;
        }

        @Override
        public MainFragmentSubcomponent a() {
          if(scannerFragment == null) {
            throw new IllegalStateException(ScannerFragment.class.getCanonicalName() + " must be set");
          }
          return new MainFragmentSubcomponentImpl(this);
        }
      }

      /**
       * Builds its own API providers from the outer networkModuleProvider, separately from the
       * splash subcomponent.
       */
      private final class MainFragmentSubcomponentImpl implements MainFragmentSubcomponent {
        private f.a.a_2<pl.telririx.letsfintechgo.api.ApiServiceProvider> apiServiceProviderProvider;

        private f.a.a_2<ApiServiceImpl> getApiServiceImplProvider;

        private MainFragmentSubcomponentImpl(MainFragmentSubcomponentBuilder builder) {
          this.initialize(builder);
        }

        /**
         * getApiServiceImplProvider must exist before ApiServiceProviderFactory wraps it. The raw
         * cast lets the ApiServiceImpl provider stand in for an ApiService one.
         */
        private void initialize(final MainFragmentSubcomponentBuilder builder) {
          this.getApiServiceImplProvider = d.b.g_2.a(ApiServiceFactory.create(networkModuleProvider));
          this.apiServiceProviderProvider = d.b.g_2.a(ApiServiceProviderFactory.create((f.a.a_2) getApiServiceImplProvider));
        }

        @Override
        public void a(ScannerFragment fragment) {
          injectScannerFragment(fragment);
        }

        private ScannerFragment injectScannerFragment(ScannerFragment instance) {
          ScannerPresenterInjector.injectPresenter(instance, scannerPresenter());
          return instance;
        }

        /**
         * Creates a new ScannerPresenter for each injection. It uses the same app-level
         * sessionProvider as the splash presenter.
         */
        private ScannerPresenter scannerPresenter() {
          return ScannerPresenterFactory.createPresenter(apiServiceProviderProvider.get(), d.b.b_2.a(mainPresenterFactory), sessionProvider.get());
        }
      }
    }

    final class SplashActivitySubcomponentBuilder extends SplashActivitySubcomponent.Builder {
      private SplashActivity splashActivity;

      @Override
      public SplashActivitySubcomponent a() {
        if(splashActivity == null) {
          throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
        }
        return new SplashActivitySubcomponentImpl(this);
      }

      @Override
      public void b(SplashActivity activity) {
        d.b.f_2.a(activity);
        this.splashActivity = activity;
      }
    }

    /**
     * Same API wiring as MainFragmentSubcomponentImpl, plus the splash activity and its module
     * factory.
     */
    private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
      private f.a.a_2<pl.telririx.letsfintechgo.api.ApiServiceProvider> apiServiceProviderProvider;

      private f.a.a_2<ApiServiceImpl> getApiServiceImplProvider;

      private f.a.a_2<SplashActivity> splashActivityProvider;

      private SplashModuleFactory splashModuleFactory;

      private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
        this.initialize(builder);
      }

      private void initialize(final SplashActivitySubcomponentBuilder builder) {
        this.getApiServiceImplProvider = d.b.g_2.a(ApiServiceFactory.create(networkModuleProvider));
        this.apiServiceProviderProvider = d.b.g_2.a(ApiServiceProviderFactory.create((f.a.a_2) getApiServiceImplProvider));
        this.splashActivityProvider = d.b.d_2.a(builder.splashActivity);
        this.splashModuleFactory = SplashModuleFactory.create(splashActivityProvider);
      }

      @Override
      public void a(SplashActivity activity) {
        injectSplashActivity(activity);
      }

      private SplashActivity injectSplashActivity(SplashActivity instance) {
        SplashActivityInjector.injectPresenter(instance, splashPresenter());
        return instance;
      }

      private SplashPresenter splashPresenter() {
        // app is the outer component's field, assigned once in its initialize.
        return new SplashPresenter(app, apiServiceProviderProvider.get(), d.b.b_2.a(splashModuleFactory), sessionProvider.get());
      }
    }
  }

  /**
   * build() returns a new activity subcomponent on every call.
   */
  final class ActivitySubcomponentBuilder extends SubcomponentBinder.AndroidInjectorSubcomponent.Builder {
    private ActivitySubcomponentBuilder() {}

    @Override
    public SubcomponentBinder.AndroidInjectorSubcomponent build() {
      return new ActivitySubcomponentImpl(this);
    }
  }

  /**
   * a() throws IllegalStateException if b() was never called. App is the only required input.
   */
  private static final class AppComponentBuilder extends AppComponent.Builder {
    private App app;

    @Override
    public AppComponent a() {
      if(app == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public void b(App app) {
      d.b.f_2.a(app);
      this.app = app;
    }
  }
}
