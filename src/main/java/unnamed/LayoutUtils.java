/*
 * Converts rectangles between the coordinate spaces of nested layout boxes, taking the writing
 * mode into account, and reads sizes, margins and insets for each orientation. Writing mode 0
 * counts as unrotated. Modes 1 and 3 swap width and height, and they choose which edge measures
 * the offset in computeAnchoredBounds. computeBounds and computeAndAlign both finish by
 * subtracting the container's left and top spacing through shiftByAlignment. Per-side margins come
 * from SpacingUtils after the side is mapped for the mode.
 */
package unnamed;

public final class LayoutUtils
{
    /* ================= Orientation / Rotation ================= */

    public static boolean isNonZero(int v) { return v != 0; }

    /** Runs of kinds 4 to 6 and 11 to 15 only space the line out: a line never breaks at them. */
    public static boolean isSpacing(int kind) { return (kind >= 4 && kind <= 6) || (kind >= 11 && kind <= 15); }

    /** The side marks (kinds 2, 17 and 18) stand at the line's tail. */
    public static boolean isTail(int kind) { return kind == 2 || kind == 17 || kind == 18; }

    /**
     * Swaps 1 and 3; every other mode, including 0, gives 0.
     */
    public static int flipOrientation(int mode) {
        switch (mode) {
            case 1:  return 3;
            case 3:  return 1;
            default: return 0;
        }
    }

    /**
     * The zero-width rect at y passes y into the offset that computeAnchoredBounds derives from
     * the rect's edges; only the resulting left is kept.
     */
    public static float getHorizontalOffset(LayoutBox box, LayoutBox container, float y) {
        FloatRect rect = FloatRect.obtain();
        rect.set(0.0f, y, 0.0f, y);
        computeBounds(box, container, rect);
        float left = rect.left;
        rect.recycle();
        return left;
    }

    /**
     * A null range gives 0. The measured value is the extent of the matching decoration or,
     * failing that, the line height for an unrotated type-0 owner; otherwise it is 0. That value
     * passes through computeBounds as a point, and the method returns left for a rotated owner and
     * top otherwise.
     */
    public static float measureItemOffset(LayoutBox box, RangeNode range) {
        if (range == null) return 0.0f;

        LayoutBox owner = range.getParentBox();
        owner.getDecorations();
        RangeNode match = owner.getDecorations().find(range);

        float measured = 0.0f;
        if (match != null) {
            measured = match.getExtent();
        } else {
            if (owner.getType() == 0) {
                if (!isRotated(owner)) {
                    // Owners of type 0 are cast to Line here.
                    Line line = (Line) owner;
                    owner.getWritingMode();
                    measured = LineUtils.lineHeight(line);
                }
            }
        }

        FloatRect rect = FloatRect.obtain();
        rect.set(0.0f, measured, 0.0f, measured);
        computeBounds(owner, box, rect);
        float out = isRotated(owner) ? rect.left : rect.top;
        rect.recycle();
        return out;
    }

    /* ================= FloatRect & Coordinates ================= */

    private static FloatRect getInsetsAt(LayoutItem item, int mode) {
        FloatRect insets = null;
        switch (mode) {
            case 1: insets = item.getMarginInsets();   break;
            case 2: insets = item.getPaddingInsets();  break;
            default: break;
        }
        return insets;
    }

    /**
     * An absolute item fills its relative, padding or content box according to mode; other modes
     * leave out untouched. The parent's spacing is then subtracted. Any other item takes its rect
     * grown by the insets for the mode, and mode 0 gives the bare rect.
     */
    public static void applySideOffset(LayoutItem item, int mode, FloatRect out) {
        if (item.isAbsolute()) {
            switch (mode) {
                case 0: item.fillRelativeBox(out); break;
                case 1: item.fillPaddingBox(out); break;
                case 2: item.fillContentBox(out); break;
                default: break;
            }
            shiftByAlignment(item.getParentBox(), out, true);
        } else {
            FloatRect insets = getInsetsAt(item, mode);
            InsetUtils.applyInsetsTo(item, insets, out);
        }
    }

    /**
     * The container itself gives an origin rect of its main by cross extents. A direct child gives
     * its relative box. Anything else gives its box minus the container's corner, and a type-0
     * node takes its size from the orientation-aware extents rather than from fillBox.
     */
    public static void computeRelativeBounds(LayoutNode node, LayoutBox container, FloatRect out) {
        if (node == container) {
            LayoutBox lb = (LayoutBox) node;
            float w = getMainExtent(lb);
            float h = getCrossExtent(lb);
            out.set(0.0f, 0.0f, w, h);
            return;
        }
        if (node.getParentBox() == container) {
            node.fillRelativeBox(out);
            return;
        }
        // general case
        container.fillBox(out);
        float ox = out.getLeft(), oy = out.getTop();
        if (node.getType() == 0) {
            LayoutBox box = (LayoutBox) node;
            float w = getMainExtent(box);
            float h = getCrossExtent(box);
            node.fillBox(out);
            float nx = out.getLeft(), ny = out.getTop();
            out.set(nx, ny, nx + w, ny + h);
        } else {
            node.fillBox(out);
        }
        out.offset(-ox, -oy);
    }

    /**
     * A null box leaves the rect unchanged. With invert set, the margins are subtracted instead
     * of added.
     */
    public static void shiftByAlignment(LayoutBox box, FloatRect rect, boolean invert) {
        if (box != null) {
            int mode = box.getWritingMode();
            float dx = getMarginLeftFor(box, mode);
            float dy = getMarginTopFor(box, mode);
            rect.offset(invert ? -dx : dx, invert ? -dy : dy);
        }
    }

    public static void computeBounds(LayoutBox box, LayoutBox container, FloatRect out) {
        computeAnchoredBounds(box, container, out);
        shiftByAlignment(container, out, true);
    }

