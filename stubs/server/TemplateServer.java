// Stand-in for the template shop's server: a loopback HTTP server that keeps the templates it is
// given and answers the shop page's catalogue (GET .../template/list?type=N), exchange
// (POST .../template/exchange with id=N) and file requests from them. As a billing stand-in it
// answers every priced template "unpaid"; a free one is handed out.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TemplateServer {
    private final HttpServer server;
    private final Map<Integer, JSONObject> templates = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public TemplateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                try {
                    synchronized (TemplateServer.this) {
                        if (path.endsWith("/template/list")) {
                            body = list(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                        } else if (path.endsWith("/template/exchange")) {
                            body = exchange(read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
                        } else {
                            body = files.get(path);
                        }
                    }
                } catch (JSONException e) {
                    body = null;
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

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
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

    private String list(String query) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject template : templates.values()) {
            if (String.valueOf(template.getInt("moban_app")).equals(param(query, "type"))) {
                items.put(new JSONObject().put("id", template.getInt("id")).put("subject", template.getString("subject"))
                        .put("thum_url", template.getString("thum_url")).put("price", template.getInt("price")));
            }
        }
        return new JSONObject().put("items", items).toString();
    }

    private String exchange(String form) throws JSONException {
        String id = param(form, "id");
        JSONObject template = id == null ? null : templates.get(Integer.valueOf(id));
        if (template == null) {
            return new JSONObject().put("result", "notfound").toString();
        }
        if (template.getInt("price") > 0) {
            return new JSONObject().put("result", "unpaid").toString();
        }
        return new JSONObject(template.toString()).put("result", "ok").toString();
    }

    /** The address to give the app as its server setting. */
    public String getBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Offers a template of the app (1 writer, 2 spreadsheet, 3 presentation) at the price (0: free),
     * with its file (served at /template/files/&lt;id&gt;.&lt;ext&gt;) and thumbnail.
     */
    public synchronized void putTemplate(int id, int app, String subject, int price, String ext, byte[] file, byte[] thumb) {
        String filePath = "/template/files/" + id + "." + ext;
        String thumbPath = "/template/files/" + id + ".png";
        files.put(filePath, file);
        files.put(thumbPath, thumb);
        try {
            templates.put(id, new JSONObject().put("id", id).put("moban_app", app).put("subject", subject).put("price", price)
                    .put("mb_url", "http://template.office.example" + filePath).put("thum_url", "http://template.office.example" + thumbPath));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
