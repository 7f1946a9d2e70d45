/*
 * Wires the app's object graph by hand. A builder seeded with the App creates the root component,
 * and its initialize() sets up app-wide providers for a context, an HTTP client, Retrofit and a
 * location provider; all but the App one are cached with DoubleCheck. androidInjector() returns an
 * activity-level subcomponent whose dispatcher maps SplashActivity and MainActivity to builders
 * for their own subcomponents. MainActivity's subcomponent in turn maps ScannerFragment to a
 * fragment subcomponent. These subcomponents are non-static inner classes, so they read the root's
 * providers and app field directly. The splash and scanner subcomponents each build their own
 * ApiService chain on the shared Retrofit and give their presenters the shared location provider.
 */
package pl.telririx.letsfintechgo.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;


import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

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

public final class DaggerAppComponent implements AppComponent {
  /**
   * Set in initialize() from the builder and passed straight into each SplashPresenter.
   */
  private App app;

  /**
   * Wraps the same App as the app field; InstanceFactory returns that one instance on every get().
   */
  private Provider<App> appProvider;

  /**
   * DoubleCheck-cached: the first get() builds the client, and later calls return that same
   * client.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Context> contextProvider;

  /**
   * Cached the same way. Both the splash and scanner API chains read this field, so they share one
   * Retrofit instance.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * DoubleCheck-cached, so SplashPresenter and ScannerPresenter receive the same location provider
   * object.
   */
  private Provider<pl.charmas.android.reactivelocation2.ReactiveLocationProvider> locationProviderProvider;

  /**
   * Private: the only caller is AppComponentBuilder.build(), which has already thrown if app was
   * never set.
   */
  private DaggerAppComponent(AppComponentBuilder builder) {
    this.initialize(builder);
  }

  /**
   * Entry point. Call seedInstance with the App on the returned builder, then build().
   */
  public static AppComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Builds a new activity-level subcomponent on each call, each with its own splash and main
   * builder providers.
   */
  private SubcomponentBinder.AndroidInjectorSubcomponent subcomponentBuilder() {
    return AppSubcomponentProvider.provideSubcomponent(new ActivitySubcomponentBuilder());
  }

