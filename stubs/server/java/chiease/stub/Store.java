package chiease.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's data: each stubs/server/data/NAME.json is loaded as the collection NAME, and
 * what the app posts changes it in memory for the rest of the run.
 */
public class Store {
    private final File dataDir;
    private final Map<String, JsonElement> collections = new HashMap<>();
    private long nextId = 100000;

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                String name = f.getName().substring(0, f.getName().length() - 5);
                collections.put(name, JsonParser.parseString(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
    }

    File dataDir() {
        return dataDir;
    }

    /** The collection NAME as an array, created empty when no data file gives it. */
    public synchronized JsonArray list(String name) {
        return collections.computeIfAbsent(name, n -> new JsonArray()).getAsJsonArray();
    }

    /** The collection NAME as an object, created empty when no data file gives it. */
    public synchronized JsonObject object(String name) {
        return collections.computeIfAbsent(name, n -> new JsonObject()).getAsJsonObject();
    }

    /** The first element of the array NAME whose field equals value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }
}
