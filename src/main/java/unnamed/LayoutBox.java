/*
 * A box that holds a run of story text: a start offset and length plus extra Spans, and margins,
 * children, floating children, decorations, attachments and layers, all in pooled PendingSets.
 * Positions come from passing the box's offsets through the layout's CpMapper. The range tests and
 * the start and end queries work on the half-open interval from the mapped start to start plus
 * length, for the box and for each span. Rectangles move between text space and box space through
 * the margin helpers, which swap axes for writing modes 1 and 3. LayoutBoxCursor walks the box's
 * own range and then its spans, and LayoutBoxPool returns boxes to a clean state for reuse.
 */
package unnamed;

public abstract class LayoutBox extends LayoutNode implements LayerHost {
    /**
     * Walks a box's ranges. begin sets state to 0; the first next reads the box's own start and
     * length and moves state to 1; each later next reads the following span. While state is 1 the
     * setters write to the box, and at any other state they write to the span last returned, so
     * call them only after next. Until begin runs, state stays at Integer.MIN_VALUE and the
     * references stay null.
     */
    public static final class LayoutBoxCursor {
        private int state = Integer.MIN_VALUE;

        public int currentStart = Integer.MIN_VALUE;

        public int currentLength = Integer.MIN_VALUE;

        private LayoutBox box = null;

        private Span currentSpan = null;

        private PendingSet.RecycleIterator<Span> spanCursor = null;

        public final void setStartOffset(int offset) {
            if (1 == state)
                box.startOffset = offset;
            else
                currentSpan.start = offset;
        }

        public final void setLength(int length) {
            if (1 == state)
                box.length = length;
            else
                currentSpan.length = length;
        }

        public final boolean hasNext() {
            return (0 == state) ? false : spanCursor.hasNext();
        }

        public final void next() {
            if (0 == state) {
                currentStart = box.startOffset;
                currentLength = box.length;
            } else {
                currentSpan = spanCursor.next();
                currentStart = currentSpan.start;
                currentLength = currentSpan.length;
            }

            ++state;
        }

        /**
         * reset runs first so that an iterator left over from an earlier walk is recycled before a
         * new one is taken from box.spans.
         */
        public final void begin(LayoutBox box) {
            reset();

            this.box = box;
            spanCursor = box.spans.iterator();

            state = 0;
        }

        /**
         * Recycles the span iterator and puts every field back to its unstarted value, so the
         * cursor no longer holds the box.
         */
        public final void reset() {
            if (spanCursor != null) {
                spanCursor.recycle();
                spanCursor = null;
            }

            box = null;
            currentStart = Integer.MIN_VALUE;
            currentLength = Integer.MIN_VALUE;
            state = Integer.MIN_VALUE;
            currentSpan = null;
        }
    }

    public static abstract class LayoutBoxPool extends LayoutNodePool {
        protected LayoutBoxPool(Document3 document) {
            super(document);
        }

        @Override
        public void reset(LayoutNode entry) {
            // super.reset runs first, then the fields of a fresh box are restored: startOffset -1
            // and length 0, no layout, zero margins and all flags clear. The child, floating,
            // decoration and attachment sets are recycled only when they are non-empty. The layer
            // set is replaced by a new empty set instead of being cleared, so anything still
            // holding the old set keeps seeing its entries.
            super.reset(entry);

            LayoutBox box = (LayoutBox) entry;

            box.startOffset = -1;
            box.length = 0;

            PoolUtils.clearSpans(box.spans);

            box.layout = null;

            box.mMarginLeft = 0.0f;
            box.mMarginTop = 0.0f;
            box.mMarginRight = 0.0f;
            box.mMarginBottom = 0.0f;

            box.packedFlags = 0;

            if (!box.decorations.isEmpty())
                PoolUtils.recycleAll(box.decorations);

            if (!box.children.isEmpty())
                PoolUtils.recycleAll(box.children);

            if (!box.floatingChildren.isEmpty())
                PoolUtils.recycleAll(box.floatingChildren);

            if (!box.attachments.isEmpty())
                PoolUtils.recycleAllTiles(box.attachments);

            if (!box.layers.isEmpty())
                box.layers = new PendingSet<LayerRef>();

            box.thread = null;
            box.hostBox = null;
        }

        @Override
        public void onRecycle(ListEntry item) {
            // Goes through the same reset, so a box returned to the pool ends up in the same state
            // whichever path returns it.
            reset((LayoutNode) item);
        }
    }

