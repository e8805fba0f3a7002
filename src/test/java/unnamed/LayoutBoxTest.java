/*
 * Each test builds a small tree of lines and items by hand and checks one set of layout rules.
 * These cover how a line's ranges map to story positions, how margins move a rectangle in each
 * writing mode, and which child lookups find which items. Others cover how bounds translate
 * between nested boxes and how items are shrunk, clamped and offset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text layout tree: lines, their ranges, margins in each writing mode, children and items. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBoxTest {
    private static Line line(float l, float t, float r, float b) {
        Line line = new Line();
        line.set(l, t, r, b);
        return line;
    }

    /** A box that is not a line, at the given place. */
    private static LayoutBox box(float l, float t) {
        LayoutBox box = new LayoutBox() {
            @Override
            public int getType() {
                return 5;
            }
        };
        box.set(l, t, l + 10, t + 10);
        return box;
    }

    private static LayoutItem item(int index, float l, float t, float r, float b) {
        LayoutItem item = new LayoutItem(11, new VectorElement(), new AnchorProperties());
        item.setIndex(index);
        item.set(l, t, r, b);
        return item;
    }

    @Test
    public void lineRangesMapThroughTheStory() {
        Line line = line(0, 0, 100, 20);
        // With no layout attached, the line has no story position and reports -1.
        assertEquals(-1, line.getStartPosition());
        line.setLayout(new ShapeGroup2(new CpMapper(100), 50));
        line.startOffset = 10;
        line.length = 5;
        Span span = new Span();
        span.start = 20;
        span.length = 3;
        line.addSpan(span);

        // CpMapper(100) adds 100, so startOffset 10 gives 110 and the span's start 20 gives 120;
        // the ranges become 110 to 115 and 120 to 123.
        assertEquals(110, line.getStartPosition());
        assertEquals(123, line.getEndPosition());
        assertTrue(line.containsOffset(112));
        // Range ends are exclusive for containment, so 115 falls outside and the gap 115 to 120
        // overlaps nothing. An empty range at 114 and one reaching into the span both overlap.
        assertFalse(line.containsOffset(115));
        assertTrue(line.containsOffset(121));
        assertFalse(line.overlapsRange(115, 120));
        assertTrue(line.overlapsRange(114, 114));
        assertTrue(line.overlapsRange(118, 125));
        assertEquals("[110, 115] [120, 123]", line.toString());
    }

    @Test
    public void marginsFollowTheWritingModeAndComeOffAgain() {
        Line line = line(0, 0, 200, 40);
        line.setMargin(2, 5, 3, 4);
        for (int mode : new int[]{0, 1, 3}) {
            line.setOrientation(mode);
            FloatRect r = new FloatRect(0, 0, 10, 4);
            line.offsetByMargins(r);
            if (mode == 1) {
                // In mode 1 the 10 by 4 rectangle comes back 4 wide and 10 tall, at x 194 to 198
                // and y 5 to 15, near the line's right edge.
                assertEquals(new FloatRect(194, 5, 198, 15).toString(), r.toString());
            }
            // removeMargins must exactly undo offsetByMargins in each mode tried.
            line.removeMargins(r);
            assertEquals("mode " + mode, new FloatRect(0, 0, 10, 4).toString(), r.toString());
        }
        // Which margin counts as left or top depends on the mode: 3 and 5 in mode 1, and 2 as the
        // left margin in mode 3.
        assertEquals(3f, LayoutUtils.getMarginLeftFor(line, 1), 0f);
        assertEquals(5f, LayoutUtils.getMarginTopFor(line, 1), 0f);
        assertEquals(2f, LayoutUtils.getMarginLeftFor(line, 3), 0f);
    }

    @Test
    public void packedFlagsKeepEachOther() {
        Line line = new Line();
        line.setHidden(true);
        line.setOrientation(3);
        line.setSelfBreaking(true);
        assertTrue(line.isHidden());
        assertEquals(3, line.getWritingMode());
        // Clearing hidden must leave the orientation and self-breaking settings as they were.
        line.setHidden(false);
        assertFalse(line.isHidden());
        assertTrue(line.isSelfBreaking());
        assertEquals(3, line.getOrientation());
    }

    @Test
    public void childrenAreFoundByIndexKindAndLeading() {
        Line line = line(0, 0, 100, 20);
        LayoutItem first = item(1, 0, 0, 10, 10);
        LayoutItem second = item(1, 20, 0, 30, 10);
        second.setKind(8);
        LayoutItem hidden = item(2, 40, 0, 50, 10);
        hidden.setLeading(false);
        line.addChild(first);
        line.addChild(second);
        line.addChild(hidden);

        assertSame(line, first.getParentBox());
        // Two children share index 1: the plain and typed lookups expect the second one, of kind
        // 8, while the visible lookup expects the first.
        assertSame(second, line.findChildByIndex(1));
        assertSame(second, line.findTypedChild(1));
        assertSame(first, line.findVisibleChildByIndex(1));
        // An item with leading turned off is found by index but not by the visible lookup.
        assertNull(line.findVisibleChildByIndex(2));
        assertSame(hidden, line.findChildByIndex(2));
        assertNull(line.findChildByIndex(3));
        assertSame(line, hidden.getLine());
    }

    @Test
    public void boundsAreTakenRelativeToAnyOuterBox() {
        Line page = line(100, 40, 400, 300);
        Line inner = line(10, 5, 200, 100);
        page.addChild(item(0, 0, 0, 1, 1));
        inner.setOwner(page);
        LayoutItem shape = item(3, 20, 5, 30, 15);
        inner.addChild(shape);

        FloatRect out = new FloatRect();
        LayoutUtils.computeRelativeBounds(shape, page, out);
        // Relative to the page, the shape moves by the inner box's origin 10, 5, so 20, 5 becomes
        // 30, 10; relative to its own box it is unchanged.
        assertEquals(new FloatRect(30, 10, 40, 20).toString(), out.toString());
        LayoutUtils.computeRelativeBounds(shape, inner, out);
        assertEquals(new FloatRect(20, 5, 30, 15).toString(), out.toString());

        shape.getMarginInsets().set(2, 1, 2, 1);
        LayoutUtils.applySideOffset(shape, 1, out);
        // Margin insets 2, 1, 2, 1 widen the rectangle by 2 on the left and right and by 1 on top
        // and bottom; 14 is the width 10 plus 2 and 2.
        assertEquals(new FloatRect(18, 4, 32, 16).toString(), out.toString());
        assertEquals(14f, LayoutUtils.getInsetSize(shape, 1, 3), 0f);
    }

    @Test
    public void itemsShrinkToTheLineAndClampInside() {
        Line line = line(0, 0, 100, 20);
        LayoutItem picture = item(0, 0, 0, 200, 50);
        line.addChild(picture);
        // The 200 by 50 picture is scaled by 0.5 to the line's width of 100, so it becomes 25
        // high, and its bottom inset of -15 equals 10 minus that 25.
        InsetUtils.shrinkToFit(100, 10, picture, true);
        assertEquals(100f, picture.width(), 0.001f);
        assertEquals(25f, picture.height(), 0.001f);
        assertEquals(0.5f, picture.getZoom(), 0.001f);
        assertTrue(picture.isResized());
        assertEquals(-15f, picture.getMarginInsets().getBottom(), 0.001f);

        FloatRect box = new FloatRect(90, -5, 120, 10);
        assertTrue(AlignUtils.clampRect(box, new FloatRect(0, 0, 100, 100), true, true));
        // A 30 by 15 box sticking out at the right and top is moved, not cut, to x 70 to 100 and y
        // 0 to 15; the second call returns false because nothing moves.
        assertEquals(new FloatRect(70, 0, 100, 15).toString(), box.toString());
        assertFalse(AlignUtils.clampRect(box, new FloatRect(0, 0, 100, 100), true, true));

        long delta = AlignUtils.packOffsetDelta(box(30, 40), box(10, 10));
        // Between boxes at 30, 40 and 10, 10 the delta is 20 across, kept in the high half, and 30
        // down, kept in the low half.
        assertEquals(20f, AlignUtils.unpackHighFloat(delta), 0f);
        assertEquals(30f, AlignUtils.unpackLowFloat(delta), 0f);

        picture.setState(7);
        assertTrue(AlignUtils.isHiddenState(picture));
        assertFalse(AlignUtils.hasOffsetCustom(picture, 3, 0));
        picture.getAlignment().offsetX = 4f;
        assertTrue(AlignUtils.hasOffsetCustom(picture, 3, 0));
        assertFalse(AlignUtils.hasOffsetCustom(picture, 0, 0));
    }
}
