package unnamed;

/** Where share-play data that arrives by push goes in. */
public interface PushDataReceiver {
}