  /**
   * Order matters. Each provider is built from the ones assigned before it: context before the
   * HTTP client, the client before Retrofit, and appProvider before locationProviderProvider.
   * Moving a line up would hand a still-null field to its factory.
   */
  private void initialize(final AppComponentBuilder builder) {
    this.app = builder.app;
    this.contextProvider = DoubleCheck.provider(ContextFactory.getInstance());
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(contextProvider));
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(okHttpClientProvider));
    // Not wrapped in DoubleCheck, because InstanceFactory already holds a single fixed instance.
    this.appProvider = InstanceFactory.create(builder.app);
    this.locationProviderProvider = DoubleCheck.provider(AppDependencyFactory.create(appProvider));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public AndroidInjector<App> androidInjector() {
    // Each call builds a new subcomponent rather than returning a cached one.
    return subcomponentBuilder();
  }

  /**
   * Every map passed here is empty, so an App injected through inject() gets no activity bindings.
   * The maps holding SplashActivity and MainActivity are only used by
   * ActivitySubcomponentImpl.injectApp.
   */
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjectors());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, receiverInjectors());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectors());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjectors());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, providerInjectors());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // Support-library fragments go through a separate members injector from the framework Fragment
    // injector set above.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectors());
    return instance;
  }

  /**
   * This and the five methods below build a new dispatcher on each call from two empty maps, one
   * keyed by class and one by class name. None of them has any factory to dispatch to.
   */
  private DispatchingAndroidInjector<Activity> activityInjectors() {
    return DispatchingAndroidInjector_Factory
        .newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> receiverInjectors() {
    return DispatchingAndroidInjector_Factory
        .newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<ContentProvider> providerInjectors() {
    return DispatchingAndroidInjector_Factory
        .newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> fragmentInjectors() {
    return DispatchingAndroidInjector_Factory
        .newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjectors() {
    return DispatchingAndroidInjector_Factory
        .newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Service> serviceInjectors() {
    return DispatchingAndroidInjector_Factory
        .newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Activity-level injector returned by androidInjector(). It re-injects the App with an activity
   * dispatcher that knows SplashActivity and MainActivity. The root's five other empty dispatchers
   * are reused as they are.
   */
  final class ActivitySubcomponentImpl implements SubcomponentBinder.AndroidInjectorSubcomponent {
    /**
     * Each get() returns a new MainActivitySubcomponentBuilder, so each MainActivity injection
     * gets its own builder and subcomponent.
     */
    private Provider<MainActivitySubcomponent.Builder> mainBuilderProvider;

    private Provider<SplashActivitySubcomponent.Builder> splashBuilderProvider;

    private ActivitySubcomponentImpl(ActivitySubcomponentBuilder builder) {
      this.initialize(builder);
    }

    private DispatchingAndroidInjector<Activity> activityInjector() {
      // The raw Map cast fits the builder providers into the factory-provider map type the
      // dispatcher expects. The class-name map stays empty, so entries can be found only by
      // activity Class.
      return DispatchingAndroidInjector_Factory.newInstance((Map) mapOfBuilders(), Collections.emptyMap());
    }

    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> mapOfBuilders(
        ) {
      // Sized for the two activity entries put below.
      MapBuilder mapBuilder = MapBuilder.newMapBuilder(2);
      mapBuilder.put(SplashActivity.class, splashBuilderProvider);
      mapBuilder.put(MainActivity.class, mainBuilderProvider);
      return mapBuilder.build();
    }

    private void initialize(final ActivitySubcomponentBuilder builder) {
      // Both factories receive this subcomponent, because the builders they create are inner
      // classes of it.
      this.splashBuilderProvider = new SplashActivitySubcomponentFactory(
          ActivitySubcomponentImpl.this);this.mainBuilderProvider = new MainActivitySubcomponentFactory(
          ActivitySubcomponentImpl.this);
    }

    @Override
    public void inject(App app) {
      // Overwrites the injector fields set by the root's inject(). After this call the activity
      // dispatcher holds the two activity builders.
      injectApp(app);
    }

    private App injectApp(App instance) {
      DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjector());
      DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, receiverInjectors());
      DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjectors());
      DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjectors());
      DaggerApplication_MembersInjector.injectContentProviderInjector(instance, providerInjectors());
      DaggerApplication_MembersInjector.injectSetInjected(instance);
      dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectors());
      return instance;
    }

    /**
     * build() throws IllegalStateException naming MainActivity unless seedInstance() was called
     * first.
     */
    final class MainActivitySubcomponentBuilder extends MainActivitySubcomponent.Builder {
      /**
       * Set by seedInstance and read by MainActivitySubcomponentImpl.initialize through
       * InstanceFactory.
       */
      private MainActivity mainActivity;

      @Override
      public MainActivitySubcomponent build() {
        if(mainActivity == null) {
          throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
        }
        return new MainActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MainActivity activity) {
        // A null activity throws NullPointerException here. As a result, build() can fail only
        // when seedInstance was never called.
        Preconditions.checkNotNull(activity);
        this.mainActivity = activity;
      }
    }

    /**
     * Injects a MainActivity with a support-fragment dispatcher for ScannerFragment. It also holds
     * the MainPresenterFactory that scanner presenters receive lazily.
     */
    final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
      /**
       * Each get() returns a new MainFragmentSubcomponentBuilder, so each ScannerFragment gets its
       * own fragment subcomponent.
       */
      private Provider<MainFragmentSubcomponent.SubcomponentBuilder> scannerFragmentSubcomponentBuilderProvider;

      private Provider<MainActivity> mainActivityProvider;

      /**
       * Built around the seeded activity. ScannerPresenter receives it through DoubleCheck.lazy,
       * so its get() is not called until that lazy is first read.
       */
      private MainPresenterFactory mainPresenterFactory;

      private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
        this.initialize(builder);
      }

      private DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector() {
        // Like activityInjector(), the raw cast fits the builder provider into the dispatcher's
        // map type.
        return DispatchingAndroidInjector_Factory.newInstance((Map) mapOfFragmentBuilders(), Collections.emptyMap());
      }

      private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>> mapOfFragmentBuilders(
          ) {
        // singletonMap holds exactly one entry, so any support fragment other than ScannerFragment
        // has no factory here.
        return Collections.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>singletonMap(ScannerFragment.class, (Provider) scannerFragmentSubcomponentBuilderProvider);
      }

      private void initialize(final MainActivitySubcomponentBuilder builder) {
        // MainFragmentSubcomponentFactory takes this subcomponent because
        // MainFragmentSubcomponentBuilder is its inner class.
        this.scannerFragmentSubcomponentBuilderProvider = new MainFragmentSubcomponentFactory(
            MainActivitySubcomponentImpl.this);this.mainActivityProvider = InstanceFactory.create(builder.mainActivity);
        // Reads mainActivityProvider, which was assigned on the previous statement. In the reverse
        // order the factory would receive null.
        this.mainPresenterFactory = MainPresenterFactory.create(mainActivityProvider);
      }

      @Override
      public void inject(MainActivity activity) {
        injectMainActivity(activity);
      }

      private MainActivity injectMainActivity(MainActivity instance) {
        // Support fragments get this subcomponent's ScannerFragment dispatcher. Framework
        // fragments get the root's empty one, so no framework fragment can be dispatched from
        // here.
        DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
        DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectors());
        return instance;
      }

      /**
       * build() throws IllegalStateException unless seedInstance() has set the fragment.
       */
      final class MainFragmentSubcomponentBuilder extends MainFragmentSubcomponent.SubcomponentBuilder {
        /**
         * Required input, set by seedInstance, where a null fragment throws NullPointerException.
         */
        private ScannerFragment scannerFragment;

        @Override
        public void seedInstance(ScannerFragment fragment) {
          Preconditions.checkNotNull(fragment);
          this.scannerFragment = fragment;
        }

        @Override
        public MainFragmentSubcomponent build() {
          if(scannerFragment == null) {
            throw new IllegalStateException(ScannerFragment.class.getCanonicalName() + " must be set");
          }
          return new MainFragmentSubcomponentImpl(this);
        }
      }

      /**
       * Builds its own API providers from the outer retrofitProvider, separately from the
       * splash subcomponent.
       */
      private final class MainFragmentSubcomponentImpl implements MainFragmentSubcomponent {
        /**
         * SingleCheck-cached, so every scanner presenter built by one fragment subcomponent gets
         * the same ApiServiceProvider.
         */
        private Provider<pl.telririx.letsfintechgo.api.ApiServiceProvider> apiServiceProviderProvider;

        /**
         * Also SingleCheck-cached, giving one ApiServiceImpl, and so one retrofit.create call, per
         * fragment subcomponent.
         */
        private Provider<ApiServiceImpl> apiServiceImplProvider;

        private MainFragmentSubcomponentImpl(MainFragmentSubcomponentBuilder builder) {
          this.initialize(builder);
        }

        /**
         * apiServiceImplProvider must exist before ApiServiceProviderFactory wraps it. The raw
         * cast lets the ApiServiceImpl provider stand in for an ApiService one.
         */
        private void initialize(final MainFragmentSubcomponentBuilder builder) {
          this.apiServiceImplProvider = SingleCheck.provider(ApiServiceFactory.create(retrofitProvider));
          this.apiServiceProviderProvider = SingleCheck.provider(ApiServiceProviderFactory.create((Provider) apiServiceImplProvider));
        }

        @Override
        public void inject(ScannerFragment fragment) {
          injectScannerFragment(fragment);
        }

        private ScannerFragment injectScannerFragment(ScannerFragment instance) {
          // Replaces the fragment's presenter with a newly built one on every inject() call.
          ScannerPresenterInjector.injectPresenter(instance, scannerPresenter());
          return instance;
        }

        /**
         * Creates a new ScannerPresenter for each injection. It uses the same app-level
         * locationProviderProvider as the splash presenter.
         */
        private ScannerPresenter scannerPresenter() {
          // apiServiceProviderProvider.get() returns the cached wrapper.
          // DoubleCheck.lazy(mainPresenterFactory) is new on each call, so each presenter calls
          // that factory at most once, independently of the others.
          return ScannerPresenterFactory.createPresenter(apiServiceProviderProvider.get(), DoubleCheck.lazy(mainPresenterFactory), locationProviderProvider.get());
        }
      }
    }

    /**
     * Same contract as the main builder: seedInstance rejects null, and build() throws
     * IllegalStateException naming SplashActivity if seedInstance was never called.
     */
    final class SplashActivitySubcomponentBuilder extends SplashActivitySubcomponent.Builder {
      private SplashActivity splashActivity;

      @Override
      public SplashActivitySubcomponent build() {
        if(splashActivity == null) {
          throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
        }
        return new SplashActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SplashActivity activity) {
        Preconditions.checkNotNull(activity);
        this.splashActivity = activity;
      }
    }

    /**
     * Injects a SplashActivity with a presenter built from the root's App, this subcomponent's own
     * SingleCheck-cached API chain and the shared location provider.
     */
    private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
      private Provider<pl.telririx.letsfintechgo.api.ApiServiceProvider> apiServiceProviderProvider;

      private Provider<ApiServiceImpl> apiServiceImplProvider;

      private Provider<SplashActivity> splashActivityProvider;

      private SplashModuleFactory splashModuleFactory;

      private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
        this.initialize(builder);
      }

      private void initialize(final SplashActivitySubcomponentBuilder builder) {
        // apiServiceImplProvider is assigned before the wrapper that reads it, and
        // splashActivityProvider before SplashModuleFactory. Swapping either pair would pass null.
        this.apiServiceImplProvider = SingleCheck.provider(ApiServiceFactory.create(retrofitProvider));
        this.apiServiceProviderProvider = SingleCheck.provider(ApiServiceProviderFactory.create((Provider) apiServiceImplProvider));
        this.splashActivityProvider = InstanceFactory.create(builder.splashActivity);
        this.splashModuleFactory = SplashModuleFactory.create(splashActivityProvider);
      }

      @Override
      public void inject(SplashActivity activity) {
        injectSplashActivity(activity);
      }

      private SplashActivity injectSplashActivity(SplashActivity instance) {
        SplashActivityInjector.injectPresenter(instance, splashPresenter());
        return instance;
      }

      private SplashPresenter splashPresenter() {
        // A new SplashPresenter for each injection. It gets the App from the root's app field
        // rather than appProvider, plus a lazy that calls splashModuleFactory on first read.
        return new SplashPresenter(app, apiServiceProviderProvider.get(), DoubleCheck.lazy(splashModuleFactory), locationProviderProvider.get());
      }
    }
  }

  /**
   * Takes no inputs, so build() checks nothing and returns a new ActivitySubcomponentImpl bound to
   * this root component. Its private constructor allows creation only inside DaggerAppComponent.
   */
  final class ActivitySubcomponentBuilder extends SubcomponentBinder.AndroidInjectorSubcomponent.Builder {
    private ActivitySubcomponentBuilder() {}

    @Override
    public SubcomponentBinder.AndroidInjectorSubcomponent build() {
      return new ActivitySubcomponentImpl(this);
    }
  }

  /**
   * build() throws IllegalStateException if seedInstance() was never called. App is the only
   * required input.
   */
  private static final class AppComponentBuilder extends AppComponent.Builder {
    /**
     * Filled by seedInstance, which throws NullPointerException on null. initialize() copies it
     * into the root component.
     */
    private App app;

    @Override
    public AppComponent build() {
      if(app == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public void seedInstance(App app) {
      Preconditions.checkNotNull(app);
      this.app = app;
    }
  }
}
