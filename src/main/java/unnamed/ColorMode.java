package unnamed;

/**
 * How a render pass colours what it draws; in the default mode cells draw their own fills.
 */
public enum ColorMode {
    DEFAULT
}
