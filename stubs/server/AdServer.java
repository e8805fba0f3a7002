// Stand-in for the ad servers (the app's ad server, the RTB ad server, the Xiaomi ad API) and the
// file servers that ads and splash files come from: a loopback HTTP server that keeps the requests
// it is sent (readable through requests()) and answers from what a test stores in it: the ads of a
// path as {"err":"","ads":[...]}, a fixed body for a path, or "ok" (tracking calls).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, List<String>> ads = new HashMap<>();
    private final Map<String, byte[]> bodies = new HashMap<>();

    /** Starts serving on 127.0.0.1 at any free port. */
    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                int status = 200;
                synchronized (AdServer.this) {
                    String sent = read(exchange.getRequestBody());
                    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (sent.isEmpty() ? "" : " " + sent));
                    if (ads.containsKey(path)) {
                        body = ("{\"err\":\"\",\"ads\":[" + String.join(",", ads.get(path)) + "]}").getBytes(StandardCharsets.UTF_8);
                    } else if (bodies.containsKey(path)) {
                        body = bodies.get(path);
                        status = body == null ? 404 : 200;
                        body = body == null ? new byte[0] : body;
                    } else {
                        body = "ok".getBytes(StandardCharsets.UTF_8);
                    }
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The address to give the app as its server setting. */
    public String getBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds an ad (one JSON object) to the ads answered at path. */
    public synchronized void addAd(String path, String adJson) {
        if (!ads.containsKey(path)) {
            ads.put(path, new ArrayList<String>());
        }
        ads.get(path).add(adJson);
    }

    /** Answers path with body (null: 404 Not Found). */
    public synchronized void put(String path, byte[] body) {
        bodies.put(path, body);
    }

    /** The requests so far, as "METHOD uri[ body]", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }
}
