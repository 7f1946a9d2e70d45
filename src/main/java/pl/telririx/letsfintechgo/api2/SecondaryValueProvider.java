/*
 * Supplies the secondary value to Kotlin's lazy delegate. Its invoke forwards to the shared
 * EndpointLookup, so decoding runs only on the first read of the Lazy.
 */
package pl.telririx.letsfintechgo.api2;

import kotlin.jvm.internal.Lambda;

/** Декодируем второе значение только по мере необходимости */
final class SecondaryValueProvider extends Lambda<String> implements kotlin.jvm.functions.Function0<String> {
	public static final SecondaryValueProvider instance = new SecondaryValueProvider();

	SecondaryValueProvider() { super(0); }

	@Override public final String invoke() {
		return Endpoints.EndpointLookup.secondaryValueOf(Endpoints.lookup);
	}
}
