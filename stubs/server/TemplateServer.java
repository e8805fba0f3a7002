// Stand-in for the template shop's server: a loopback HTTP server that keeps the templates it is
// given and answers the shop page's catalogue (GET .../template/list?type=N), exchange
// (POST .../template/exchange with id=N) and file requests from them. As a billing stand-in it
// answers every priced template "unpaid"; a free one is handed out.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TemplateServer extends LoopbackServer {
    private final Map<Integer, JSONObject> templates = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public TemplateServer(int port) throws IOException {
        super(port);
        start();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try {
            synchronized (this) {
                if (path.endsWith("/template/list")) {
                    body = utf8(list(query(exchange.getRequestURI().getRawQuery()).get("type")));
                } else if (path.endsWith("/template/exchange")) {
                    body = utf8(exchange(query(text(exchange)).get("id")));
                } else {
                    body = files.get(path);
                }
            }
        } catch (JSONException e) {
            body = null;
        }
        send(exchange, 200, body);
    }

    private String list(String type) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject template : templates.values()) {
            if (String.valueOf(template.getInt("moban_app")).equals(type)) {
                items.put(new JSONObject().put("id", template.getInt("id")).put("subject", template.getString("subject"))
                        .put("thum_url", template.getString("thum_url")).put("price", template.getInt("price")));
            }
        }
        return new JSONObject().put("items", items).toString();
    }

    private String exchange(String id) throws JSONException {
        JSONObject template = id == null ? null : templates.get(Integer.valueOf(id));
        if (template == null) {
            return new JSONObject().put("result", "notfound").toString();
        }
        if (template.getInt("price") > 0) {
            return new JSONObject().put("result", "unpaid").toString();
        }
        return new JSONObject(template.toString()).put("result", "ok").toString();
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
}
