package unnamed;

/** How the writer shows a document: its pages as laid out, or reflowed for the phone's width. */
public enum DisplayMode {
    DEFAULT,
    MOBILE
}
