package unnamed;

/** Where share-play data that arrives by push goes in. */
public interface PushDataReceiver {
    /** Takes in, from now on, what is pushed to topic; null: nothing more. */
    void listen(String topic);
}
