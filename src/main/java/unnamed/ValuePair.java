/*
 * Pairs two references of independent types; both are set once by the constructor and cannot be
 * reassigned.
 */
package unnamed;

/**
 * Two values returned together.
 */
public final class ValuePair<A, B> {
    public final A first;
    public final B second;

    /**
     * Stores both arguments as given, without checks, so either may be null.
     */
    public ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
