/*
 * Unit tests run under Robolectric that build style and model objects directly and assert on what
 * comes back. They cover property overrides and copies, fill presets, transparency and equality,
 * and records encoded into property bags and loaded again. They also cover node trees written and
 * read through object streams, marked formula codes, palette colours, rect scaling, matrix
 * transforms, element batching and ink styles. The palette test writes the static
 * ColorPalette.lightenRatio, so any later reader of that field sees the last value set, 0.6f.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The style models of the drawing engine: shape properties and fills, inheriting style records. */
@RunWith(RobolectricTestRunner.class)
public class RenderModelTest {
    @Test
    public void shapePropertiesShareKeysAndCloneApart() throws Exception {
        ShapeProperties props = new ShapeProperties();
        // An unset first indent reads as null through the OrNull getter; after the override the
        // plain getter returns 12.
        assertNull(props.getFirstIndentOrNull());
        props.setFirstIndentOverride(12f);
        assertEquals(12f, props.getFirstIndent(), 0f);
        props.setOpacityOverride(0.4f);
        assertEquals(0.4f, props.getOpacity(), 0f);
        // Once the opacity override is cleared, the override reads null and the plain getter falls
        // back to 0.
        props.clearOpacityOverride();
        assertNull(props.getOpacityOverride());
        assertEquals(0f, props.getOpacity(), 0f);

        // The copy must not share its values with the original: setting the copy's indent to 3
        // leaves the original at 12.
        ShapeProperties copy = props.copy();
        copy.setFirstIndentOverride(3f);
        assertEquals(12f, props.getFirstIndent(), 0f);
        assertEquals(3f, copy.getFirstIndent(), 0f);
    }

