package unnamed;

/**
 * Finds what a point of the laid-out document hits, as the options ask.
 */
public interface HitFinder {
    HitResult find(float x, float y, HitOptions options);
}
