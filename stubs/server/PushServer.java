// Stand-in for the push server: a loopback HTTP server that keeps the bean lists and files it is
// given and answers the app's pre_download (the beans of the requested type), permit_download
// ("ok") and file requests from them. It keeps the request URIs it is sent (requests()).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PushServer {
    private final HttpServer server;
    private final Map<String, String> beans = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                byte[] body;
                synchronized (PushServer.this) {
                    requests.add(exchange.getRequestURI().toString());
                    if (path.endsWith("/pre_download")) {
                        String list = beans.get(param(query, "type"));
                        body = ("{\"pre_downloads\":" + (list == null ? "[]" : list) + "}").getBytes(StandardCharsets.UTF_8);
                    } else if (path.endsWith("/permit_download")) {
                        body = "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
                    } else {
                        body = files.get(path);
                    }
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** The address to give the app as its server setting. */
    public String getBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves the JSON array of beans for requests of the type (such as "doc_exit_ad"). */
    public synchronized void putBeans(String type, String jsonArray) {
        beans.put(type, jsonArray);
    }

    /** Serves the bytes at the path (such as "/files/ad.png"). */
    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }
}
