package pl.telririx.letsfintechgo.api2;

import g.d.b.d_2;

/** Декодируем базовый url только по мере необходимости */
final class BaseUrlProvider extends d_2<String> implements g.d.a.a_2<String> {
	public static final BaseUrlProvider instance = new BaseUrlProvider();

	BaseUrlProvider() { super(0); }

	@Override public final String a() {
		return Endpoints.EndpointLookup.baseUrlOf(Endpoints.lookup);
	}
}
