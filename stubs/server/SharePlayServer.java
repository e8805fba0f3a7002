// Stand-in for the share-play (cloud message) server and its file server: a loopback HTTP server
// that launches sessions under 10-digit access codes, lets users join, check and quit them, keeps
// each session's file (upload, download with its File-Name) and relays messages to one user or to
// the other users of a session (not the sender), who fetch them by polling.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class SharePlayServer extends LoopbackServer {
    private static final String REST = "/office-service/rest/cloudmessage/";

    private static final class Session {
        final String accessCode;
        final JSONObject params;
        final Set<String> users = new LinkedHashSet<>();
        byte[] file;

        Session(String accessCode, JSONObject params) {
            this.accessCode = accessCode;
            this.params = params;
            users.add(accessCode);
        }
    }

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, List<String>> inboxes = new HashMap<>();
    private long nextCode = 2000000001L;
    /** When each user last fetched its messages: a TV that takes projections polls under its code. */
    private final Map<String, Long> polled = new HashMap<>();

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public SharePlayServer(int port) throws IOException {
        super(port);
        start();
    }

    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange);
        try {
            if (path.equals("/upload")) {
                Session session = sessions.get(q.get("fileId"));
                if (session != null) {
                    session.file = body;
                }
                send(exchange, session == null ? 404 : 200, session == null ? null : utf8("ok"));
            } else if (path.equals("/download")) {
                Session session = sessions.get(q.get("fileId"));
                if (session == null || session.file == null) {
                    send(exchange, 404, null);
                } else {
                    exchange.getResponseHeaders().add("File-Name", session.params.optString("File-Name"));
                    send(exchange, 200, session.file);
                }
            } else if (hasFile(path)) {
                send(exchange, 200, file(path));
            } else if (path.startsWith(REST)) {
                keep(path.substring(REST.length()));
                send(exchange, 200, rest(path.substring(REST.length()), q, new String(body, "UTF-8")));
            } else {
                send(exchange, 404, null);
            }
        } catch (JSONException e) {
            send(exchange, 400, utf8(e.toString()));
        }
    }

    private byte[] rest(String action, Map<String, String> q, String body) throws JSONException {
        switch (action) {
            case "launch": {
                String code = String.valueOf(nextCode++);
                JSONObject params = new JSONObject(body).optJSONObject("params");
                sessions.put(code, new Session(code, params == null ? new JSONObject() : params));
                return answer(0, new JSONObject().put("accessCode", code).put("fileId", code)
                        .put("sessionId", UUID.randomUUID().toString()).put("userId", code));
            }
            case "join":
            case "checkaccesscode": {
                String code = new JSONObject(body).optString("accessCode");
                Session session = sessions.get(code);
                if (session == null) {
                    // The check also finds a TV that listens under the code (polled in the last 5 s).
                    boolean listening = System.currentTimeMillis() - polled.getOrDefault(code, 0L) < 5000;
                    return action.equals("checkaccesscode") && listening
                            ? answer(0, new JSONObject().put("params", new JSONObject())) : answer(1, null);
                }
                JSONObject result = new JSONObject().put("params", session.params).put("groupInitiatorId", session.accessCode)
                        .put("serverVersion", "1");
                if (action.equals("join")) {
                    String userId = UUID.randomUUID().toString();
                    session.users.add(userId);
                    result.put("userId", userId);
                }
                return answer(0, result);
            }
            case "updatepass": {
                Session session = sessions.get(q.get("accesscode"));
                if (session == null) {
                    return answer(1, null);
                }
                session.params.put("File-Passwd", new JSONObject(body).getJSONObject("params").optString("File-Passwd"));
                return answer(0, null);
            }
            case "quitAnonymous":
                for (Session session : sessions.values()) {
                    session.users.remove(q.get("joinner"));
                }
                return answer(0, null);
            case "send":
                deliver(q.get("to"), body);
                return answer(0, null);
            case "broadcast": {
                Session session = sessions.get(q.get("accesscode"));
                if (session == null) {
                    return answer(1, null);
                }
                for (String user : session.users) {
                    if (!user.equals(q.get("from"))) {
                        deliver(user, body);
                    }
                }
                return answer(0, null);
            }
            case "receive": {
                polled.put(q.get("user"), System.currentTimeMillis());
                List<String> inbox = inboxes.remove(q.get("user"));
                JSONArray messages = new JSONArray();
                if (inbox != null) {
                    for (String message : inbox) {
                        messages.put(new JSONObject(message));
                    }
                }
                return utf8(messages.toString());
            }
            default:
                return null;
        }
    }

    private void deliver(String user, String message) {
        List<String> inbox = inboxes.get(user);
        if (inbox == null) {
            inbox = new ArrayList<>();
            inboxes.put(user, inbox);
        }
        inbox.add(message);
    }

    private static byte[] answer(int errorCode, JSONObject result) throws JSONException {
        JSONObject json = new JSONObject().put("errorCode", errorCode);
        if (result != null) {
            json.put("result", result);
        }
        return json(json);
    }

    /** The REST actions called so far, oldest first. */
    public List<String> actions() {
        return kept();
    }

    /** The users in the session of accessCode, its host first. */
    public synchronized List<String> users(String accessCode) {
        Session session = sessions.get(accessCode);
        return session == null ? new ArrayList<String>() : new ArrayList<>(session.users);
    }
}
