package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The message channel of a share-play session through the share-play server: sends a message to one
 * user or to the whole session, and polls this user's messages into the session's dispatcher. A
 * message goes over the wire as {"class": its class's simple name, "body": its fields}.
 */
public class MessageCenter implements PushDataReceiver {
    static final String BASE = "http://shareplay.example:8082/office-service/rest/cloudmessage";
    private static final Gson GSON = new Gson();
    private final ShareSession session;
    public ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    public ExecutorService receiveExecutor = Executors.newSingleThreadExecutor();
    public PushClient pushClient = PushClient.getInstance();
    public PollingTask pollingTask;
    private volatile String userId;
    private volatile String accessCode;

    public MessageCenter(ShareSession session, NetworkManager connectManager) {
        this.session = session;
    }

    /** This user's id in the session of accessCode. */
    public void init(String userId, String accessCode) {
        this.userId = userId;
        this.accessCode = accessCode;
    }

    /** A device that hosts project to receives as its topic, outside any session. */
    @Override
    public void listen(String topic) {
        if (topic == null) {
            stopReceiving();
            return;
        }
        init(topic, null);
        startReceiving();
    }

    public void startReceiving() {
        if (pollingTask == null) {
            pollingTask = new PollingTask(this);
        }
        pollingTask.start();
    }

    public void stopReceiving() {
        if (pollingTask != null) {
            pollingTask.stop();
        }
    }

    public void sendTo(ShareMessage message, String target) {
        post("send?to=" + encode(target) + "&from=" + encode(userId), message);
    }

    /** Sends to every other user of the session (the server passes its sender over). */
    public void broadcast(ShareMessage message) {
        post("broadcast?accesscode=" + encode(accessCode) + "&from=" + encode(userId), message);
    }

    private void post(final String action, ShareMessage message) {
        final String body = encode(message);
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CloudMessageApi.getInstance().http.post(CloudMessageApi.buildUrl(BASE, action), null, body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Fetches the messages waiting for this user and hands each to the session, in order. */
    void receive() {
        if (userId == null) {
            return;
        }
        try {
            String text = CloudMessageApi.getInstance().http.get(
                    CloudMessageApi.buildUrl(BASE, "receive?user=" + encode(userId)), null);
            for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
                ShareMessage message = decode(element.getAsJsonObject());
                if (message != null) {
                    session.onReceived(message);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    static String encode(ShareMessage message) {
        JsonObject wire = new JsonObject();
        wire.addProperty("class", message.getClass().getSimpleName());
        wire.add("body", GSON.toJsonTree(message));
        return wire.toString();
    }

    /** The message of a wire object; null for a class that is no share-play message. */
    static ShareMessage decode(JsonObject wire) {
        try {
            Class<?> type = Class.forName(ShareMessage.class.getPackage().getName() + "." + wire.get("class").getAsString());
            return ShareMessage.class.isAssignableFrom(type) ? (ShareMessage) GSON.fromJson(wire.get("body"), type) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