    @Test
    public void shapeFillPresetsTransparencyAndComparison() throws Exception {
        // A fill built from an RGB colour has fill type 1, keeps the red channel at 255 and starts
        // with transparency 0.
        ShapeFill red = new ShapeFill(Attrs.rgb(255, 0, 0));
        assertEquals(1, red.getPropertyList().getFillType());
        assertEquals(255, red.getPropertyList().getColor().r());
        assertEquals(0.0, red.getTransparency(), 0.0);

        // Transparency is read as one minus the value under key 0: 0.7 gives 0.3. A second entry
        // under the same key wins, so 0.25 gives 0.75.
        ShapeFill.putEntry(red.properties, new Property(0, 0.7));
        assertEquals(0.3, red.getTransparency(), 0.0);
        ShapeFill.putEntry(red.properties, new Property(0, 0.25));
        assertEquals(0.75, red.getTransparency(), 0.0);

        // The clone compares equal until its own entry under key 17 is set, which leaves the
        // original unchanged and so breaks equality. A different colour or null never compares
        // equal.
        ShapeFill copy = (ShapeFill) red.clone();
        assertTrue(ShapeFill.sameAs(red, copy));
        ShapeFill.putEntry(copy.properties, new Property(17, 45));
        assertFalse(ShapeFill.sameAs(red, copy));
        assertFalse(ShapeFill.sameAs(red, new ShapeFill(Attrs.rgb(0, 0, 255))));
        assertFalse(ShapeFill.sameAs(red, null));

        // A colour from Attrs.toColor gives fill type 4. The raw value 2 << 24 must throw
        // IllegalArgumentException, and assertTrue(false) fails the test if the constructor
        // returns.
        assertEquals(4, new ShapeFill(Attrs.toColor(7)).getPropertyList().getFillType());
        try {
            new ShapeFill(2 << 24);
            assertTrue(false);
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void styleRecordsInheritAndRoundTripThroughBags() {
        // A new Header starts with type 16. After encode and StyleLoader.load, the values that
        // were set come back, the child's unset kind reads 0 and isSet is false.
        Header header = new Header();
        assertEquals(16, header.type());
        header.setType(3);
        header.getChild().setCount(5);
        header.getChild().setFlag(true);
        PropertyBag bag = header.encode(Context2.defaultContext());

        Header read = PropertyBag.StyleLoader.load(Header.class, bag, Context2.defaultContext());
        assertEquals(3, read.type());
        assertEquals(5, read.getChild().getCount());
        assertTrue(read.getChild().getFlag());
        assertEquals(0, read.getChild().getKind());
        assertFalse(read.isSet());
    }

    @Test
    public void tagSetKeepsOnlyPresentItems() {
        // One item is parsed from a default Stamp2 bag and one from a Stamp2 with kind 9. After
        // the Tags round trip through encode and load, collectAll yields only the kind-9 item.
        Item2 empty = new Item2();
        Item2 tagged = new Item2();
        PropertyBag one = new Stamp2().encode(Context2.defaultContext());
        Stamp2 stamp = new Stamp2();
        stamp.setKind(9);
        tagged.parse(stamp.encode(Context2.defaultContext()), Context2.defaultContext());
        empty.parse(one, Context2.defaultContext());

        TagSet.Tags tags = new TagSet.Tags();
        tags.setAll(Arrays.asList(empty, tagged));
        List<Item2> read = new ArrayList<Item2>();
        TagSet.Tags back = PropertyBag.StyleLoader.load(TagSet.Tags.class, tags.encode(Context2.defaultContext()), Context2.defaultContext());
        back.collectAll(read);
        assertEquals(1, read.size());
        Stamp2 item = PropertyBag.StyleLoader.load(Stamp2.class, read.get(0).value(Context2.defaultContext()), Context2.defaultContext());
        assertEquals(9, item.getKind());
    }

    @Test
    public void groupNodeWritesAndReadsItsChildren() throws Exception {
        // The two children are written in order and read into a fresh group with their concrete
        // types kept. getChild past the end returns null instead of throwing.
        GroupNode2 group = new GroupNode2(null);
        group.addChild(new ViewNode2(null));
        group.addChild(new GroupNode2(null));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        group.writeExternal(out);
        out.close();

        GroupNode2 read = new GroupNode2(null);
        read.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(2, read.getChildCount());
        assertFalse(read.getChild(0) instanceof GroupNode2);
        assertTrue(read.getChild(1) instanceof GroupNode2);
        assertNull(read.getChild(2));
    }

    @Test
    public void shapeFormulasMarkCodesAboveEveryPlainCode() {
        // Integer.MIN_VALUE + 6 counts as marked and maps back to the plain code 1030, while 1030
        // itself is not marked. Code 29 over a 200 by 100 rect yields 50.
        assertTrue(ShapeFormulas.isMarkedCode(Integer.MIN_VALUE + 6));
        assertFalse(ShapeFormulas.isMarkedCode(1030));
        assertEquals(1030, ShapeFormulas.toNormalCode(Integer.MIN_VALUE + 6));
        assertEquals(50f, ShapeFormulas.symbolicValue(29, new FloatRect(0, 0, 200, 100)), 0f);
    }

    @Test
    public void paletteHandsOutCategoryColoursInTurnAndCachesShades() {
        // A category keeps its colour across calls, and a second category gets a different one.
        int first = ColorPalette.colorFor(1001);
        assertEquals(first, ColorPalette.colorFor(1001));
        assertNotSameColour(first, ColorPalette.colorFor(1002));
        // 0x99 is 153, which is 0.6 of 255. A later ratio of 0.1 still returns the same shade for
        // black, so the lightened value for that input is reused rather than recomputed.
        int lighter = ColorPalette.lighten(0xff000000);
        assertEquals(0xff999999, lighter);
        ColorPalette.lightenRatio = 0.1f;
        assertEquals(lighter, ColorPalette.lighten(0xff000000));
        ColorPalette.lightenRatio = 0.6f;
        // At ratio 0.6, darkening a red channel of 100 (0x64) gives 60 (0x3c).
        assertEquals(0xff3c0000, ColorPalette.adjust(0xff640000, ColorUtil.Mode.darken));
    }

    private static void assertNotSameColour(int a, int b) {
        assertFalse(a == b);
    }

    @Test
    public void rectsScaleToDocumentUnitsAndBack() {
        // Converting to float units and back with factor 2 restores the pixel rect exactly.
        // Scaling the units by the same factor gives back the pixel width of 100.
        android.graphics.Rect pixels = new android.graphics.Rect(10, 20, 110, 220);
        FloatRect units = new FloatRect();
        RectScaler.rectToFloat(pixels, units, 2f);
        android.graphics.Rect back = new android.graphics.Rect();
        RectScaler.floatToRect(units, back, 2f);
        assertEquals(pixels, back);
        FloatRect screen = new FloatRect();
        RectScaler.scaleFloatRect(units, screen, 2f);
        assertEquals(100f, screen.width(), 0.01f);
    }

    @Test
    public void matrixMovesPointsAndRefusesShortArrays() {
        // The identity matrix with 5 at index 12 shifts x by 5, so (1, 2) moves to (6, 2). An
        // array of 4 floats is refused with IllegalArgumentException.
        float[] m = new float[16];
        m[0] = m[5] = m[10] = m[15] = 1f;
        m[12] = 5f;
        Vector3 p = new Vector3();
        p.x = 1f;
        p.y = 2f;
        Vector3 moved = new Matrix4(m).transformPoint(p);
        assertEquals(6f, moved.x, 0f);
        assertEquals(2f, moved.y, 0f);
        try {
            new Matrix4(new float[4]);
            assertTrue(false);
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void elementsAreBatchedByHundredAndNumberedInOrder() {
        // 250 elements split into 3 batches, the last holding 50 items starting at 200. Each
        // element's index equals its list position.
        Document document = new Document();
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < 250; i++) {
            elements.add(new Element(document));
        }
        BatchList list = new BatchList();
        list.setItems(elements);
        assertEquals(3, list.batches.size());
        assertEquals(50, list.batches.get(2).size);
        assertEquals(200, list.batches.get(2).start);
        assertEquals(249, elements.get(249).getIndex());

        // Spoiling element 100's index and renumbering from batch 1 restores it to 100.
        list.batches.get(1).items[0].setIndex(-1);
        list.renumberFrom(1);
        assertEquals(100, elements.get(100).getIndex());
    }

    @Test
    public void inkStylesMakeLinesWithArrowEndsOnlyWhenEnabled() {
        // A style made from a name and number alone yields neither paint nor colour filter.
        InkStyle plain = new InkStyle("pen", 1);
        assertNull(plain.buildPaint());
        assertNull(plain.createColorFilter());

        // The marker gives a line of width 4 and alpha 0.5 with a primary end shape of type 1 and
        // no secondary shape, plus a solid fill in its colour.
        InkStyle marker = new InkStyle("marker", 2, 0x00ff00, 4, 0.5f, true, false);
        LineStyle line = marker.buildPaint();
        assertEquals(4f, line.width, 0f);
        assertEquals(0.5f, line.alpha, 0f);
        assertEquals(1, line.getPrimaryShape().getType());
        assertNull(line.getSecondaryShape());
        assertEquals(0x00ff00, ((SolidFill) marker.createColorFilter()).getColor());

        // With both flags false there is no line paint, but the colour still yields a solid-fill
        // filter.
        InkStyle colourOnly = new InkStyle("highlight", 3, 0xffff00, false, false);
        assertNull(colourOnly.buildPaint());
        assertEquals(0xffff00, ((SolidFill) colourOnly.createColorFilter()).getColor());
    }
}
