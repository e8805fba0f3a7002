package unnamed;

/**
 * Switches of the app's build: externalLibsDisabled makes the outside SDKs load from the app's own
 * class loader even where external libraries are in use.
 */
public final class AppFlags {
    public static boolean externalLibsDisabled;
    /** Makes share play load from the app's own class loader even in plug-in mode. */
    public static boolean disableSharePlayLoader;
    /** Makes the charts load from the app's own class loader even where the class loader manager is used. */
    public static boolean localClassLoader;
}
