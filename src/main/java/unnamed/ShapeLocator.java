package unnamed;

/**
 * Finds the objects of a line's text by position, and where a character stands in them.
 */
public final class ShapeLocator {
    private ShapeLocator() {
    }

    /** The object of the line whose range holds the layout offset, or null. */
    public static ShapeHost findShape(Line line, int story, int offset) {
        PendingSet.RecycleIterator<RangeNode> it = line.getDecorations().iterator();
        for (RangeNode node = it.next(); node != null; node = it.next()) {
            if (node instanceof ShapeHost) {
                ShapeHost host = (ShapeHost) node;
                if (host.getStart() <= offset && offset <= host.getEnd()) {
                    return host;
                }
            }
        }
        return null;
    }

    /** The object of the line that holds the document position, or null. */
    public static ShapeHost findShapeAt(Line line, ShapeGroup2 group, int position) {
        return line == null ? null : findShape(line, group.getType(), group.getCpMapper().toIndex(position));
    }

    /** The x of the character at the layout offset, from the object's left. */
    public static float getOffsetX(ShapeHost box, ShapeGroup2 group, int offset, Line line) {
        return line.positions.get(offset) - box.left;
    }
}
