/*
 * Dagger factory that builds an ApiServiceImpl from the Retrofit instance its provider returns.
 * Each get() creates a new instance. Any caching comes from the provider that wraps this factory,
 * which is SingleCheck in DaggerAppComponent.
 */
package pl.telririx.letsfintechgo.api;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements dagger.internal.Factory<ApiServiceImpl> {
	private final javax.inject.Provider<Retrofit> retrofitProvider;

	public ApiServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider) {
    	this.retrofitProvider = retrofitProvider;
  	}

  @Override public ApiServiceImpl get() {
  	return provideApiService(retrofitProvider);
  }

  public static ApiServiceFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(retrofitProvider);
  }

  public static ApiServiceImpl provideApiService(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ApiServiceImpl(retrofitProvider.get());
  }
}
