package unnamed;

/** Files that roaming keeps in the signed-in user's cloud: with roaming on, every opened file is one. */
public final class RoamingFiles {
    /** Hears what roaming reports of a watched file. */
    public static class Callback {
    }

    public static boolean isRoaming(String path) {
        return path != null && AccountManager.isRoamingEnabled();
    }
}
