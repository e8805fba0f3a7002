/*
 * Wraps a single ItemRenderer given at construction.
 */
package unnamed;

public final class ContextHolder {
    ItemRenderer context;

    public ContextHolder(ItemRenderer context) {
        this.context = context;
    }
}
