package chiease.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server: answers the /api/... endpoints that the app calls on
 * 127.0.0.1, from the data files in stubs/server/data and from what the app posted before. Each
 * area's endpoints are registered by its module in MODULES.
 *
 * Run: java -cp ... chiease.stub.StubServer [port]   (default 8808, the app's BuildConfig.BASE_URL)
 */
public class StubServer {
    /** Answers one endpoint; the returned value is sent as the data of a successful reply. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** Registers the endpoints of one area of the app. */
    public interface Module {
        void register(StubServer server);
    }

    /** Thrown by a handler to answer with the app's error reply. */
    public static class ApiFailure extends RuntimeException {
        public final int code;

        public ApiFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final List<Module> MODULES = List.of(
            new UserEndpoints(), new CourseEndpoints(), new OralVideoEndpoints(), new MiscEndpoints(), new SocialEndpoints(),
            new MineEndpoints()
    );

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private final File uploadDir;
    private HttpServer http;
    private static StubServer current;

    public StubServer(File dataDir) throws IOException {
        store = new Store(dataDir);
        uploadDir = Files.createTempDirectory("chiease-uploads").toFile();
        for (Module m : MODULES) {
            m.register(this);
        }
    }

    public Store store() {
        return store;
    }

    /**
     * The handler of the path, or of the longest registered prefix "PREFIX/*" of it (the rest of
     * the path is then Request.tail()).
     */
    private Handler find(String path) {
        Handler h = routes.get(path);
        for (int i = path.lastIndexOf('/'); h == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
            h = routes.get(path.substring(0, i) + "/*");
        }
        return h;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The server started last in this run (tests reach its Store through it), or null. */
    public static StubServer current() {
        return current;
    }

    public StubServer start(int port) throws IOException {
        current = this;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        log("listening on " + baseUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The url under which an uploaded or data file is served. */
    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    public File uploadDir() {
        return uploadDir;
    }

    public static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Request req = new Request(this, ex);
            Handler h = find(path);
            log(req.method + " " + path + " " + req.params + (req.json != null ? " " + req.json : ""));
            if (h == null) {
                send(ex, 404, Replies.failure(404, "no such endpoint: " + path));
                return;
            }
            Object data;
            try {
                data = h.handle(req);
            } catch (ApiFailure f) {
                send(ex, 200, Replies.failure(f.code, f.getMessage()));
                return;
            }
            send(ex, 200, Replies.success(data instanceof JsonElement ? (JsonElement) data
                    : data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data), req.total));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, Replies.failure(500, String.valueOf(e)));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(uploadDir, name);
        if (!f.isFile()) {
            f = new File(store.dataDir(), "files/" + name);
        }
        if (!f.isFile() || name.contains("..")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static JsonElement parseJson(String s) {
        return JsonParser.parseString(s);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8808;
        File data = new File(System.getProperty("chiease.stubData", "stubs/server/data"));
        new StubServer(data).start(port);
    }

    static JsonObject obj() {
        return new JsonObject();
    }
}
