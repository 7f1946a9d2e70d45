/*
 * Dagger factory that turns an OkHttpClient from its provider into a Retrofit instance via
 * NetworkModule.provideRetrofit. Each get builds a new Retrofit.
 */
package pl.telririx.letsfintechgo.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {
	private final javax.inject.Provider<OkHttpClient> clientProvider;

	public RetrofitFactory(javax.inject.Provider<OkHttpClient> clientProvider) {
		this.clientProvider = clientProvider;
	}
	@Override
	public Retrofit get() {
		return createFromProvider(clientProvider);
	}

	public static Retrofit createFromProvider(javax.inject.Provider<OkHttpClient> client) {
		// client.get() runs the OkHttpClient provider on every call.
		return provideRetrofit(client.get());
	}

	public static Retrofit provideRetrofit(OkHttpClient client) {
		Retrofit retrofit = NetworkModule.provideRetrofit(client);
		dagger.internal.Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
		return retrofit;
	}

	public static RetrofitFactory create(javax.inject.Provider<OkHttpClient> client) {
		return new RetrofitFactory(client);
	}
}
