/*
 * Supplies the base URL to Kotlin's lazy delegate: invoke forwards to the shared EndpointLookup,
 * so decoding runs only when the Lazy is first read.
 */
package pl.telririx.letsfintechgo.api2;

import kotlin.jvm.internal.Lambda;

/** Декодируем базовый url только по мере необходимости */
final class BaseUrlProvider extends Lambda<String> implements kotlin.jvm.functions.Function0<String> {
	public static final BaseUrlProvider instance = new BaseUrlProvider();

	BaseUrlProvider() { super(0); }

	@Override public final String invoke() {
		return Endpoints.EndpointLookup.baseUrlOf(Endpoints.lookup);
	}
}
