package unnamed;

/** Where a section's layout stands in its document: the position laid out next. */
public final class Cursor2 {
    public int position;
}
