package unnamed;

/**
 * The axes a layout aligns on.
 */
public enum Align {
    XY
}
