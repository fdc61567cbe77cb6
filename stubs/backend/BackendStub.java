// Stands in for the app's backend, which can't be had here: a plain server on loopback (the JDK's
// HttpServer; MockWebServer 3.x needs JUnit on the main class path) that answers each path from
// the JSON handed to it at start, in the app's envelope {code, msg, data} and its wire encoding
// (XorCipher, as RequestEncryptInterceptor and ResponseDecryptInterceptor use it), and records
// every request it received, decoded.
package backend;

import app.util.XorCipher;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public final class BackendStub {
    /** The keys of the app's interceptors: requests are encrypted with one, answers with the other. */
    static final String REQUEST_KEY = "ENCRYPT_KEY_PLACEHOLDER";
    static final String RESPONSE_KEY = "YOUR_RESPONSE_KEY";

    /** One request as the app sent it: its path (no leading slash), headers and plain JSON body. */
    public static final class Received {
        public final String path;
        public final String body;
        public final Map<String, List<String>> headers;

        Received(String path, String body, Map<String, List<String>> headers) {
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Received> received = new ArrayList<>();
    private HttpServer server;

    private BackendStub() {
    }

    /** Each key is a path ("user/login"); each value the JSON of its data, or a whole envelope {"code":..}. */
    public static BackendStub start(Map<String, String> answers) throws IOException {
        BackendStub stub = new BackendStub();
        answers.forEach(stub::answer);
        stub.server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        stub.server.createContext("/", stub::reply);
        stub.server.start();
        return stub;
    }

    /** Reads every *.json under dataDir; its path relative to dataDir, less ".json", is the call's path. */
    public static BackendStub start(File dataDir) throws IOException {
        Map<String, String> answers = new ConcurrentHashMap<>();
        Path root = dataDir.toPath();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                String path = root.relativize(p).toString().replace(File.separatorChar, '/');
                answers.put(path.substring(0, path.length() - 5),
                        new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            }
        }
        return start(answers);
    }

    public void answer(String path, String json) {
        answers.put(trim(path), json);
    }

    /** The base URL to hand to the app's domain setting, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Received> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public List<Received> requests(String path) {
        List<Received> out = new ArrayList<>();
        for (Received r : requests()) {
            if (r.path.equals(trim(path))) out.add(r);
        }
        return out;
    }

    public void shutdown() {
        server.stop(0);
    }

    private void reply(HttpExchange exchange) throws IOException {
        String path = trim(exchange.getRequestURI().getRawPath());
        String body = decode(exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()));
        synchronized (received) {
            received.add(new Received(path, body, exchange.getRequestHeaders()));
        }
        String json = answers.get(path);
        if (json == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // a path ending in .json is a file the app downloads as it is (the server line list), not a call
        byte[] out = path.endsWith(".json") ? json.getBytes(StandardCharsets.UTF_8)
                : XorCipher.encrypt(envelope(json).getBytes(StandardCharsets.UTF_8), RESPONSE_KEY);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String envelope(String json) {
        String text = json.trim();
        if (text.startsWith("{")) {
            JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
            if (obj.has("code")) return obj.toString();
        }
        JsonObject env = new JsonObject();
        env.addProperty("code", 0);
        env.addProperty("msg", "");
        env.add("data", text.isEmpty() ? null : JsonParser.parseString(text));
        return env.toString();
    }

    private static String decode(String query, String raw) {
        String cipher = null;
        if (query != null && query.startsWith("data=")) {
            cipher = URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8);
        } else if (raw.trim().startsWith("{")) {
            JsonObject obj = JsonParser.parseString(raw).getAsJsonObject();
            if (obj.has("data") && obj.get("data").isJsonPrimitive()) cipher = obj.get("data").getAsString();
        }
        if (cipher == null) return raw;
        byte[] plain = XorCipher.decrypt(cipher.getBytes(StandardCharsets.UTF_8), REQUEST_KEY);
        return plain == null ? raw : new String(plain, StandardCharsets.UTF_8);
    }

    private static String trim(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
