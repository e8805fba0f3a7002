package unnamed;

/** Resolves a kind of the section's styles from its style sheet into the metrics cache's slots. */
public interface StyleResolver {
    void resolve(Object styleSheet, Object[] resolvedStyles);
}
