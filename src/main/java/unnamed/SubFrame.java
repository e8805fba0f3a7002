package unnamed;

/**
 * The frame of one story on a line (a header, a footer or a text box beside the main text): a
 * box that holds the document positions of its range.
 */
public class SubFrame extends LayoutBox {
    @Override
    public int getType() {
        return 7;
    }

    public final boolean containsIndex(int position) {
        return containsOffset(position);
    }
}
