package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The colours, handles and style records of a shape: colour transform codes read off its fill, line
 * and shadow; style records read from property bags.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapePaintTest {
    @Test
    public void colourCodesTransformTheElementsColours() {
        Element element = new Element(null);
        element.fillPaint = new SolidFill(0x336699);
        element.lineStyle = new LineStyle();
        element.lineStyle.color = 0x102030;
        ColorResolver colors = new ColorResolver(element);
        // a plain colour keeps its rgb and takes the top byte of the alpha
        assertEquals(0xFFABCDEF, colors.applyColorTransform(0x00ABCDEF, 0xFF000000));
        // the line colour blended toward white at strength 128, each channel truncated
        assertEquals(0xFF889098, colors.applyColorTransform(0x108002F2, 0xFF));
        // the visible fill's colour darkened by 16
        assertEquals(0x80235689, colors.applyColorTransform(0x101004F7, 0x80));
        // no effects: the shadow is grey
        assertEquals(0xFF808080, colors.applyColorTransform(0x10FF01F3, 0xFF));
        element.effectStyle = new EffectStyle();
        element.effectStyle.shadowColor = 0x10FF01F0;
        assertEquals(0xFF336699, colors.applyColorTransform(0x10FF01F3, 0xFF));
    }

    @Test
    public void handlesAreHitCornersFirstThenEdgesThenBody() {
        FloatRect box = new FloatRect(100, 100, 300, 200);
        assertEquals(0x0100, HandleHitTester.hitTestHandle(box, 100, 100));
        assertEquals(0x0107, HandleHitTester.hitTestHandle(box, 300, 200));
        // off the middle square, the top strip reports the top-middle handle
        assertEquals(0x0101, HandleHitTester.hitTestHandle(box, 140, 100));
        assertEquals(0x010C, HandleHitTester.hitTestHandle(box, 200, 150));
        assertEquals(0, HandleHitTester.hitTestHandle(box, 500, 500));
    }

    @Test
    public void styleRecordsKeepTheirKeysThroughTheirBags() {
        Context2 cox = Context2.defaultContext();
        StyleNode node = new StyleNode();
        node.setKeyOne(5);
        node.setKeyThree(7);
        StyleNode read = new StyleNode(node.resolveValue(cox));
        assertEquals(5, read.getInheritedKeyOne());
        assertEquals(0, read.getInheritedKeyTwo());
        assertEquals(7, read.getInheritedIndex());
        assertFalse(read.hasValues());

        // a holder loads its primary style from key 1; the secondary one, absent, from the defaults
        Bits primary = new Bits();
        primary.put(4, PropertyBag.Values.of(9, cox));
        Bits outer = new Bits();
        outer.put(1, primary.build(cox));
        StyleHolder holder = new StyleHolder();
        holder.parse(outer.build(cox), cox);
        assertTrue(holder.hasPrimary());
        assertFalse(holder.hasSecondary());
        PrimaryStyle style = holder.getPrimary();
        assertEquals(9, PropertyBag.StyleLoader.toInt(new Bits(style.resolve(cox)).get(4)));
        holder.parse(outer.build(cox), cox);
        assertNotSame(style, holder.getPrimary());
    }

    @Test
    public void linksGoOnTextAndInsertsNotOverWholeTableParts() {
        assertTrue(ElementType.isTextType(ElementType.NORMAL));
        assertFalse(ElementType.blocksHyperlink(ElementType.NORMAL));
        assertTrue(ElementType.blocksHyperlink(ElementType.INLINESHAPE));
        assertTrue(ElementType.blocksInsertion(ElementType.TABLECOLUMN));
        assertFalse(ElementType.isTableType(ElementType.SHAPE));
    }

    @Test
    public void textIsMeasuredInItsSizeWithSpacingAfterEachCharacter() {
        float plain = TextMeasurer.measureTextWidth("Chart", "serif", 20f, false, false, 0f);
        assertTrue(plain > 0f);
        assertEquals(plain + 10f, TextMeasurer.measureTextWidth("Chart", "serif", 20f, false, false, 2f), 0.01f);
        assertEquals(2 * plain, TextMeasurer.measureTextWidth("Chart", "serif", 40f, false, false, 0f), plain * 0.1f);
        float line = TextMeasurer.measureLineHeight("serif", 20f, false, false);
        assertTrue(line > 20f && line < 40f);
    }
}
