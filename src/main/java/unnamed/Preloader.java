package unnamed;

/**
 * Loads what the first document will need ahead of time; this build's editors load on demand, so
 * there is nothing to load yet.
 */
public final class Preloader {
    public static void preload() {
    }
}
