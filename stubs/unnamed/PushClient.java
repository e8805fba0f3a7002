// Stand-in for the push SDK client: keeps the topics and aliases the app registers in memory
// instead of registering them with a push server, and gives a token of its own.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private final List<String> topics = new ArrayList<>();
    private final List<String> aliases = new ArrayList<>();
    private final String token = UUID.randomUUID().toString();

    public static PushClient getInstance() {
        return INSTANCE;
    }

    /** Would connect the push SDK before share play; the stand-in has nothing to connect. */
    public static void init() {
    }

    public synchronized void subscribe(Context context, String topic, String category) {
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
    }

    public synchronized void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
    }

    public synchronized List<String> getAllTopic(Context context) {
        return new ArrayList<>(topics);
    }

    /** The device's push token: one for the app's run. */
    public String getToken() {
        return token;
    }

    public synchronized void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }
}
