package unnamed;

/**
 * An encoded style value: a snapshot that a style list is written to and read back from.
 */
public final class StyleValue {
    final PropertyBag bag;

    StyleValue(PropertyBag bag) {
        this.bag = bag;
    }
}
