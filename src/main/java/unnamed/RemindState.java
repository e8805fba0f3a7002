package unnamed;

/**
 * When the writer last reminded the user to save (milliseconds, 0 for never).
 */
public final class RemindState {
    public long lastRemindTime;
}
