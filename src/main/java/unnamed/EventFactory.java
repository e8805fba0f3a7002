/*
 * Builds an EventRecord.Entry whose reporting flags keep their field defaults.
 */
package unnamed;

/**
 * Makes analytics events.
 */
public final class EventFactory {
    public static EventRecord.Entry create(String category, String channel, String label) {
        return new EventRecord.Entry(category, channel, label);
    }
}
