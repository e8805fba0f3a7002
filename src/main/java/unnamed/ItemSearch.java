/*
 * Finds range nodes among the decorations of layout boxes: the range that holds a layout item's
 * position, and the anchor item that follows a given range. Boxes of type 14 are flow boxes. When
 * a flow box's own ranges run out, the searches climb through FlowUtils.parentOf to the linked
 * boxes. matchesItem holds the per-type rule that decides whether a range contains a position.
 */
package unnamed;

public final class ItemSearch {
    static int resolveIndex(LayoutIndex idx, int argGlueLeft) {
        return idx.indexAt(argGlueLeft, true);
    }

    /**
     * Turns the item's index into an offset through the layout's mapper, then into a raw and a
     * resolved item index. It walks the box's ranges from the start until matchesItem accepts one.
     * For a flow box, an exhausted list moves the search to the parent flow box, and the result is
     * null once that chain ends.
     */
    public static RangeNode findNextItem(LayoutBox box, LayoutIndex index, LayoutItem item) {
        ShapeGroup2 layout = box.getLayout();

        int offset = layout.getCpMapper().toIndex(item.getIndex());
        int rawIndex = index.findItemIndex(layout, offset, true);
        int resolved = resolveIndex(index, rawIndex);

        boolean isFlow = (14 == box.getType());
        FlowBox flowBox = isFlow ? (FlowBox) box : null;

        // --- main search ---
        PendingSet.RecycleIterator<RangeNode> rangeIter = box.getDecorations().getRanges().fromStart();
        RangeNode match;
        do {
            match = rangeIter.next();
            if (match == null) {
                // continue with the ranges of the linked flow boxes
                while (isFlow && match == null) {
                    rangeIter.recycle();
                    flowBox = FlowUtils.parentOf(flowBox);
                    if (flowBox == null) {
                        return null;
                    }
                    rangeIter = flowBox.getDecorations().getRanges().fromStart();
                    match = rangeIter.next();
                }
                // Only a box that is not a flow box reaches this point with a null match, so
                // breaking returns null.
                if (match == null) {
                    break;
                }
            }
        } while (!matchesItem(match, offset, resolved, rawIndex));
        rangeIter.recycle();
        return match;
    }

/**
 * A non-negative next decides alone, so next 5 and column 4 give true. Otherwise the range's
 * contents decide, and a null range gives false.
 */
public static boolean isInRange(RangeSpan range, int next, int column) {
    boolean result = true;

    if (next >= 0) {
        result = column < next;
    } else {
        result = (range != null) ? RangeUtils.containsIndex(range, column) : false;
    }

    return result;
}


    /**
     * True when the item has a fixed anchor or when either dir or align is 2 or 3.
     */
    public static boolean needsReflow(LayoutItem item, int dir, int align) {
        if (!item.isFixedAnchor()) {
            if (!AlignUtils.isTypeThreeOrTwo(dir)) {
                if (!AlignUtils.isTypeThreeOrTwo(align)) {
                    return false;
                }
            }
        }
        return true;
    }

    // Searches forward from the given range for the next anchor item of type 1 or 10.
    private static RangeNode findPrevItem(RangeNode range) {
        LayoutBox owner = range.getParentBox();
        PendingSet<RangeNode> decorations = owner.getDecorations();
        // Iteration starts where findRange places the given range. Type-1 nodes are cast to
        // ShapeHost and type-10 nodes to SpanItem. The result is null when no anchor follows.
        PendingSet.RecycleIterator<RangeNode> iterator = decorations.getRanges().findRange(range);
        RangeNode next;
        int nextType;
        do {
            next = iterator.next();
            if (next == null) {
                break;
            }
            nextType = next.getType();
        } while ((1 != nextType || !((ShapeHost) next).isAnchor())
                && (10 != nextType || !((SpanItem) next).isAnchor()));

        iterator.recycle();
        return next;
    }

    /**
     * Type 2 tests the span against offset, and types 8 and 13 test offset directly. Type 1 with a
     * non-negative rawIndex uses the shape's start and end inclusively, so a shape 3..7 matches 7
     * but not 8. Other type-1 and type-10 ranges test the resolved index, and every other type
     * fails.
     */
    static boolean matchesItem(RangeNode range, int offset, int resolved, int rawIndex) {
        boolean result = true;
        int type = range.getType();
        if (2 == type) {
            result = RangeUtils.containsIndex((RangeSpan) range, offset);
        } else if (8 == type || 13 == type) {
            result = range.containsOffset(offset);
        } else if (1 == type && rawIndex >= 0) {
            ShapeHost shape = (ShapeHost) range;
            int start = shape.getStart();
            int end = shape.getEnd() + 1;
            result = start <= rawIndex && rawIndex < end;
        } else if (1 == type || 10 == type) {
            result = range.containsOffset(resolved);
        } else {
            result = false;
        }
        return result;
    }

   
    /**
     * A box of type 14 is replaced by its host box.
     */
    public static LayoutBox unwrapView(LayoutBox box) {
        LayoutBox owner = box;
        if (14 == box.getType()) {
            owner = box.getHostBox();
        }
        return owner;
    }

    // Ranges of type 2 and 8 are returned as they are; others resolve to the next anchor item,
    // following the flow chain and falling back to the first item of the owning box.
    public static RangeNode resolveAnchorItem(RangeNode range) {
        int type = range.getType();
        RangeNode result;
        if (2 != type && 8 != type) {
            LayoutBox owner = range.getParentBox();
            if (14 == owner.getType()) {
                FlowThread thread = owner.getThread();
                FlowBox flowBox = (FlowBox) owner;
                RangeNode start = null;
                // The first pass searches from range itself. Later passes start at the first
                // decoration of each parent flow box. If every pass fails, the fallback is the
                // first item in the last box of the thread.
                do {
                    if (start == null) {
                        start = range;
                    } else {
                        start = flowBox.getDecorations().getFirst();
                    }
                    result = findPrevItem(start);
                    if (result != null) {
                        break;
                    }
                    flowBox = FlowUtils.parentOf(flowBox);
                } while (flowBox != null);
                if (result == null) {
                    result = findFirstItem((FlowBox) thread.getBoxes().getLast());
                }
                return result;
            }
            result = findPrevItem(range);
            if (result == null) {
                result = findFirstItem(range.getParentBox());
            }
        } else {
            result = range;
        }
        return result;
    }

   
    /**
     * Returns the first node of type 1 or 10 that the iterator yields through first(), or null
     * when it yields none.
     */
    private static RangeNode findFirstItem(LayoutBox box) {
        PendingSet.RecycleIterator<RangeNode> iterator = box.getDecorations().getRanges();
        RangeNode result;
        int nextType;
        do {
            result = iterator.first();
            if (result == null) return result;
            nextType = result.getType();
        } while (nextType != 1 && nextType != 10);
       return result;
       
    }

   
}
