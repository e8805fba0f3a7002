// Stand-in for the minfo report server: a loopback HTTP server that keeps the request URIs it is
// sent (readable through requests()) and answers each with "ok".
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;

public final class MinfoServer extends LoopbackServer {
    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public MinfoServer(int port) throws IOException {
        super(port);
        start();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        keep(exchange.getRequestURI().toString());
        send(exchange, 200, utf8("ok"));
    }

    public List<String> requests() {
        return kept();
    }
}
