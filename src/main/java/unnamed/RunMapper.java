package unnamed;

/**
 * Turns a range of document positions of a story into the runs of layout indices that the line
 * renderers paint as selected, focused or highlighted.
 */
public class RunMapper {
    /** The runs of [start, end) in the story's layout: one run, a caret when start equals end. */
    public final RunMap selectionFor(ShapeGroup2 layout, int start, int end) {
        RunMap map = new RunMap();
        if (layout != null && start >= 0 && end >= start) {
            int first = toIndex(layout, start);
            map.add(first, toIndex(layout, end) - first);
        }
        return map;
    }

    /** Adds the run of [start, end) of the story to the map, unless it is empty. */
    public final void markRange(ShapeGroup2 layout, int start, int end, RunMap into) {
        if (end > start) {
            int first = toIndex(layout, start);
            into.add(first, toIndex(layout, end) - first);
        }
    }

    private static int toIndex(ShapeGroup2 layout, int position) {
        CpMapper mapper = layout == null ? null : layout.getCpMapper();
        return mapper == null ? position : mapper.toIndex(position);
    }
}
