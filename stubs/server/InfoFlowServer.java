// Stand-in for the info-flow servers (card server, news API, daily-sentence API and the pictures
// they name): a loopback HTTP server that answers from the cards, news items, sentence, likes and
// files it is given and keeps every request it is sent (readable through requests()).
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

public final class InfoFlowServer extends LoopbackServer {
    private final JSONArray cards = new JSONArray();
    private final Map<String, List<JSONObject>> news = new HashMap<>();
    private final Map<String, Integer> likes = new HashMap<>();
    private JSONObject sentence;

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public InfoFlowServer(int port) throws IOException {
        super(port);
        start();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String body = text(exchange);
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        synchronized (this) {
            keep(describe(exchange, body));
            try {
                if (hasFile(path)) {
                    send(exchange, 200, file(path));
                } else if (path.endsWith("/cards")) {
                    send(exchange, 200, utf8(new JSONObject().put("params", cards).toString()));
                } else if (path.endsWith("/news")) {
                    send(exchange, 200, utf8(newsPage(query).toString()));
                } else if (path.endsWith("/dsapi")) {
                    send(exchange, sentence == null ? 404 : 200, utf8(sentence(query)));
                } else if (path.endsWith("/good")) {
                    send(exchange, 200, utf8(like("POST".equals(exchange.getRequestMethod()) ? query(body).get("id") : query.get("id"),
                            "POST".equals(exchange.getRequestMethod()))));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            } catch (JSONException e) {
                send(exchange, 500, utf8(e.toString()));
            }
        }
    }

    public synchronized void addCard(String cardJson) throws JSONException {
        cards.put(new JSONObject(cardJson));
    }

    public synchronized void addNews(String channelId, String itemJson) throws JSONException {
        if (!news.containsKey(channelId)) {
            news.put(channelId, new ArrayList<JSONObject>());
        }
        news.get(channelId).add(new JSONObject(itemJson));
    }

    /** The sentence of the day (its "sid" names it); its "praise" counts the likes it is sent. */
    public synchronized void setSentence(String sentenceJson) throws JSONException {
        sentence = new JSONObject(sentenceJson);
    }

    public List<String> requests() {
        return kept();
    }

    /** The items of a channel from "offset", at most "count" of them. */
    private JSONObject newsPage(Map<String, String> query) throws JSONException {
        List<JSONObject> items = news.get(query.get("channel_id"));
        JSONArray page = new JSONArray();
        int offset = Integer.parseInt(query.get("offset"));
        int count = Integer.parseInt(query.get("count"));
        for (int i = offset; items != null && i < items.size() && i < offset + count; i++) {
            page.put(items.get(i));
        }
        return new JSONObject().put("result", page);
    }

    private String sentence(Map<String, String> query) throws JSONException {
        if (sentence == null) {
            return "";
        }
        if ("2".equals(query.get("act"))) {
            sentence.put("praise", String.valueOf(Integer.parseInt(sentence.optString("praise", "0")) + 1));
        }
        return sentence.toString();
    }

    /** The likes of a sentence by its id; a POST adds one. */
    private String like(String id, boolean add) {
        int count = likes.containsKey(id) ? likes.get(id) : 0;
        if (add) {
            likes.put(id, ++count);
        }
        return String.valueOf(count);
    }
}