    /**
     * The three flag constants share packedFlags; each setter stores back the word that withFlag
     * or withValue returns, and each getter reads only its own part.
     */
    private static final BitFlag selfBreakingFlag = new BitFlag(0);

    private static final BitField orientationFlags = new BitField(1, 3);

    private static final BitFlag hiddenFlags = new BitFlag(4);

    protected int packedFlags;

    protected ShapeGroup2 layout;

    /**
     * The character count of the box's own range; it is added to the mapped startOffset to get the
     * end position.
     */
    public int length;

    protected float mMarginBottom;

    protected float mMarginLeft;

    protected float mMarginRight;

    protected float mMarginTop;

    /**
     * Ranges of text beyond the one at startOffset; the start and end queries and the range tests
     * take them into account.
     */
    public PendingSet<Span> spans = new PendingSet<Span>();

    /**
     * -1 means the box has no range of its own; getStartPosition and getEndPosition then answer
     * with the layout's whole length.
     */
    public int startOffset = -1;

    protected PendingSet<RangeNode> decorations = new PendingSet<RangeNode>();

    protected PendingSet<LayoutItem> children = new PendingSet<LayoutItem>();

    protected PendingSet<LayoutItem> floatingChildren = new PendingSet<LayoutItem>();

    protected PendingSet<TileSource> attachments = new PendingSet<TileSource>();

    /** The layers of the objects laid out over the box, in drawing order. */
    protected PendingSet<LayerRef> layers = new PendingSet<LayerRef>();

    /** The flow of linked boxes the box's text runs through, or null. */
    protected FlowThread thread;
    /** The box that hosts this one, for a box of a flow; else the box itself. */
    protected LayoutBox hostBox;

    protected LayoutBox() {
    }

    /** The line inside a frame or flow box (types 7 and 14), which its text is laid out in. */
    protected Line innerLine;

    /**
     * Falls back to getTextLine when no inner line is set, so a box that is not a frame or flow
     * box answers with the line it sits in, or with itself if it is a line.
     */
    public final Line innerLine() {
        return innerLine != null ? innerLine : getTextLine();
    }

    /** The box that holds this one. */
    public final LayoutBox getParent() {
        return getParentBox();
    }

    /** The child at that place among the box's children, or null. */
    public final LayoutItem getChild(int index) {
        // The bounds are checked here, so a negative or out-of-range index gives null rather than
        // an exception.
        return index >= 0 && index < children.size() ? children.items.get(index) : null;
    }

    /** The story laid out in the box. */
    public final ShapeGroup2 getShapeGroup() {
        return layout;
    }

    /** The line that holds the box's text: the box itself when it is a line. */
    public final Line getTextLine() {
        return this instanceof Line ? (Line) this : getLine();
    }

    /** The box's place in its page: its origin. */
    public final void getOffset(FloatRect out) {
        // Writes a rect of zero size at left, top: right equals left and bottom equals top, so
        // only the origin is carried.
        out.set(left, top, left, top);
    }

    public final FlowThread getThread() {
        return thread;
    }

    public final LayoutBox getHostBox() {
        // A null hostBox means the box hosts itself.
        return hostBox != null ? hostBox : this;
    }

    /**
     * Matches on getIndex alone, stepping backward from the last child; the cursor is recycled on
     * both exits so that it goes back to its pool.
     */
    public final LayoutItem findChildByIndex(int index) {
        PendingSet.RecycleIterator<LayoutItem> cursor = children.iterator();

        for (cursor.toLast(); !cursor.hasNext(); cursor.advance()) {
            LayoutItem child = cursor.previous();

            if (child.getIndex() == index) {
                cursor.recycle();

                return child;
            }
            ;
        }

        cursor.recycle();

        return null;
    }

    /**
     * Matches a child whose element's index equals identifier; children without an element are
     * skipped.
     */
    public final LayoutItem findChildByKey(int identifier) {
        PendingSet.RecycleIterator<LayoutItem> cursor = this.children.iterator();

        for (; !cursor.hasNext(); ) {
            LayoutItem child = cursor.next();

            VectorElement element = child.getElement();

            if ((element != null) && (element.getIndex() == identifier)) {
                cursor.recycle();

                return child;
            }
        }

        cursor.recycle();

        return null;
    }

    /**
     * A shortcut for findChildByKindAndIndex with kind 8.
     */
    public final LayoutItem findTypedChild(int index) {

        return findChildByKindAndIndex(8, index);
    }

