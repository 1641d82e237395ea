package chiease.stub;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One call to the server: its query and form params, a JSON body, uploaded files and headers.
 */
public class Request {
    public final StubServer server;
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, File> files = new LinkedHashMap<>();
    public final JsonElement json;
    private final HttpExchange exchange;
    /** The count of all items of a paged answer, sent as the reply's total. */
    Integer total;

    Request(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.exchange = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        params.putAll(StubServer.parseForm(ex.getRequestURI().getRawQuery()));
        byte[] body = StubServer.readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonElement parsed = null;
        if (type.startsWith("application/json") && body.length > 0) {
            parsed = StubServer.parseJson(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            params.putAll(StubServer.parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        json = parsed;
    }

    private void readMultipart(byte[] body, String boundary) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name == null) {
                continue;
            }
            if (filename != null) {
                File f = new File(server.uploadDir(), UUID.randomUUID() + "-" + filename);
                Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                files.put(name, f);
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** The part of the path after the last '/', e.g. the id of "/api/group/detail/42". */
    public String tail() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String str(String name) {
        return params.get(name);
    }

    /** A param that must be there and not empty, else the app's error reply. */
    public String required(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw new StubServer.ApiFailure(400, name + " is required");
        }
        return v;
    }

    public int integer(String name, int def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }
}
