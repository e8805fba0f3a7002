package unnamed;

/**
 * Tells whether a value is one of those that the matcher stands for.
 */
public interface ValueMatcher {
    boolean contains(int value);
}
