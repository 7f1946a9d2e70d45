package pl.telririx.letsfintechgo.di;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import h.B;
import h.F;
import h.I;
import h.M;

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

import l.x;

import pl.telririx.letsfintechgo.App;
import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.api2.Endpoints;
import pl.telririx.letsfintechgo.utils.TokenStore;
import pl.telririx.letsfintechgo.utils.security.PublicKeyPins;

public final class NetworkModule {
	private NetworkModule() {}

	public static final NetworkModule INSTANCE = new NetworkModule();

	public static x provideRetrofit(F okHttpClient) {
		x.a_2 builder = new x.a_2();
		builder.a(okHttpClient);
		builder.a(Endpoints.lookup.resolveBaseUrl());
		builder.a(l.b.a.a_2.a());
		builder.a(l.a.a.h_2.a());
		return builder.a();
	}

	public static F createOkHttpClient(Context context) {
		h.b.a_2 logging = new h.b.a_2();
		logging.a(h.b.a_2.a_3.BODY);


		try {
			AuthInterceptor authInterceptor = new AuthInterceptor(context);
			SSLSocketFactory sslSocketFactory = createSslSocketFactory(context);
			F.a_2 builder = new F.a_2();
			String apiHost = Endpoints.lookup.resolveBaseUrl();
			h.h_2.a_2 pinsBuilder = new h.h_2.a_2();
			pinsBuilder.a(apiHost, PublicKeyPins
				.computePinHash(INSTANCE.copyRawResourceToFile(context, R.raw.pko)));

			builder.a(pinsBuilder.a());
			builder.a(sslSocketFactory);
			builder.a(authInterceptor);

			return builder.a();
		} catch (CertificateException e) {
			m.a.b_2.b("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			m.a.b_2.b("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		} catch (KeyStoreException e) {
			m.a.b_2.b("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			m.a.b_2.b("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		} catch (KeyManagementException e) {
			m.a.b_2.b("NETWORK ERROR: %s", e.getMessage());
			e.printStackTrace();
		}

		F.a_2 builder = new F.a_2();
		builder.b(new StethoInterceptor());
		return builder.a();
	}

	public static final class AuthInterceptor implements B {
		private final Context context;

		public AuthInterceptor(Context context) {
			this.context = context;
		}
		@Override public M intercept(B.a_2 chain) throws IOException {
			String authToken = TokenStore.INSTANCE.getAccessToken(context);

			String url = chain.b().g().p().toString();
			I request;
			// Requests for targets are sent without the auth token
			if (g.g.d_2.a(url, "targets", false, 2, (Object) null)) {
				I.a_2 requestBuilder = chain.b().f();
				requestBuilder.a("isAndroid", "true");
				request = requestBuilder.a();
			} else {
				I.a_2 requestBuilder = chain.b().f();
				requestBuilder.a("isAndroid", "true");
				requestBuilder.a("Auth-token", authToken);
				request = requestBuilder.a();
			}


			M response = chain.a(request);

			String newToken = response.q().a("Auth-token");

			if (newToken != null) {
				TokenStore.INSTANCE.saveAccessToken(context, newToken);
			}

			return response;
		}
	}

	public static final javax.net.ssl.SSLSocketFactory
	createSslSocketFactory(Context context) throws IOException, java.security
		.KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
		CertificateException {

		// Load CAs from raw resources
		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		Certificate caCrt = null;
		InputStream resourceAsStream = context.getResources().openRawResource(R.raw.pko_v2);
		try {
			caCrt = cf.generateCertificate(resourceAsStream);
		} finally {
			resourceAsStream.close();
		}
		resourceAsStream = context.getResources().openRawResource(R.raw.pko);
		Certificate caDerCrt = null;
		try {
			caDerCrt = cf.generateCertificate(resourceAsStream);
		} finally {
			resourceAsStream.close();
		}
		resourceAsStream = context.getResources().openRawResource(R.raw.vuforia);
		Certificate cerb = null;
		try {
			cerb = cf.generateCertificate(resourceAsStream);
		} finally {
			resourceAsStream.close();
		}

		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		keyStore.load(null, null);
		keyStore.setCertificateEntry("pko", caDerCrt);
		keyStore.setCertificateEntry("vuforia", cerb);
		keyStore.setCertificateEntry("pkoCertV2", caCrt);

// Create a TrustManager that trusts the CAs in our KeyStore

		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		tmf.init(keyStore);

// Create an SSLContext that uses our TrustManager
		SSLContext sslContext = null;
		sslContext = SSLContext.getInstance("TLS");


		sslContext.init(null, tmf.getTrustManagers(), null);


		return sslContext.getSocketFactory();
	}

	public static k.a.a.a.b_2 provideNavigator(App app) {


		return new k.a.a.a.b_2(app);
	}


	private void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
	}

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

	public static Context getAppContext() {
		Context context = App.getInstance();
		return context;
	}

}
