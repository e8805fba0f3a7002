package unnamed;

/**
 * The editors' numbered events: each is counted in the statistics under its number, with its
 * value.
 */
public final class Analytics2 {
    public static void send(int eventId, Object value, Object extra) {
        AppContext.getStatistics().logEvent(Integer.toString(eventId), value == null ? null : value.toString());
    }
}
