// Stand-in for the push SDK client: keeps the topics the app subscribes to in memory instead of
// registering them with a push server.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private final List<String> topics = new ArrayList<>();

    public static PushClient getInstance() {
        return INSTANCE;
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
}
