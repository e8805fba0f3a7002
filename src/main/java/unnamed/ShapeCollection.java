package unnamed;

/**
 * The shapes of a group laid out in a line (a range of type 13).
 */
public class ShapeCollection extends RangeBox {
    final PendingSet<GroupShape> shapes = new PendingSet<GroupShape>();

    @Override
    public int getType() {
        return 13;
    }

    public final PendingSet<GroupShape> getShapes() {
        return shapes;
    }
}
