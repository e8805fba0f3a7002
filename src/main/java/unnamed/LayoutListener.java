package unnamed;

/** Hears that a layout pass laid out new lines, from the first of them (null when none was new). */
public interface LayoutListener {
    void onLayoutUpdated(Line first);
}
