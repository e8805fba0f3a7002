// Stand-in for the Evernote / Yinxiang note service: a loopback HTTP server with the web login
// (the authorize page hands the callback a verifier at once, which /oauth/token turns into a
// token) and the note calls: notebooks, notes and their attached files, kept per token. A request
// with an unknown token answers 401, an upload past the quota 413.
// Accounts are plain (not premium, not business) unless a test sets them.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles every request under the server's lock. The two OAuth paths are served first; any other
 * path is matched by its bearer token to an account, and its answer (a status number or a JSON
 * body) is picked by the path's first segment after /api. One counter numbers verifiers, tokens
 * and item ids alike, and a separate clock stamps mtime on each add, rename and file replace. A
 * JSON or runtime error while handling answers 400.
 */
public final class EvernoteServer extends LoopbackServer {
    /** A notebook, note or attached file. */
    public static final class Item {
        public String id;
        public String name;
        public String parent;
        public String kind;
        public boolean isPublic;
        public long mtime;
        public byte[] data = new byte[0];

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("name", name).put("parent", parent).put("kind", kind)
                    .put("size", data.length).put("mtime", mtime).put("permission", isPublic ? 1 : 0);
        }
    }

    /** One account: its items, whether it is premium and the upload quota left. */
    public static final class Account {
        public final List<Item> items = new ArrayList<>();
        public boolean premium;
        public boolean business;
        public long quotaRemaining = 50L * 1024 * 1024;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> verifiers = new HashMap<>();
    private int nextId = 1;
    private long clock = 1_000_000L;

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public EvernoteServer(int port) throws IOException {
        super(port);
        start();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        int code = 200;
        byte[] body;
        try {
            synchronized (this) {
                if (path.endsWith("/oauth/authorize")) {
                    String verifier = "v" + nextId++;
                    verifiers.put(verifier, "t" + nextId++);
                    exchange.getResponseHeaders().add("Location", q.get("callback") + "?oauth_verifier=" + verifier);
                    send(exchange, 302, new byte[0]);
                    return;
                }
                if (path.endsWith("/oauth/token")) {
                    String token = verifiers.remove(q.get("oauth_verifier"));
                    if (token == null) {
                        code = 401;
                        body = utf8("{}");
                    } else {
                        account(token);
                        body = json(new JSONObject().put("token", token));
                    }
                } else {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    Account account = auth == null ? null : accounts.get(auth.replaceFirst("^Bearer ", ""));
                    if (account == null) {
                        code = 401;
                        body = utf8("{}");
                    } else {
                        Object answer = answer(account, path, q, read(exchange));
                        if (answer instanceof Integer) {
                            code = (Integer) answer;
                            body = utf8("{}");
                        } else {
                            body = (byte[]) answer;
                        }
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            code = 400;
            body = utf8("{}");
        }
        send(exchange, code, body);
    }

    /** The account of a token, made with one notebook when new. */
    public synchronized Account account(String token) {
        Account account = accounts.get(token);
        if (account == null) {
            account = new Account();
            accounts.put(token, account);
            add(account, "root", "notebook", "Notebook", new byte[0]);
        }
        return account;
    }

    /** Adds an item for the account and returns it. */
    public synchronized Item add(Account account, String parent, String kind, String name, byte[] data) {
        Item item = new Item();
        item.id = kind.substring(0, 1) + nextId++;
        item.parent = parent;
        item.kind = kind;
        item.name = name;
        item.data = data;
        item.mtime = ++clock;
        account.items.add(item);
        return item;
    }

    private Object answer(Account account, String path, Map<String, String> q, byte[] in) throws JSONException {
        String[] parts = path.replaceFirst("^/api/?", "").split("/");
        if (parts[0].equals("user")) {
            return json(new JSONObject().put("premium", account.premium).put("business", account.business).put("quota_remaining", account.quotaRemaining));
        }
        if (parts[0].equals("list")) {
            // A folder's items: the root's notebooks, or each note of a notebook (all notebooks when
            // deep and at the root) followed by its files, or a note's files.
            String parent = q.get("parent");
            boolean deep = "true".equals(q.get("deep"));
            JSONArray out = new JSONArray();
            for (Item item : account.items) {
                boolean wanted = deep && parent.equals("root") ? item.kind.equals("note") : item.parent.equals(parent);
                if (!wanted) {
                    continue;
                }
                out.put(item.toJson());
                if (item.kind.equals("note")) {
                    for (Item file : account.items) {
                        if (file.parent.equals(item.id)) {
                            out.put(file.toJson());
                        }
                    }
                }
            }
            return json(new JSONObject().put("items", out));
        }
        if (parts[0].equals("notes") && parts.length == 1) {
            Item notebook = null;
            for (Item item : account.items) {
                if (item.kind.equals("notebook")) {
                    notebook = item;
                    break;
                }
            }
            Item note = add(account, notebook.id, "note", q.get("name"), new byte[0]);
            note.isPublic = Boolean.parseBoolean(q.get("public"));
            return json(note.toJson());
        }
        Item target = null;
        for (Item item : account.items) {
            if (parts.length > 1 && item.id.equals(parts[1])) {
                target = item;
            }
        }
        if (target == null) {
            return 404;
        }
        if (parts.length > 2 && parts[2].equals("rename")) {
            target.name = q.get("name");
            target.mtime = ++clock;
            return json(target.toJson());
        }
        if (parts.length > 2 && parts[2].equals("files")) {
            if (in.length > account.quotaRemaining) {
                return 413;
            }
            account.quotaRemaining -= in.length;
            Item file = null;
            for (Item item : account.items) {
                if (item.id.equals(q.get("replace"))) {
                    file = item;
                    file.data = in;
                    file.mtime = ++clock;
                }
            }
            if (file == null) {
                file = add(account, target.id, "file", q.get("name"), in);
            }
            return json(file.toJson().put("quota_remaining", account.quotaRemaining));
        }
        return 404;
    }
}
