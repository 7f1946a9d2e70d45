/*
 * Dagger factory for ApiServiceProvider. It wraps the given ApiService provider in a lazy before
 * passing it on.
 */
package pl.telririx.letsfintechgo.api;

public final class ApiServiceProviderFactory implements dagger.internal.Factory<ApiServiceProvider> {
  private final javax.inject.Provider<ApiService> apiServiceProvider;

  public ApiServiceProviderFactory(javax.inject.Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ApiServiceProvider get() {
    return provideApiServiceProvider(apiServiceProvider);
  }

  public static ApiServiceProviderFactory create(javax.inject.Provider<ApiService> apiServiceProvider) {
    return new ApiServiceProviderFactory(apiServiceProvider);
  }

  public static ApiServiceProvider provideApiServiceProvider(
      javax.inject.Provider<ApiService> apiServiceProvider) {
    // DoubleCheck.lazy calls the wrapped provider on the first get() and caches the result. Later
    // get() calls on the same ApiServiceProvider return that one ApiService.
    return new ApiServiceProvider(dagger.internal.DoubleCheck.lazy(apiServiceProvider));
  }
}
