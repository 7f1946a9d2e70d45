package pl.telririx.letsfintechgo.di;

import h.F;

import l.x;

public final class RetrofitFactory implements d.b.c_2<x> {
	private final f.a.a_2<F> clientProvider;

	public RetrofitFactory(f.a.a_2<F> clientProvider) {
		this.clientProvider = clientProvider;
	}
	@Override
	public x get() {
		return createFromProvider(clientProvider);
	}

	public static x createFromProvider(f.a.a_2<F> client) {
		return provideRetrofit(client.get());
	}

	public static x provideRetrofit(F client) {
		x retrofit = NetworkModule.provideRetrofit(client);
		d.b.f_2.a(retrofit, "Cannot return null from a non-@Nullable @Provides method");
		return retrofit;
	}

	public static RetrofitFactory create(f.a.a_2<F> client) {
		return new RetrofitFactory(client);
	}
}