    /**
     * The same index match as findChildByIndex, but over the floating children and starting from
     * the front.
     */
    public final LayoutItem findFloatingChildByIndex(int index) {
        PendingSet.RecycleIterator<LayoutItem> cursor = floatingChildren.iterator();

        for (; !cursor.hasNext(); ) {
            LayoutItem child = cursor.next();

            if (child.getIndex() == index) {
                cursor.recycle();

                return child;
            }
            ;
        }

        cursor.recycle();

        return null;
    }

    /**
     * Only children for which isLeading is true can match.
     */
    public final LayoutItem findVisibleChildByIndex(int index) {
        PendingSet.RecycleIterator<LayoutItem> cursor = children.iterator();

        for (; !cursor.hasNext(); ) {
            LayoutItem child = cursor.next();

            if (child.isLeading() && (child.getIndex() == index)) {
                cursor.recycle();

                return child;
            }
            ;
        }

        cursor.recycle();

        return null;
    }

    public final void addSpan(Span span) {
        spans.add(span);
    }

    public final void setLayout(ShapeGroup2 layout) {
        this.layout = layout;
    }

    public final int getOrientation() {

        return orientationFlags.get(packedFlags);
    }

    /**
     * Index, kind and the child's subIndex field must all be equal.
     */
    public final LayoutItem findChildByIndexKindAndPos(int kind, int index, int subIndex) {
        PendingSet.RecycleIterator<LayoutItem> cursor = children.iterator();

        for (; !cursor.hasNext(); ) {
            LayoutItem child = cursor.next();

            if ((child.getIndex() == index) && (child.getKind() == kind) && (child.subIndex == subIndex)) {
                cursor.recycle();

                return child;
            }
        }

        cursor.recycle();

        return null;
    }

    /**
     * Compares the owner by reference (==), stepping backward from the last child.
     */
    public final LayoutItem findChildByOwner(RangeNode owner) {
        PendingSet.RecycleIterator<LayoutItem> cursor = children.iterator();

        for (cursor.toLast(); !cursor.hasNext(); cursor.advance()) {
            LayoutItem child = cursor.previous();

            if (child.getRange() == owner) {
                cursor.recycle();

                return child;
            }
            ;
        }

        cursor.recycle();

        return null;
    }

    public final void setMarginTop(float marginTop) {
        mMarginTop = marginTop;
    }

    public final void setMarginBottom(float marginBottom) {
        mMarginBottom = marginBottom;
    }

    public boolean isReplaced() {
        return false;
    }

    /**
     * Overridable. The base form returns the orientation field, and the margin helpers branch on
     * its result.
     */
    public int getWritingMode() {
        return getOrientation();
    }

    public final ShapeGroup2 getLayout() {
        return layout;
    }

    public final PendingSet<RangeNode> getDecorations() {
        return decorations;
    }

    public final PendingSet<LayoutItem> getChildren() {
        return children;
    }

    public final PendingSet<LayoutItem> getFloatingChildren() {
        return floatingChildren;
    }

    public final boolean isSelfBreaking() {
        return selfBreakingFlag.get(packedFlags);
    }

    public final boolean isHidden() {
        return hiddenFlags.get(packedFlags);
    }

    public final boolean hasDecorations() {
        return !decorations.isEmpty();
    }

    public final boolean hasChildren() {
        return !children.isEmpty();
    }

    public final boolean hasFloatingChildren() {
        return !floatingChildren.isEmpty();
    }

    public final boolean hasAttachments() {
        return !attachments.isEmpty();
    }

    /** The layer of the box that the line's child entry anchors, or null. */
    public final LayerRef childFor(LineData.ChildEntry entry) {
        // The loop ends when next returns null, so an empty set gives null. The iterator is
        // recycled both after a match breaks out and after the end.
        PendingSet.RecycleIterator<LayerRef> it = layers.iterator();
        LayerRef found = null;
        for (LayerRef layer = it.next(); layer != null; layer = it.next()) {
            if (layer.getIndex() == entry.index) {
                found = layer;
                break;
            }
        }
        it.recycle();
        return found;
    }

    @Override
    public final PendingSet<LayerRef> layers() {
        return layers;
    }

    public final PendingSet<TileSource> getAttachments() {
        return attachments;
    }

