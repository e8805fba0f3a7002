// Stand-in for the push server: a loopback HTTP server that keeps the bean lists and files it is
// given and answers the app's pre_download (the beans of the requested type), permit_download
// ("ok") and file requests from them. It keeps the request URIs it is sent (requests()).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PushServer extends LoopbackServer {
    private final Map<String, String> beans = new HashMap<>();

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public PushServer(int port) throws IOException {
        super(port);
        start();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        synchronized (this) {
            keep(exchange.getRequestURI().toString());
            if (path.endsWith("/pre_download")) {
                String list = beans.get(query(exchange.getRequestURI().getRawQuery()).get("type"));
                body = utf8("{\"pre_downloads\":" + (list == null ? "[]" : list) + "}");
            } else if (path.endsWith("/permit_download")) {
                body = utf8("{\"status\":\"ok\"}");
            } else {
                body = file(path);
            }
        }
        send(exchange, 200, body);
    }

    /** Serves the JSON array of beans for requests of the type (such as "doc_exit_ad"). */
    public synchronized void putBeans(String type, String jsonArray) {
        beans.put(type, jsonArray);
    }

    public List<String> requests() {
        return kept();
    }
}
