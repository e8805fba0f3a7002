package unnamed;

/**
 * A box of a flow: one of the linked boxes (text boxes, columns) that a story's text runs through
 * in turn, a layout box of type 14.
 */
public class FlowBox extends LayoutBox {
    /** The frame drawn beside the box, or null. */
    public SubFrame sideBox;

    @Override
    public int getType() {
        return 14;
    }
}
