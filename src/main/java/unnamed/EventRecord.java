package unnamed;

/**
 * An analytics event of a category, channel and label, with the tracker it is meant for and
 * whether it goes into the usage reports.
 */
public final class EventRecord {
    public static final class Entry {
        public final String category;
        public final String channel;
        public final String label;
        public String trackingId;
        public boolean reportEnabled = true;
        public boolean sendNow;
        public boolean sendToTracker;
        public boolean nonInteraction;

        Entry(String category, String channel, String label) {
            this.category = category;
            this.channel = channel;
            this.label = label;
        }
    }
}
