package unnamed;

/** Takes share-play events; true when the event was handled. */
public interface PlayEventListener {
    boolean excuteEvent(PlayEvent event);
}
