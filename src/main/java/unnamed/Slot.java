/*
 * A mutable holder for one PropertyBag, starting at the empty style defaults; set returns what it
 * stored, so a caller can chain it.
 */
package unnamed;

/**
 * Holds a record's last encoded bag.
 */
public final class Slot {
    private PropertyBag bag;

    public Slot() {
        this(PropertyBag.StyleDefaults.empty());
    }

    public Slot(PropertyBag bag) {
        this.bag = bag;
    }

    public PropertyBag get() {
        return bag;
    }

    public PropertyBag set(PropertyBag bag) {
        this.bag = bag;
        return bag;
    }
}
