/*
 * Stateless singleton factory that returns the application Context obtained through
 * NetworkModule.getAppContext, which reads App.getInstance.
 */
package pl.telririx.letsfintechgo.di;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context> {
	private static final ContextFactory instance = new ContextFactory();
	public static ContextFactory getInstance() {
		return instance;
	}
	@Override
	public Context get() {
		return provideContext();
	}

	public static Context provideContext() {
		return requireContext();
	}

	public static Context requireContext() {
		Context context = NetworkModule.getAppContext();
		// This throws NullPointerException when called before App.onCreate has stored the
		// instance.
		dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
		return context;
	}

}