    /**
     * Orientation 0 takes the width and any other takes the height, then the left and right
     * margins come off. E.g. width 100, height 50, orientation 1 and margins 5 and 5 give 50 - 5 -
     * 5 = 40.
     */
    public final float getInnerWidth() {

        return ((getOrientation() == 0) ? width() : height()) - mMarginLeft - mMarginRight;
    }

    /**
     * The cross measure of getInnerWidth: height for orientation 0 and width otherwise, less the
     * top and bottom margins.
     */
    public final float getInnerHeight() {

        return ((getOrientation() == 0) ? height() : width()) - mMarginTop - mMarginBottom;
    }

    /**
     * Gives -1 with no layout or no CpMapper, and the layout's length when startOffset is -1.
     * Otherwise it starts from the mapped startOffset and lowers it to the mapped start of any
     * span whose start is 0 or more. A box start mapping to 10 with a span mapping to 4 gives 4.
     */
    public final int getStartPosition() {
        if (null != layout) {
            CpMapper charMapper = layout.getCpMapper();

            int pos = -1;

            if (null != charMapper) {
                if (startOffset == -1)
                    pos = layout.getLength();
                else {
                    pos = charMapper.mapOffset(startOffset);

                    if (!spans.isEmpty()) {
                        PendingSet.RecycleIterator<Span> spanCursor = spans.iterator();

                        for (; !spanCursor.hasNext(); ) {
                            Span span = spanCursor.next();

                            if (span.start >= 0)
                                pos = Math.min(pos, charMapper.mapOffset(span.start));
                        }

                        spanCursor.recycle();
                    }
                }
            }

            return pos;
        } else
            return -1;
    }

    /**
     * Mirrors getStartPosition with ends: the mapped startOffset plus length, raised to a span's
     * mapped start plus its length. A box at 10 with length 5 (end 15) and a span at 20 with
     * length 3 give 23.
     */
    public final int getEndPosition() {
        if (null != layout) {
            CpMapper cmap = layout.getCpMapper();

            if (null != cmap) {
                int pos = -1;

                if (startOffset == -1)
                    pos = layout.getLength();
                else {
                    pos = cmap.mapOffset(startOffset) + length;

                    if (!spans.isEmpty()) {
                        PendingSet.RecycleIterator<Span> spanCursor = spans.iterator();

                        for (; !spanCursor.hasNext(); ) {
                            Span span = spanCursor.next();

                            if (span.start >= 0) {
                                int offset = cmap.mapOffset(span.start);

                                pos = Math.max(pos, offset + span.length);
                            }
                        }

                        spanCursor.recycle();
                    }
                }

                return pos;
            }
        }

        return -1;
    }

    public final boolean hasSpans() {
        return !spans.isEmpty();
    }

    public final boolean isTextOrBreak() {
        return ((getType() == 0) || (getType() == 14));
    }

    /**
     * Picks the same axis as getInnerWidth but keeps the margins.
     */
    public final float getOuterWidth() {
        return (getOrientation() == 0) ? width() : height();
    }

    public final float getOuterHeight() {
        return (getOrientation() == 0) ? height() : width();
    }

    /**
     * 0 when there is no parent box.
     */
    protected final int getParentWritingMode() {
        LayoutBox parent = getParentBox();

        return (parent == null) ? 0 : parent.getWritingMode();
    }

    /**
     * Index and kind must both match.
     */
    public final LayoutItem findChildByKindAndIndex(int kind, int index) {
        PendingSet.RecycleIterator<LayoutItem> cursor = children.iterator();

        for (; !cursor.hasNext(); ) {
            LayoutItem child = cursor.next();

            if ((child.getIndex() == index) && (child.getKind() == kind)) {
                cursor.recycle();

                return child;
            }
        }

        cursor.recycle();

        return null;
    }

    /**
     * Tests the box's own range and then each span's, all half-open [ss, ss + length). An empty
     * range (start == end) is a point test, and a non-empty one needs start < ee and end > ss.
     * With the box mapped to 10..15, the range 15..20 misses because 15 < 15 fails, while the
     * point 14 hits.
     */
    public final boolean overlapsRange(int start, int end) {
        if (null != layout) {
            CpMapper charMapper = layout.getCpMapper();

            if (null != charMapper) {

                int ss = charMapper.mapOffset(startOffset);
                int ee = ss + length;
                if (start == end) {
                    if (start >= ss && start < ee) {
                        return true;
                    }
                } else if (start < ee && end > ss) {
                    return true;
                }

                if (!spans.isEmpty()) {
                    PendingSet.RecycleIterator<Span> spanCursor = spans.iterator();

                    for (; !spanCursor.hasNext(); ) {
                        Span span = spanCursor.next();

                        ss = charMapper.mapOffset(span.start);
                        ee = ss + span.length;
                        if (start == end) {
                            if (start >= ss && start < ee) {

                                spanCursor.recycle();

                                return true;
                            }
                        } else {
                            if (start < ee && end > ss) {

                                spanCursor.recycle();

                                return true;

                            }
                        }
                    }

                    spanCursor.recycle();
                }
            }
        }

        return false;
    }

