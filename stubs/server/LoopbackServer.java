// Shared plumbing of the server stand-ins in this folder: a loopback HTTP server on 127.0.0.1 that
// hands every request to handle(), keeps what a server chooses to keep, and reads and answers requests.
// Each also serves the app's server params (ServerParamsUtil.update) that a run puts in it (putParams),
// and the files that a run puts in it (putFile).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LoopbackServer {
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final JSONObject params = new JSONObject();
    private final Map<String, byte[]> files = new HashMap<>();

    /** Binds 127.0.0.1 at port (0: any free port); the subclass calls start() once it is set up. */
    protected LoopbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                LoopbackServer.this.handle(exchange);
            }
        });
        server.createContext("/params", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (LoopbackServer.this) {
                    send(exchange, 200, json(params));
                }
            }
        });
    }

    /** Serves the params of the feature name (as ServerParamsUtil keeps them: result, status, extras). */
    public final synchronized void putParams(String name, String paramsJson) throws JSONException {
        params.put(name, new JSONObject(paramsJson));
    }

    /** Answers path with body from now on (null: 404 Not Found), where the server's own paths leave it. */
    public final synchronized void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    protected final synchronized boolean hasFile(String path) {
        return files.containsKey(path);
    }

    protected final synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Answers one request. */
    protected abstract void handle(HttpExchange exchange) throws IOException;

    protected final void start() {
        server.start();
    }

    /** The address to give the app as its server setting. */
    public String getBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    protected final synchronized void keep(String request) {
        requests.add(request);
    }

    /** The requests kept so far, oldest first. */
    protected final synchronized List<String> kept() {
        return new ArrayList<>(requests);
    }

    /** A request as "METHOD uri[ body]". */
    protected static String describe(HttpExchange exchange, String body) {
        return exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body);
    }

    protected static byte[] read(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    protected static String text(HttpExchange exchange) throws IOException {
        return new String(read(exchange), StandardCharsets.UTF_8);
    }

    /** The name=value pairs of a raw query or form body, values decoded (null or empty: none). */
    protected static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IOException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return q;
    }

    protected static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    protected static byte[] json(JSONObject object) {
        return utf8(object.toString());
    }

    /** Answers with code and body (empty: no body; null: 404 Not Found with no body). */
    protected static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (body == null) {
            code = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