    /* ================= Size helpers ================= */

    public static float getInsetSize(LayoutItem item, int mode, int side) {
        // For an absolute item in a rotated parent, side 3 becomes 4 and any other side becomes 3.
        // Orientation 3 gives the horizontal span, 4 the vertical span, and anything else 0.
        int orientation = side;
        if (item.isAbsolute()) {
            LayoutBox parent = item.getParentBox();
            if (isRotated(parent)) {
                orientation = (3 == side) ? 4 : 3;
            }
        }
        FloatRect insets = getInsetsAt(item, mode);
        float size = 0.0f;
        switch (orientation) {
            case 3: size = InsetUtils.getHorizontalSpan(item, insets); break;
            case 4: size = InsetUtils.getVerticalSpan(item, insets);   break;
            default: break;
        }
        return size;
    }

    /**
     * Sides 0 to 3 stand for left, top, right and bottom. They are mapped through
     * SpacingUtils.sideIndex for the mode before the spacing is read.
     */
    public static float getMarginLeftFor(LayoutBox box, int mode) {
        int idx = SpacingUtils.sideIndex(mode, 0);
        return SpacingUtils.spacingFor(box, idx);
    }

    public static float getMarginTopFor(LayoutBox box, int mode) {
        int idx = SpacingUtils.sideIndex(mode, 1);
        return SpacingUtils.spacingFor(box, idx);
    }

    public static float getMarginRightFor(LayoutBox box, int mode) {
        int idx = SpacingUtils.sideIndex(mode, 2);
        return SpacingUtils.spacingFor(box, idx);
    }

    public static float getMarginBottomFor(LayoutBox box, int mode) {
        int idx = SpacingUtils.sideIndex(mode, 3);
        return SpacingUtils.spacingFor(box, idx);
    }

    /** Where the box lies in the line: out's left and top. */
    public static void getBoxOffset(LayoutBox box, Line line, FloatRect out) {
        computeRelativeBounds(box, line, out);
    }

    /** The top of the object in the line. */
    public static float getShapeTop(Line line, ShapeHost shape) {
        // A new rect rather than a pooled one, so there is nothing to recycle.
        FloatRect out = new FloatRect();
        computeRelativeBounds(shape, line, out);
        return out.top;
    }

    public static void computeAndAlign(LayoutNode target, LayoutBox container, FloatRect out) {
        computeRelativeBounds(target, container, out);
        shiftByAlignment(container, out, true);
    }

    /* ================= Anchored geometry ================= */

    public static void computeAnchoredBounds(LayoutBox item, LayoutBox parent, FloatRect out) {
        // out arrives in the item's coordinates and is shifted by the item's margins. dx and dy
        // are then chosen by mode, and width and height swap when the mode is rotated. out is
        // overwritten with the item's position relative to parent and finally set to that position
        // plus (dx, dy), sized w by h. Mode 0, out 2,3,12,8, zero margins and a relative position
        // of 100,50 give 102,53,112,58.
        out.offset(item.getMarginLeft(), item.getMarginTop());

        int mode = item.getWritingMode();
        boolean rotated = isNonZero(mode);
        float w0 = Math.abs(out.width());
        float h0 = Math.abs(out.height());
        float w = rotated ? h0 : w0;
        float h = rotated ? w0 : h0;

        float dx;
        switch (mode) {
            case 0:
                dx = out.getLeft();
                break;
            case 1:
                dx = getMainExtent(item, mode) - out.getBottom();
                break;
            case 3:
                dx = out.getTop();
                break;
            default:
                dx = 0.0f;
                break;
        }

        float dy;
        switch (mode) {
            case 0:
                dy = out.getTop();
                break;
            case 1:
                dy = out.getLeft();
                break;
            case 3:
                dy = getCrossExtent(item, mode) - out.width() - out.getLeft();
                break;
            default:
                dy = 0.0f;
                break;
        }

        // In the middle branch out collapses to a point at the item's offset from parent.
        if (item.getParentBox() == parent) {
            item.fillRelativeBox(out);
        } else if (item != parent) {
            parent.fillBox(out);
            float pLeft = out.getLeft();
            float pTop = out.getTop();
            item.fillBox(out);
            float iLeft = out.getLeft();
            float iTop = out.getTop();
            float off = iLeft - pLeft, offy = iTop - pTop;
            out.set(off, offy, off, offy);
        } else {
            // same node: take its own box and move it to the origin
            out.setRect(item);
            out.offsetTo(0.0f, 0.0f);
        }

        float nx = dx + out.getLeft();
        float ny = dy + out.getTop();
        out.set(nx, ny, w + nx, h + ny);
    }

    /* ================= Extent / Rotation getters ================= */

    public static float getCrossExtent(LayoutBox box, int mode) {
        // A replaced box swaps to width for any nonzero mode; any other box always uses its
        // height.
        if (box.isReplaced()) {
            return isNonZero(mode) ? box.width() : box.height();
        }
        return box.height();
    }

    public static float getMainExtent(LayoutBox box, int mode) {
        // A replaced box swaps to height for any nonzero mode; any other box always uses its
        // width.
        if (box.isReplaced()) {
            return isNonZero(mode) ? box.height() : box.width();
        }
        return box.width();
    }

    public static float getCrossExtent(LayoutBox box) { return getCrossExtent(box, box.getWritingMode()); }
    public static float getMainExtent(LayoutBox box)  { return getMainExtent(box, box.getWritingMode()); }
    public static boolean isRotated(LayoutBox box)    { return box.getWritingMode() != 0; }

    /** Vertical writing modes turn a layer's relative bounds. */
    public static boolean isAdjustableType(int mode) { return mode != 0; }
}
