package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The writer's layout hit tests: a tap on a line's text, anchor items of a box, the line at a height. */
@RunWith(RobolectricTestRunner.class)
public class LayoutHitTest {
    /** A line of three characters at x 0, 10 and 20, each 10 wide, with one text shape over them. */
    private static ShapeHost lineOfThree() {
        return lineOf(3);
    }

    /** A line of characters 10 wide each, from x 0, whose first one is at cp 100. */
    private static ShapeHost lineOf(int count) {
        Line line = new Line();
        line.setLayout(new ShapeGroup2(new CpMapper(0), count));
        line.cpMap = new CharIndexMap(100);
        for (int i = 0; i < count; i++) {
            line.positions.set(i, 10 * i);
            line.widths.set(i, 10);
        }
        WrapShape text = new WrapShape();
        text.type = 1;
        text.firstIndex = line.lookup.add(0, count, -1);
        ShapeHost host = new ShapeHost();
        host.setOwner(line);
        host.set(0, 0, 10 * count, 20);
        host.rangeStart = 0;
        host.rangeEnd = count - 1;
        host.getInlineShapes().add(text);
        return host;
    }

    @Test
    public void tapLandsBeforeTheFirstCharacterWhoseMidpointLiesRightOfIt() {
        TextHitTester tester = new TextHitTester(null);
        HitResult hit = tester.hitTest(lineOfThree(), 12, 5, new HitTestOptions());
        assertEquals(101, hit.cp);
        assertFalse(hit.trailing);
        assertFalse(hit.outOfRange);

        // Past the last character the hit is its trailing edge, outside the text.
        hit = tester.hitTest(lineOfThree(), 40, 5, new HitTestOptions());
        assertEquals(103, hit.cp);
        assertTrue(hit.trailing);
        assertTrue(hit.outOfRange);

        // Below the line the position is found but lies outside.
        assertTrue(tester.hitTest(lineOfThree(), 2, 25, new HitTestOptions()).outOfRange);

        // A line longer than twice the tester's buffer is hit as well.
        assertEquals(399, tester.hitTest(lineOf(300), 2992, 5, new HitTestOptions()).cp);
    }

    @Test
    public void anItemResolvesToTheNextAnchorInItsBoxOrElseTheBoxsFirstItem() {
        Line box = new Line();
        ShapeHost inline = new ShapeHost();
        SpanItem anchor = new SpanItem();
        anchor.anchor = true;
        RangeSpan paragraph = new RangeSpan();
        for (RangeNode node : new RangeNode[] {paragraph, inline, anchor}) {
            node.setOwner(box);
            box.getDecorations().add(node);
        }
        assertSame(anchor, ItemSearch.resolveAnchorItem(inline));
        assertSame(paragraph, ItemSearch.resolveAnchorItem(paragraph));

        anchor.anchor = false;
        assertSame(inline, ItemSearch.resolveAnchorItem(anchor));
    }

    @Test
    public void theFrameAtAHeightStopsAfterTheLineHoldingItWithTheHeightKeptInTheLayout() {
        Document2 document = new Document2();
        Line first = new Line();
        first.set(0, 0, 100, 20);
        Line second = new Line();
        second.set(0, 20, 100, 40);
        document.lines.add(first);
        document.lines.add(second);

        assertNull(LayoutHitUtil.findFrameAt(document, 25).nextLine());
        // Above the layout the height is taken as its top, which the first line holds.
        assertSame(second, LayoutHitUtil.findFrameAt(document, -50).nextLine());
        // The layout's bottom lies on no line.
        assertNull(LayoutHitUtil.findFrameAt(document, 40));
    }

    @Test
    public void aWrapPlacementIsFoundOnlyWhereAShapeAroundTheObjectCoversThePosition() {
        Line line = new Line();
        WrapShape wrap = new WrapShape();
        wrap.rightAligned = true;
        wrap.firstIndex = line.lookup.add(3, 8, -1);
        SubFrame frame = new SubFrame();
        frame.setOwner(line);
        ShapeHost host = new ShapeHost();
        host.setOwner(frame);
        host.set(10, 10, 40, 30);
        host.getFloatingShapes().add(wrap);
        WrapPlacer placer = new WrapPlacer(new LayoutContext(new Document2()));
        LayoutOptions options = new LayoutOptions();

        options.cp = 5;
        Placement placement = placer.findPlacement(host, options);
        assertSame(host, placement.host);
        assertTrue(placement.rightAligned);

        options.cp = 8;
        assertNull(placer.findPlacement(host, options));
    }
}
