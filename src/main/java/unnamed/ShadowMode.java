package unnamed;

/** Where a shadow lies: outside the shape, inside it, or nowhere. */
public enum ShadowMode {
    None, Outer, Inner
}
