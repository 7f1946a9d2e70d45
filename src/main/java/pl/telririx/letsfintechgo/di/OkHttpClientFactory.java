package pl.telririx.letsfintechgo.di;

import android.content.Context;

import h.F;

public final class OkHttpClientFactory implements d.b.c_2<F> {
	private final f.a.a_2<Context> contextProvider;

	public OkHttpClientFactory(f.a.a_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public F get() {
		return createFromProvider(contextProvider);
	}

	public static F createFromProvider(f.a.a_2<Context> context) {
		return createClient(context.get());
	}

	public static F createClient(Context context) {
		F client = NetworkModule.createOkHttpClient(context);
		d.b.f_2.a(client, "Cannot return null from a non-@Nullable @Provides method");
		return client;
	}

	public static OkHttpClientFactory create(f.a.a_2<Context> context) {
		return new OkHttpClientFactory(context);
	}
}
