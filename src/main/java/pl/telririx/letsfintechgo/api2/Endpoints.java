/*
 * Holds two Base64 strings that a shared Base64Decoder decodes, each behind a Lazy built from a
 * provider singleton. A read goes resolveBaseUrl, then getBaseUrl().getValue(), then
 * BaseUrlProvider.invoke, then baseUrlOf(lookup), then decodeBaseUrl; the secondary value takes
 * the matching path. Decoding waits for getValue, which runs after static initialization, so the
 * decoder field is set by then even though it is declared after lookup.
 */
package pl.telririx.letsfintechgo.api2;

import kotlin.Lazy;
import kotlin.LazyKt;

import pl.telririx.letsfintechgo.utils.Decoder;
import pl.telririx.letsfintechgo.utils.misc.Base64Decoder;

public final class Endpoints {
	/**
	 * Доступ к значениям, которые декодируются лениво при первом обращении.
	 */
	public static final class EndpointLookup {
		/**
		 * The constructor is private, so the static lookup field is the only instance.
		 */
		private EndpointLookup() {
		}

		public static String baseUrlOf(EndpointLookup lookup) {
			return lookup.decodeBaseUrl();
		}

		public static String secondaryValueOf(EndpointLookup lookup) {
			return lookup.decodeSecondaryValue();
		}

		/**
		 * Базовый урл для выполнения сетевых запросов
		 */
		private String decodeBaseUrl() {
			return getDecoder().decode("aHR0cHM6Ly9wa28ucnVudmlkby5jb20v");
		}

		private String decodeSecondaryValue() {
			return getDecoder().decode(
				"QVFEdlRZZi8vLy8vQUFBQUFBRXA3MjMxalVjNHNjZ3RNbUtHRm9KZURpbnA0ZW5RM0ErWXFtcFVt\n" +
				"    b01tMlRmTmpjSnBaVUJ6M3lvWmk4SGxMdWd1ZnFKbUFaajJlQ0RjNTBmTTdhWUYwdm4wZHp0eEli\n" +
				"    ejVWbzlLNzV1REhoU3lIOUlqSXF2ZmdkRGVsaktEdlBXQmYyditiR1Vvd3F4OURrUjBYdHV2U0xQ\n" +
				"    MXRYZmZ3SG15MXByelNsVThtK2YxemdLdzRaZk9IMWpqYS8rRVBraEEvMXFVMWo3N0gxZGEreTF5\n" +
				"    RnZTZ2hEZ2dra1ROK2JBSnF2REJxQlhQUnA4aFRCWkJ4YmJBNzZJeTloa3RZVnUxTW9Pamt2QkdD\n" +
				"    bzNDNmFpOVhXTXpDanhLQ29wKzRiMXAzVVBPWVk4Qi9QRUFJbFlJeSs0ZCsvZGJVSisyWHVQOG81\n" +
				"    bmszTzFVcjg4V1o2U1BXMHVUUGp3WHh3Q1ZsVERjNnh1QTRKQUk="
			);
		}

		public final String resolveBaseUrl() {
			// A run on a test host points the app at its own server with -Dapi.base.url=https://host:port/
			String configured = System.getProperty("api.base.url");
			if (configured != null) return configured;
			// Without the property, the value comes from the Lazy, which decodes once and returns
			// the cached string to later calls.
			return (String) Endpoints.getBaseUrl().getValue();
		}

		public final String resolveSecondaryValue() {
			return (String) Endpoints.getSecondaryValue().getValue();
		}

	}

	public static final EndpointLookup lookup = new EndpointLookup();

	private static final Decoder decoder = new Base64Decoder();

	/**
	 * LazyKt.lazy with one argument uses synchronized mode, so concurrent first reads still run
	 * the initializer only once.
	 */
	private static final Lazy baseUrl = LazyKt.lazy(BaseUrlProvider.instance);

	private static final Lazy secondaryValue = LazyKt.lazy(SecondaryValueProvider.instance);

	public static final Lazy getBaseUrl() {
		return baseUrl;
	}

	public static final Decoder getDecoder() {
		return decoder;
	}

	public static final Lazy getSecondaryValue() {
		return secondaryValue;
	}
}
