// Stand-in for the ad servers (the app's ad server, the RTB ad server, the Xiaomi ad API, the WelneFen
// ad SDK's server, whose ads of a space are listed at /native/<space id>) and the
// file servers that ads and splash files come from: a loopback HTTP server that keeps the requests
// it is sent (readable through requests()) and answers from what a test stores in it: the ads of a
// path as {"err":"","ads":[...]}, a fixed body for a path, or "ok" (tracking calls).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer extends LoopbackServer {
    private final Map<String, List<String>> ads = new HashMap<>();

    /** Starts serving on 127.0.0.1 at any free port. */
    public AdServer() throws IOException {
        super(0);
        start();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        synchronized (this) {
            keep(describe(exchange, text(exchange)));
            if (ads.containsKey(path)) {
                body = utf8("{\"err\":\"\",\"ads\":[" + String.join(",", ads.get(path)) + "]}");
            } else if (hasFile(path)) {
                body = file(path);
            } else {
                body = utf8("ok");
            }
        }
        send(exchange, 200, body);
    }

    /** Adds an ad (one JSON object) to the ads answered at path. */
    public synchronized void addAd(String path, String adJson) {
        if (!ads.containsKey(path)) {
            ads.put(path, new ArrayList<String>());
        }
        ads.get(path).add(adJson);
    }

    /** The requests so far, as "METHOD uri[ body]", oldest first. */
    public List<String> requests() {
        return kept();
    }
}
