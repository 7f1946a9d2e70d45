/*
 * Builds the networking stack. createOkHttpClient combines TLS limited to three bundled
 * certificates, a public-key pin for the API host and an auth interceptor. provideRetrofit puts
 * that client behind Gson conversion and RxJava2 call adapters, with the base URL from
 * Endpoints.lookup. AuthInterceptor reads a token from TokenStore for each request and stores any
 * token the server returns.
 */
package pl.telririx.letsfintechgo.di;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import retrofit2.Retrofit;

import pl.telririx.letsfintechgo.App;
import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.api2.Endpoints;
import pl.telririx.letsfintechgo.utils.TokenStore;
import pl.telririx.letsfintechgo.utils.security.PublicKeyPins;

public final class NetworkModule {
	private NetworkModule() {}

	public static final NetworkModule INSTANCE = new NetworkModule();

	public static Retrofit provideRetrofit(OkHttpClient okHttpClient) {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.client(okHttpClient);
		// The base URL comes from the api.base.url system property when set, otherwise from the
		// lazily decoded value.
		builder.baseUrl(Endpoints.lookup.resolveBaseUrl());
		builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
		builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
		return builder.build();
	}

	/**
	 * If any listed checked exception occurs during setup, it is logged and the method falls
	 * through to a client that has only the Stetho network interceptor, so a non-null client is
	 * returned on both paths.
	 */
	public static OkHttpClient createOkHttpClient(Context context) {
		okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
		logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);


		try {
			AuthInterceptor authInterceptor = new AuthInterceptor(context);
			SSLSocketFactory sslSocketFactory = createSslSocketFactory(context);
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			String apiHost = okhttp3.HttpUrl.get(Endpoints.lookup.resolveBaseUrl()).host();
			okhttp3.CertificatePinner.Builder pinsBuilder = new okhttp3.CertificatePinner.Builder();
			// The pin hash is computed from a temporary file holding a copy of the pko raw
			// resource.
			pinsBuilder.add(apiHost, PublicKeyPins
				.computePinHash(INSTANCE.copyRawResourceToFile(context, R.raw.pko)));

			builder.certificatePinner(pinsBuilder.build());
			builder.sslSocketFactory(sslSocketFactory);
			builder.addInterceptor(authInterceptor);

			return builder.build();
		} catch (CertificateException e) {
			timber.log.Timber.e("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			timber.log.Timber.e("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		} catch (KeyStoreException e) {
			timber.log.Timber.e("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			timber.log.Timber.e("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		} catch (KeyManagementException e) {
			timber.log.Timber.e("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		}

		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addNetworkInterceptor(new StethoInterceptor());
		return builder.build();
	}

	public static final class AuthInterceptor implements Interceptor {
		private final Context context;

		public AuthInterceptor(Context context) {
			this.context = context;
		}
		/**
		 * The stored token is read on every request, including targets requests that do not send
		 * it.
		 */
		@Override public Response intercept(Interceptor.Chain chain) throws IOException {
			String authToken = TokenStore.instance.getAccessToken(context);

			String url = chain.request().url().uri().toString();
			Request request;
			// Requests for targets are sent without the auth token
			if (kotlin.text.StringsKt.contains(url, "targets", false)) {
				Request.Builder requestBuilder = chain.request().newBuilder();
				requestBuilder.header("isAndroid", "true");
				request = requestBuilder.build();
			} else {
				Request.Builder requestBuilder = chain.request().newBuilder();
				requestBuilder.header("isAndroid", "true");
				requestBuilder.header("Auth-token", authToken);
				request = requestBuilder.build();
			}


			Response response = chain.proceed(request);

			// Any response with an Auth-token header overwrites the stored token, and the next
			// non-targets request sends the new value.
			String newToken = response.headers().get("Auth-token");

			if (newToken != null) {
				TokenStore.instance.saveAccessToken(context, newToken);
			}

			return response;
		}
	}

	/**
	 * Loads three X.509 certificates from raw resources, closing each stream in finally even if
	 * parsing fails. It places them in an in-memory KeyStore and returns a TLS socket factory
	 * whose trust managers accept only chains leading to those certificates.
	 */
	public static final javax.net.ssl.SSLSocketFactory
	createSslSocketFactory(Context context) throws IOException, java.security
		.KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
		CertificateException {

		// Load CAs from raw resources
		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		Certificate pkoV2Crt = null;
		InputStream resourceAsStream = context.getResources().openRawResource(R.raw.pko_v2);
		try {
			pkoV2Crt = cf.generateCertificate(resourceAsStream);
		} finally {
			resourceAsStream.close();
		}
		resourceAsStream = context.getResources().openRawResource(R.raw.pko);
		Certificate pkoCrt = null;
		try {
			pkoCrt = cf.generateCertificate(resourceAsStream);
		} finally {
			resourceAsStream.close();
		}
		resourceAsStream = context.getResources().openRawResource(R.raw.vuforia);
		Certificate vuforiaCrt = null;
		try {
			vuforiaCrt = cf.generateCertificate(resourceAsStream);
		} finally {
			resourceAsStream.close();
		}

		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null creates an empty keystore; setCertificateEntry on an uninitialized
		// KeyStore throws KeyStoreException.
		keyStore.load(null, null);
		keyStore.setCertificateEntry("pko", pkoCrt);
		keyStore.setCertificateEntry("vuforia", vuforiaCrt);
		keyStore.setCertificateEntry("pkoCertV2", pkoV2Crt);

// Create a TrustManager that trusts the CAs in our KeyStore

		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		tmf.init(keyStore);

// Create an SSLContext that uses our TrustManager
		SSLContext sslContext = SSLContext.getInstance("TLS");


		// Passing null key managers and a null random source makes SSLContext use its defaults for
		// both.
		sslContext.init(null, tmf.getTrustManagers(), null);


		return sslContext.getSocketFactory();
	}

	public static pl.charmas.android.reactivelocation2.ReactiveLocationProvider provideLocationProvider(App app) {


		return new pl.charmas.android.reactivelocation2.ReactiveLocationProvider(app);
	}


	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1, writing only the count read each
	 * time; a 2300-byte stream, for example, is written as 1024, 1024 and 252.
	 */
	private void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
	}

	/**
	 * Creates a temp file named with prefix "pre" and suffix "suf" in the default temp directory
	 * and copies the resource into it. IOExceptions are printed and not rethrown, and the File is
	 * returned for PublicKeyPins.computePinHash.
	 */
	private File copyRawResourceToFile(Context context, int id) {
		InputStream resourceAsStream = context.getResources().openRawResource(id);
		File file = null;
		try {
			file = File.createTempFile("pre", "suf");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {

			copyStream(resourceAsStream, new FileOutputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * Returns the App singleton, which is null until App.onCreate has run; ContextFactory checks
	 * for that.
	 */
	public static Context getAppContext() {
		return App.getInstance();
	}

}