    @Override
    public void dispose() {
        // Disposes each set and sets its field to null, so afterwards the getters for these sets
        // return null. The null checks let dispose run twice.
        layout = null;

        if (spans != null) {
            spans.dispose();
            spans = null;
        }

        if (decorations != null) {
            decorations.dispose();

            decorations = null;
        }

        if (children != null) {
            children.dispose();
            children = null;
        }

        if (floatingChildren != null) {
            floatingChildren.dispose();
            floatingChildren = null;
        }

        if (attachments != null) {
            attachments.dispose();
            attachments = null;
        }

        if (layers != null) {
            layers.dispose();
            layers = null;
        }

        super.dispose();
    }

    /**
     * Both coordinates are read first because each case writes x and y from the old values. Mode 0
     * subtracts the margins; modes 1 and 3 also swap the axes against an extent; any other mode
     * leaves the point as it is. In mode 1 with x 5, y 2, main extent 100, left margin 3 and top
     * margin 4: x = 2 - 3 = -1 and y = 100 - 4 - 5 = 91.
     */
    public final void rotateMarginsInto(FloatPoint point) { // pre rotate margins of position to match actual orientation of
        // text
        final float px = point.x;
        final float py = point.y;

        switch (getWritingMode()) {
            case 0:
                point.x = px - mMarginLeft;
                point.y = py - mMarginTop;

                break;

            case 1:
                point.x = py - mMarginLeft;
                point.y = LayoutUtils.getMainExtent(this) - mMarginTop - px;

                break;

            case 3:
                point.x = LayoutUtils.getCrossExtent(this) - mMarginLeft - py;
                point.y = px - mMarginTop;

                break;
        }
    }

    /**
     * Also sets the child's owner to this box; addFloatingChild does the same for the floating
     * set.
     */
    public final void addChild(LayoutItem child) {
        children.add(child);

        child.setOwner(this);
    }

    public final void addFloatingChild(LayoutItem child) {
        floatingChildren.add(child);

        child.setOwner(this);
    }

    public final float getMarginBottom() {

        return mMarginBottom;
    }

    public final float getMarginLeft() {

        return mMarginLeft;
    }

    public final float getMarginRight() {

        return mMarginRight;
    }

    public final float getMarginTop() {

        return mMarginTop;
    }

    /**
     * A half-open test of offset against the box's own mapped range and then against each span's;
     * false when there is no layout or mapper.
     */
    public final boolean containsOffset(int offset) {
        if (layout != null) {
            CpMapper charMapper = layout.getCpMapper();

            if (charMapper != null) {
                int ss, ee;

                ss = charMapper.mapOffset(startOffset);
                ee = ss + length;

                if ((offset >= ss) && (offset < ee))
                    return true;

                if (!spans.isEmpty()) {
                    PendingSet.RecycleIterator<Span> spanCursor = spans.iterator();

                    for (; !spanCursor.hasNext(); ) {
                        Span span = spanCursor.next();

                        ss = charMapper.mapOffset(span.start);
                        ee = ss + span.length;

                        if ((offset >= ss) && (offset < ee)) {
                            spanCursor.recycle();

                            return true;
                        }
                    }

                    spanCursor.recycle();
                }
            }
        }

        return false;
    }

    /**
     * First maps io into box space with offsetByMargins and saves its edges. applyOffset then
     * writes into io, and its resulting left and top are taken as the shift dx, dy. The saved
     * edges are put back moved by that shift: saved 2, 3, 12, 8 with applyOffset leaving left 100
     * and top 50 gives 102, 53, 112, 58.
     */
    public void applyMarginsAndOffset(Rect io) { // adjust rectangle by placement of text and layout box origin
        offsetByMargins(io);

        final float left = io.getLeft();
        final float top = io.getTop();
        final float right = io.getRight();
        final float bottom = io.getBottom();

        applyOffset(io);

        final float dx = io.getLeft();
        final float dy = io.getTop();

        io.set((left + dx), (top + dy), (right + dx), (bottom + dy));
    }

