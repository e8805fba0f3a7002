package unnamed;

/** Hears the editors' numbered messages (Analytics2). */
public interface MessageListener {
    /** True when the message was taken. */
    boolean onMessage(int what, Object sender, Object[] args);
}
