package pl.telririx.letsfintechgo.api;

import l.x;

public final class ApiServiceFactory implements d.b.c_2<ApiServiceImpl> {
	private final f.a.a_2<x> retrofitProvider;

	public ApiServiceFactory(f.a.a_2<x> retrofitProvider) {
    	this.retrofitProvider = retrofitProvider;
  	}

  @Override public ApiServiceImpl get() {
  	return provideApiService(retrofitProvider);
  }

  public static ApiServiceFactory create(
      f.a.a_2<x> retrofitProvider) {
    return new ApiServiceFactory(retrofitProvider);
  }

  /**
   * Every call builds a new ApiServiceImpl from whatever retrofitProvider.get() returns at that
   * moment.
   */
  public static ApiServiceImpl provideApiService(
      f.a.a_2<x> retrofitProvider) {
    return new ApiServiceImpl(retrofitProvider.get());
  }
}
