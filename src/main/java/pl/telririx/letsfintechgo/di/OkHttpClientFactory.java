/*
 * Dagger factory that gets a Context from its provider on each get call and passes it to
 * NetworkModule.createOkHttpClient. Because nothing is cached here, each call builds a fresh
 * client with its own SSL setup and interceptor.
 */
package pl.telririx.letsfintechgo.di;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
	private final javax.inject.Provider<Context> contextProvider;

	public OkHttpClientFactory(javax.inject.Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public OkHttpClient get() {
		return createFromProvider(contextProvider);
	}

	public static OkHttpClient createFromProvider(javax.inject.Provider<Context> context) {
		return createClient(context.get());
	}

	public static OkHttpClient createClient(Context context) {
		OkHttpClient client = NetworkModule.createOkHttpClient(context);
		// createOkHttpClient returns a built client on both its success and fallback paths, so
		// this check only fails if that method changes.
		dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
		return client;
	}

	public static OkHttpClientFactory create(javax.inject.Provider<Context> context) {
		return new OkHttpClientFactory(context);
	}
}
