/*
 * Stand-in for the app's HTTP API server and its socket.io statistics endpoint (the real server
 * can't be had). It serves the four calls of api/ApiService and the socket endpoint over HTTPS
 * with the key of res/raw/pko's certificate, from the targets in targets.json beside this file,
 * and records what it was sent. Runs on this machine only (127.0.0.1, free ports).
 */
package stub.api;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class ApiStandIn extends Dispatcher {
    private static final String DIR = "stubs/stub/api/";

    /** Every request as it arrived: method, path with query, headers, body. */
    public final List<RecordedRequest> received = new CopyOnWriteArrayList<>();
    /** Each saveRating call: video_id and value. */
    public final List<Map<String, String>> ratings = new CopyOnWriteArrayList<>();
    /** Each 'set stats' event the socket endpoint received. */
    public final List<Map<String, Object>> stats = new CopyOnWriteArrayList<>();
    /** Every Auth-token handed out, in order. */
    public final List<String> issuedTokens = new CopyOnWriteArrayList<>();

    private final MockWebServer http = new MockWebServer();
    private final JsonArray targets;
    private final Map<String, String> passwords = new HashMap<>();
    private SocketIOServer socket;
    private volatile String nextFailure;

    public ApiStandIn() throws IOException {
        try (FileReader in = new FileReader(DIR + "targets.json")) {
            targets = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("targets");
        }
        for (JsonElement target : targets) {
            JsonObject t = target.getAsJsonObject();
            if (t.has("password")) passwords.put(t.get("id").getAsString(), t.remove("password").getAsString());
        }
        http.setDispatcher(this);
        http.setProtocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1)); // keeps status reasons
    }

    /** Starts HTTPS with the key of the named keystore (pko, or pko_v2 for a certificate that isn't pinned). */
    public ApiStandIn start(String keystore) throws Exception {
        return start(keystore, 0);
    }

    /** Starts on the given HTTPS port (0: any free one). */
    public ApiStandIn start(String keystore, int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + keystore + ".p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        http.useHttps(tls.getSocketFactory(), false);
        http.start(InetAddress.getByName("127.0.0.1"), port);

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(freePort());
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new FileInputStream(DIR + keystore + ".p12"));
        config.setKeyStorePassword("standin");
        socket = new SocketIOServer(config);
        socket.addEventListener("set stats", Map.class, (client, data, ack) -> stats.add(data));
        socket.start();
        return this;
    }

    public void stop() throws IOException {
        if (socket != null) socket.stop();
        http.shutdown();
    }

    /** What the app's base-URL setting (api.base.url) should say. */
    public String baseUrl() {
        return "https://localhost:" + http.getPort() + "/";
    }

    /** The next answer fails with this status reason (e.g. ERROR_TOKEN). */
    public void failNextWith(String reason) {
        nextFailure = reason;
    }

    public List<RecordedRequest> requestsTo(String path) {
        List<RecordedRequest> result = new ArrayList<>();
        for (RecordedRequest request : received) {
            if (request.getPath().startsWith("/api/V1/" + path)) result.add(request);
        }
        return result;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        received.add(request);
        String failure = nextFailure;
        if (failure != null) {
            nextFailure = null;
            return new MockResponse().setStatus("HTTP/1.1 401 " + failure);
        }
        String path = request.getRequestUrl().encodedPath();
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        MockResponse response = new MockResponse().setHeader("Auth-token", token);
        switch (path) {
            case "/api/V1/targets":
                JsonObject data = new JsonObject();
                data.add("targets", targets);
                JsonObject envelope = new JsonObject();
                envelope.addProperty("status", "ok");
                envelope.add("data", data);
                return json(response, envelope.toString());
            case "/api/V1/checkTargetPassword":
                Map<?, ?> body = new Gson().fromJson(request.getBody().clone().readUtf8(), Map.class);
                String stored = passwords.get(String.valueOf(body.get("target_id")));
                return stored != null && stored.equals(body.get("password"))
                        ? response.setResponseCode(200) : response.setResponseCode(403);
            case "/api/V1/getSocketerUrl":
                return json(response, "{\"url\":\"127.0.0.1:" + socket.getConfiguration().getPort() + "\"}");
            case "/api/V1/saveRating":
                ratings.add(form(request.getBody().clone().readUtf8()));
                return json(response, "{\"status\":\"ok\"}");
            default:
                return response.setResponseCode(404);
        }
    }

    private static MockResponse json(MockResponse response, String body) {
        return response.setHeader("Content-Type", "application/json").setBody(body);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }

    public static int freePort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return probe.getLocalPort();
        }
    }
}