    /**
     * Mode 0 only shifts by the left and top margins. Modes 3 and 1 move the origin with the axes
     * turned, then swap width and height. w and h are read beforehand because setWidth changes
     * width(), and setHeight would otherwise get the new value. Any other mode leaves io
     * unchanged.
     */
    public final void offsetByMargins(Rect io) {

        switch (getWritingMode()) {
            case 0:
                io.offset(mMarginLeft, mMarginTop);

                break;

            case 3: {
                final float w = io.width(), h = io.height(), extent = LayoutUtils.getCrossExtent(this, 3);

                io.offsetTo(mMarginTop + io.getTop(), extent - mMarginLeft - io.getRight());

                io.setWidth(h);
                io.setHeight(w);
            }

            break;

            case 1: {
                final float w = io.width(), h = io.height(), extent = LayoutUtils.getMainExtent(this, 1);

                io.offsetTo((extent - mMarginTop - io.getBottom()), (mMarginLeft + io.getLeft()));

                io.setWidth(h);
                io.setHeight(w);
            }

            break;
        }
    }

    public final void setOrientation(int orientation) {
        packedFlags = orientationFlags.withValue(packedFlags, orientation);
    }

    /**
     * After the margins and offset, adds the line's left and top when getLine returns a line.
     */
    public final void applyOffsetWithParent(Rect io) {
        applyMarginsAndOffset(io);

        Line line = getLine();

        if (line != null)
            io.offset(line.getLeft(), line.getTop());
    }

    /**
     * Mode 0 subtracts the margins; modes 3 and 1 turn the origin back and swap width and height
     * using values read before the changes; any other mode does nothing.
     */
    public final void removeMargins(Rect io) { // inverse of apply margins

        switch (getWritingMode()) {
            case 0:
                io.offset(-mMarginLeft, -mMarginTop);

                break;

            case 3: {
                final float w = io.width(), h = io.height(), extent = LayoutUtils.getCrossExtent(this, 3);

                io.offsetTo(extent - mMarginLeft - io.getBottom(), io.getLeft() - mMarginTop);

                io.setWidth(h);
                io.setHeight(w);
            }

            break;

            case 1: {
                final float w = io.width(), h = io.height(), extent = LayoutUtils.getMainExtent(this, 1);

                io.offsetTo(io.getTop() - mMarginLeft, extent - mMarginTop - io.getRight());

                io.setWidth(h);
                io.setHeight(w);
            }

            break;
        }
    }

    public final void setSelfBreaking(boolean isSelfBreaking) {
        packedFlags = selfBreakingFlag.withFlag(packedFlags, isSelfBreaking);
    }

    public final void setHidden(boolean isHidden) {
        packedFlags = hiddenFlags.withFlag(packedFlags, isHidden);
    }

    /**
     * The arguments come in the order top, left, bottom, right, unlike the left, top, right,
     * bottom order of Rect.set.
     */
    public final void setMargin(float top, float left, float bottom, float right) {
        mMarginTop = top;
        mMarginLeft = left;
        mMarginBottom = bottom;
        mMarginRight = right;
    }

    @Override
    public String toString() {
        // Gives an empty string with no layout or no CpMapper. Otherwise it writes "[start, end]"
        // for the box's range, then " [s, e]" for each span. A box mapped to 10 with length 5 and
        // one span at 20 with length 3 gives "[10, 15] [20, 23]".
        StringBuilder sb = new StringBuilder();

        if (null != layout) {
            CpMapper charMapper = layout.getCpMapper();

            if (null == charMapper)
                return sb.toString();

            int start = charMapper.mapOffset(startOffset), end = start + length;

            sb.append("[" + start + ", " + end + "]");

            if (!spans.isEmpty()) {
                PendingSet.RecycleIterator<Span> spanCursor = this.spans.iterator();

                // The loop stops when nextOrNull returns null, at the end of the spans.
                for (spanCursor.toFirst(); ; ) {
                    Span span = spanCursor.nextOrNull();

                    if (span != null) {
                        int s = charMapper.mapOffset(span.start), e = s + span.length;

                        sb.append(" [" + s + ", " + e + "]");
                    } else
                        break;
                }

                spanCursor.recycle();
            }
        }

        return sb.toString();
    }
}
