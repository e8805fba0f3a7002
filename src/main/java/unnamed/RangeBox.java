/*
 * A text range node whose bounds, rangeStart and rangeEnd, are offsets into the layout of its
 * parent box. Positions come from mapping these offsets through that layout's CpMapper, after
 * casting them to int.
 */
package unnamed;

public abstract class RangeBox extends RangeNode {
    public static abstract class RangeBoxPool extends LayoutNodePool {
        protected RangeBoxPool(Document3 document) {
            super(document);
        }

        @Override
        public void reset(LayoutNode item) {
            super.reset(item);

            ((RangeBox) item).rangeStart = -1;
            ((RangeBox) item).rangeEnd = -1;
        }

        @Override
        public void onRecycle(ListEntry item) {
            reset((LayoutNode) item);
        }
    }

    /**
     * -1 for both means there is no range; the pool puts both back to -1.
     */
    public long rangeStart = -1, rangeEnd = -1;

    @Override
    public final int getStartPosition() {
        // -1 when there is no parent box.
        LayoutBox box = getParentBox();

        return (box == null) ? -1 : box.layout.getCpMapper().mapOffset((int) rangeStart);
    }

    @Override
    public final int getEndPosition() {
        LayoutBox box = getParentBox();

        // Adds 1 so that the end is exclusive: a rangeEnd mapping to 9 gives 10, and
        // containsOffset then includes 9.
        return (box == null) ? -1 : box.layout.getCpMapper().mapOffset((int) rangeEnd) + 1;
    }

    public final int getStartOffsetInt() {
        return (int) rangeStart;
    }

    public final int getEndOffsetInt() {
        return (int) rangeEnd;
    }

    @Override
    public final void applyStartTo(Position position) {
        if (position != null) {
            position.setPosition(getStartPosition());

            // The int position truncates values above Integer.MAX_VALUE, so the full value is also kept
            // in extendedValue.
            if (rangeStart > Integer.MAX_VALUE)
                position.extendedValue = rangeStart;
        }
    }

    @Override
    public final void applyEndTo(Position position) {
        if (position != null)
            position.setPosition(getEndPosition());
    }
}
