package pl.telririx.letsfintechgo.api2;

import g.d.b.d_2;

/** Декодируем второе значение только по мере необходимости */
final class SecondaryValueProvider extends d_2<String> implements g.d.a.a_2<String> {
	public static final SecondaryValueProvider instance = new SecondaryValueProvider();

	SecondaryValueProvider() { super(0); }

	@Override public final String a() {
		return Endpoints.EndpointLookup.secondaryValueOf(Endpoints.lookup);
	}
}
