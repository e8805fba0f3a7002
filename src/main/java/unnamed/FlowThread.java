package unnamed;

/**
 * The linked boxes that one story's text flows through, in flow order.
 */
public class FlowThread {
    private final PendingSet<LayoutBox> boxes = new PendingSet<LayoutBox>();

    public final PendingSet<LayoutBox> getBoxes() {
        return boxes;
    }

    /** Adds a box at the end of the flow. */
    public final void add(FlowBox box) {
        boxes.add(box);
        box.thread = this;
    }
}
