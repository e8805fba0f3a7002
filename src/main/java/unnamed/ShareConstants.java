package unnamed;

/** Keys of the share-play session context that have a name. */
public final class ShareConstants {
    /** The alias under which the session's server reaches this user. */
    public static final int KEY_SERVER_ADDRESS = 256;
}
