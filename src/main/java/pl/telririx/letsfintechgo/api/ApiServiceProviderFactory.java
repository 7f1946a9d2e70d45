package pl.telririx.letsfintechgo.api;

public final class ApiServiceProviderFactory implements d.b.c_2<ApiServiceProvider> {
  private final f.a.a_2<ApiService> apiServiceProvider;

  public ApiServiceProviderFactory(f.a.a_2<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ApiServiceProvider get() {
    return provideApiServiceProvider(apiServiceProvider);
  }

  public static ApiServiceProviderFactory create(f.a.a_2<ApiService> apiServiceProvider) {
    return new ApiServiceProviderFactory(apiServiceProvider);
  }

  /**
   * The provider is wrapped before it is handed over. Each get() on this factory builds a new
   * ApiServiceProvider.
   */
  public static ApiServiceProvider provideApiServiceProvider(
      f.a.a_2<ApiService> apiServiceProvider) {
    return new ApiServiceProvider(d.b.b_2.a(apiServiceProvider));
  }
}
