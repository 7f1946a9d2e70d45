/*
 * Android application class that starts Timber debug logging, Crashlytics and Stetho, exposes
 * itself as a static singleton, and builds the Dagger injector seeded with itself. It also caches
 * target data. getDataTargets loads it from AppPreferences on first use and keeps only targets
 * that have videos. getVideoTargets derives the video list from that result and caches it. The
 * setters replace the list caches.
 */
package pl.telririx.letsfintechgo;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import com.facebook.stetho.Stetho;

import dagger.android.support.DaggerApplication;
import dagger.android.AndroidInjector;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import pl.telririx.letsfintechgo.di.AppComponent;
import pl.telririx.letsfintechgo.di.DaggerAppComponent;
import pl.telririx.letsfintechgo.models.Targets;
import pl.telririx.letsfintechgo.utils.AppPreferences;
import pl.telririx.letsfintechgo.utils.NavigationHelper;

public class App extends DaggerApplication {

	private List<Targets.Target> videoTargets;
	private List<Targets.Target> allTargets;

	public void setVideoTargets(List<Targets.Target> videoTargets) {
		this.videoTargets = videoTargets;
	}

	public void setAllTargets(List<Targets.Target> allTargets) {
		this.allTargets = allTargets;
	}

	public Targets.DataTargets getDataTargets() {
		// The data is loaded from preferences only while the cache is null; later calls reuse the
		// same object.
		if (dataTargets == null) {
			Log.d("AppController", "targets null");
			dataTargets = AppPreferences.getTargets(this);
		}

		// Keeps targets whose video list is non-empty; for example, videos of sizes [2, 0, 1] keep
		// the first and third. The filtered list replaces the cached one, so a repeat call filters
		// an already filtered list and gets the same result.
		List<Targets.Target> targetsWithVideos = new ArrayList<>();
		for (int i = 0; i < dataTargets.targets.size(); i++) {
			if (dataTargets.targets.get(i).getVideos().isEmpty())
				continue;

			targetsWithVideos.add(dataTargets.targets.get(i));
		}
		dataTargets.targets = targetsWithVideos;

		return dataTargets;
	}

	public List<Targets.Target> getVideoTargets() {
		if (videoTargets == null) {
			Log.d("AppController", "videoTargets null");
			videoTargets = NavigationHelper.getVideoTargets(getDataTargets().targets);
		}

		return videoTargets;
	}

	private Targets.DataTargets dataTargets;

	@Override
	public void onCreate() {
		super.onCreate();

		timber.log.Timber.plant(new timber.log.Timber.DebugTree());
		Fabric.with(this, new Crashlytics());

		// The instance is set only here, so getInstance, and NetworkModule.getAppContext through
		// it, return null before onCreate runs.
		instance = this;

		Stetho.initializeWithDefaults(this);
	}

	@Override protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
		AppComponent.Builder builder = DaggerAppComponent.builder();
		builder.seedInstance(this);
		return builder.build().androidInjector();
	}

	static synchronized public App getInstance() {
		return instance;
	}

	private static App instance;
}
