package unnamed;

/**
 * The shapes of a group laid out in a line (a range of type 13).
 */
public class ShapeCollection extends RangeBox {
    final PendingSet<GroupShape> shapes = new PendingSet<GroupShape>();
    /** The text boxes of the group's shapes, drawn last to first. */
    final PendingSet<FlowBox> groups = new PendingSet<FlowBox>();

    public final PendingSet<FlowBox> getGroups() {
        return groups;
    }

    @Override
    public int getType() {
        return 13;
    }

    public final PendingSet<GroupShape> getShapes() {
        return shapes;
    }
}
