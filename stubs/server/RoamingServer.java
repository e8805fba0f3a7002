// Stand-in for the roaming (cloud) server: a loopback HTTP server that keeps, per user (header
// X-User-Id), the files and folders it is sent with their star and record marks, and answers the
// app's list, record, star, file and quota calls from them. Without a user id it answers 401.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user id gets its own map of entries from id to Entry, created on first use by files() and
 * kept in insertion order. handle() answers 401 when the X-User-Id header is missing or empty, 404
 * when answer() returns null, and 400 on a JSON or runtime error. answer() strips a leading
 * "/api", then splits the path into a kind, an entry id and an action. store() reuses the entry
 * with the same parent and name, so an upload replaces it. Each write takes the next value of a
 * counter that starts at 1,000,000 as its mtime, and page() lists entries newest first; a count of
 * zero or less lists all.
 */
public final class RoamingServer extends LoopbackServer {
    public static final long QUOTA = 1024L * 1024 * 1024;

    /** One stored file or folder. */
    public static final class Entry {
        public String id;
        public String name;
        public String parent = "0";
        public boolean folder;
        public boolean star;
        public boolean shared;
        public boolean record;
        public long mtime;
        public byte[] data = new byte[0];

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("name", name).put("parent", parent)
                    .put("folder", folder).put("star", star).put("shared", shared).put("size", data.length).put("mtime", mtime);
        }
    }

    private final Map<String, Map<String, Entry>> users = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private int nextId = 1;
    private long clock = 1_000_000L;

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public RoamingServer(int port) throws IOException {
        super(port);
        start();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        try {
            String user = exchange.getRequestHeaders().getFirst("X-User-Id");
            if (user == null || user.isEmpty()) {
                code = 401;
                body = utf8("{\"error\":\"no session\"}");
            } else {
                synchronized (this) {
                    body = answer(files(user), exchange.getRequestMethod(),
                            exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()),
                            read(exchange));
                }
                if (body == null) {
                    code = 404;
                    body = utf8("{\"error\":\"not found\"}");
                }
            }
        } catch (JSONException | RuntimeException e) {
            code = 400;
            body = utf8("{\"error\":\"" + e + "\"}");
        }
        send(exchange, code, body);
    }

    /** Stores a file for user as if it had been uploaded, and returns it. */
    public synchronized Entry put(String user, String name, byte[] data, boolean star) {
        Entry entry = store(files(user), "0", name, data);
        entry.star = star;
        return entry;
    }

    public synchronized Map<String, Entry> files(String user) {
        Map<String, Entry> files = users.get(user);
        if (files == null) {
            files = new LinkedHashMap<>();
            users.put(user, files);
        }
        return files;
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private Entry store(Map<String, Entry> files, String parent, String name, byte[] data) {
        Entry entry = find(files, parent, name);
        if (entry == null) {
            entry = new Entry();
            entry.id = String.valueOf(nextId++);
            entry.parent = parent;
            entry.name = name;
            files.put(entry.id, entry);
        }
        entry.data = data;
        entry.record = true;
        entry.mtime = ++clock;
        return entry;
    }

    private static Entry find(Map<String, Entry> files, String parent, String name) {
        for (Entry entry : files.values()) {
            if (entry.parent.equals(parent) && entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    private byte[] answer(Map<String, Entry> files, String method, String path, Map<String, String> q, byte[] in)
            throws JSONException {
        String[] parts = path.replaceFirst("^/api/?", "").split("/");
        String kind = parts[0];
        Entry entry = parts.length > 1 ? files.get(parts[1]) : null;
        String action = parts.length > 2 ? parts[2] : "";
        if (kind.equals("records") && method.equals("GET")) {
            // Records outside the span [start, end] that the caller already holds, newest first.
            long start = num(q, "start");
            long end = num(q, "end");
            List<Entry> out = new ArrayList<>();
            for (Entry e : files.values()) {
                if (e.record && !e.folder && (start == 0 && end == 0 || e.mtime < start || e.mtime > end)) {
                    out.add(e);
                }
            }
            return page(out, 0, (int) num(q, "count"));
        } else if (kind.equals("stars")) {
            // Starred files up to the later of the two times (none given: all), newest first.
            long until = Math.max(num(q, "start"), num(q, "end"));
            List<Entry> out = new ArrayList<>();
            for (Entry e : files.values()) {
                if (e.star && (until == 0 || e.mtime <= until)) {
                    out.add(e);
                }
            }
            return page(out, (int) num(q, "offset"), (int) num(q, "count"));
        } else if (kind.equals("search")) {
            // Files whose name holds the keyword, of the listed extensions (none listed: any), newest first.
            String key = q.containsKey("keyword") ? q.get("keyword").toLowerCase() : "";
            List<String> types = Arrays.asList(q.containsKey("types") ? q.get("types").split(",") : new String[0]);
            List<Entry> out = new ArrayList<>();
            for (Entry e : files.values()) {
                String name = e.name.toLowerCase();
                if (!e.folder && name.contains(key) && (q.get("types") == null || q.get("types").isEmpty()
                        || types.contains(name.substring(name.lastIndexOf('.') + 1)))) {
                    out.add(e);
                }
            }
            return page(out, 0, (int) num(q, "count"));
        } else if (kind.equals("quota")) {
            long used = 0;
            for (Entry e : files.values()) {
                used += e.data.length;
            }
            return json(new JSONObject().put("used", used).put("total", QUOTA));
        } else if (kind.equals("report")) {
            reports.add(new String(in, StandardCharsets.UTF_8));
            return json(new JSONObject().put("result", "ok"));
        } else if (kind.equals("folders") && method.equals("POST")) {
            Entry folder = find(files, q.get("parent"), q.get("name"));
            if (folder == null) {
                folder = new Entry();
                folder.id = String.valueOf(nextId++);
                folder.parent = q.get("parent");
                folder.name = q.get("name");
                folder.folder = true;
                folder.mtime = ++clock;
                files.put(folder.id, folder);
            }
            return json(folder.toJson());
        } else if (!kind.equals("files")) {
            return null;
        } else if (parts.length == 1 && method.equals("GET")) {
            List<Entry> out = new ArrayList<>();
            for (Entry e : files.values()) {
                if (e.parent.equals(q.containsKey("parent") ? q.get("parent") : "0")) {
                    out.add(e);
                }
            }
            return page(out, 0, 0);
        } else if (parts.length == 1 && method.equals("POST")) {
            String parent = q.containsKey("parent") ? q.get("parent") : "0";
            if ("false".equals(q.get("overwrite")) && find(files, parent, q.get("name")) != null) {
                return json(new JSONObject().put("error", "exists"));
            }
            return json(store(files, parent, q.get("name"), in).toJson());
        } else if (entry == null) {
            return null;
        } else if (method.equals("DELETE")) {
            if ("record".equals(action)) {
                entry.record = false;
            } else {
                files.remove(entry.id);
            }
            return json(entry.toJson());
        } else if (action.equals("content")) {
            return entry.data;
        } else if (action.equals("star")) {
            entry.star = Boolean.parseBoolean(q.get("on"));
        } else if (action.equals("share")) {
            entry.shared = Boolean.parseBoolean(q.get("on"));
        } else if (action.equals("rename")) {
            entry.name = q.get("name");
            entry.mtime = ++clock;
        } else if (action.equals("move") || action.equals("copy")) {
            Entry existing = find(files, q.get("target"), entry.name);
            if (existing != null && existing != entry && !Boolean.parseBoolean(q.get("overwrite"))) {
                return json(new JSONObject().put("error", "exists"));
            }
            if (action.equals("move")) {
                if (existing != null && existing != entry) {
                    files.remove(existing.id);
                }
                entry.parent = q.get("target");
            } else {
                entry = store(files, q.get("target"), entry.name, entry.data);
            }
        }
        return json(entry.toJson());
    }

    private static byte[] page(List<Entry> list, int offset, int count) throws JSONException {
        Collections.sort(list, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return Long.compare(b.mtime, a.mtime);
            }
        });
        JSONArray array = new JSONArray();
        for (int i = offset; i < list.size() && (count <= 0 || i < offset + count); i++) {
            array.put(list.get(i).toJson());
        }
        return json(new JSONObject().put("files", array));
    }

    private static long num(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
