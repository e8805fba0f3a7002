package unnamed;

/**
 * Walks the boxes of a flow.
 */
public final class FlowUtils {
    private FlowUtils() {
    }

    /** The box the flow comes from before this one, or null for the first box of its flow. */
    public static FlowBox parentOf(FlowBox box) {
        FlowThread thread = box.getThread();
        if (thread == null) {
            return null;
        }
        PendingSet<LayoutBox> boxes = thread.getBoxes();
        int index = boxes.items.indexOf(box);
        return index > 0 ? (FlowBox) boxes.items.get(index - 1) : null;
    }
}
