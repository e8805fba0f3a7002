package unnamed;

/** Keys of the share-play session context kept for a presentation. */
public final class ContextKeys {
    /** The presentation's state as JSON. */
    public static final int PPT_JSON = 1027;
}
