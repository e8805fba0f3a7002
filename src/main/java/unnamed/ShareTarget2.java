package unnamed;

/**
 * A TV that a host projects to, read from the code the TV shows (its push topic, scanned or typed):
 * the projection goes to that topic, with the protocol of this app, which encrypts the file.
 */
public final class ShareTarget2 extends ShareSessionInfo {
    static final int PROTOCOL_VERSION = 5;
    /** The TV's protocol version. */
    public final int version;

    public ShareTarget2(String info) {
        topic = info.trim();
        protocolVersion = PROTOCOL_VERSION;
        version = protocolVersion;
    }

    /** A TV's code is one word: not empty and without spaces. */
    public static boolean isValid(String info) {
        return info != null && info.trim().length() > 0 && !info.trim().matches(".*\\s.*");
    }
}
