/*
 * Unit tests for the shape model on the plain JVM, with no rendering. They cover adjust value sets
 * and how they are remapped, and gradient stop lists: sorting, stream round trips and cloning.
 * They also cover setters backed by attributes, line format copies, view node markers with change
 * notices, pooled transform states and guide formula evaluation. Each test builds its objects
 * directly and checks the results through public getters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class ShapeModelTest {
    @Test
    public void adjustValuesStayInRangeAndReverseForArcs() throws Exception {
        AdjustSet adjusts = new AdjustSet();
        // Index 10 is expected to be dropped, so the set still reports nothing adjusted. Later,
        // getAdjustOr(12, 7) returns -1 instead of its fallback, so an index out of range neither
        // stores a value nor falls back.
        adjusts.putAdjust(10, 5);
        assertFalse(adjusts.isAdjusted());
        adjusts.putAdjust(0, 100);
        adjusts.putAdjust(1, 200);
        // The copy is taken before remapping so the test can show that remapForShape changes only
        // the original; the copy still holds 100 at index 0.
        AdjustSet copy = adjusts.copyAdjusts();
        // For shape 41 the values are expected to move in reverse order: index 0 goes to 3 and
        // index 1 goes to 2, which leaves index 0 empty.
        adjusts.remapForShape(41);
        assertEquals(100, (int) adjusts.getAdjustValue(3));
        assertEquals(200, (int) adjusts.getAdjustValue(2));
        assertFalse(adjusts.hasAdjust(0));
        assertEquals(100, (int) copy.getAdjustValue(0));
        assertEquals(-1, adjusts.getAdjustOr(12, 7));
    }

    @Test
    public void gradientStopsSortByOffsetAndSurviveAStream() throws Exception {
        ItemList2 stops = new ItemList2();
        // The offsets are out of order and each colour equals its insertion index, so after
        // sorting by offset the colours read 1 (0.2), 2 (0.5), 0 (0.8).
        float[] offsets = {0.8f, 0.2f, 0.5f};
        for (int i = 0; i < offsets.length; i++) {
            ColorLayer layer = new ColorLayer();
            layer.setOffset(offsets[i]);
            layer.setColor(i);
            stops.add(layer);
        }
        stops.sort();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // writeExternal and readExternal are called directly on object streams, so the round trip
        // tests the list's own format rather than default serialization.
        stops.writeExternal(out);
        out.close();
        ItemList2 read = new ItemList2();
        read.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(1, read.get(0).getColor());
        assertEquals(2, read.get(1).getColor());
        assertEquals(0.8f, read.get(2).getOffset(), 0f);
        // Reading past the end gives null rather than throwing.
        assertNull(read.get(3));
        // clone gives an independent list: adding to the copy leaves the list that was read at
        // three stops.
        ItemList2 copy = (ItemList2) read.clone();
        copy.add(new ColorLayer());
        assertEquals(3, read.size());

        GroupElement group = new GroupElement();
        group.setColor(0x123456);
        // Without a gradient, colorOf gives the solid colour; once stops are set it gives the
        // colour of the first sorted stop, 1.
        assertEquals(0x123456, ShapeElement2.colorOf(group));
        group.setGradient(stops);
        assertEquals(1, ShapeElement2.colorOf(group));
        group.setAngle(100);
        assertEquals(0, group.getAngleQuadrant());
    }

    @Test
    public void settersStoreTheValueTheyAreGiven() {
        GradientStyle2 gradient = new GradientStyle2();
        // Setting true and then false checks that the setter stores its argument, rather than only
        // ever turning the flag on.
        gradient.setHidden(true);
        gradient.setHidden(false);
        assertFalse(gradient.isHidden());
        gradient.setBlurred(false);
        assertFalse(gradient.isBlurred());
        GroupElement group = new GroupElement();
        group.setRadiusPercent(40f);
        // The percentage is stored unchanged as a float under attribute 489 and read back with a
        // default of 0.
        assertEquals(40f, group.attributes.getFloat(489, 0f), 0f);
    }

    @Test
    public void aLineFormatCopyOwnsItsArrows() throws Exception {
        LineFormat format = new LineFormat(0xff0000, 1.5f);
        format.setBeginArrow(new LineEnd(1, 2, 0));
        // copyState gives the copy a distinct LineEnd with the same settings, and that LineEnd
        // scales a width of 5 to 24.
        LineFormat copy = format.copyState();
        assertNotSame(format.getBeginArrow(), copy.getBeginArrow());
        assertEquals(24f, copy.getBeginArrow().scaleWidth(5f), 0.001f);
        assertTrue(format.isVisible());
        // Visibility is read from the attribute table, so writing 1 into attribute 588 directly
        // turns isVisible false without calling a setter.
        format.attributes.setInt(588, 1);
        assertFalse(format.isVisible());
    }

    @Test
    public void aViewNodeKeepsOneMarkerAndTellsChanges() throws Exception {
        ViewNode2 view = new ViewNode2(null);
        final int[] changes = {0};
        // The listener counts every change notice the attributes raise, committed or not.
        view.getAttributes().attributeListener = new Attributes.AttributeListener() {
            @Override
            public void valueChanged(boolean isCommited) {
                changes[0]++;
            }
        };
        MarkerEnd marker = new MarkerEnd();
        view.setMarker(marker);
        assertSame(marker, view.getActiveMarker());
        GroupElement group = new GroupElement();
        // Setting a different kind of marker clears the MarkerEnd slot, and getActiveMarker
        // returns whichever marker was set last. The two setMarker calls together are expected to
        // raise at least six notices.
        view.setMarker(group);
        assertNull(view.getMarker());
        assertSame(group, view.getActiveMarker());
        assertTrue(changes[0] >= 6);

        ViewNode2 copy = view.copyNode();
        // The copy's display flags are its own; the source keeps 0.
        copy.setDisplayFlags(3);
        assertEquals(0, view.getDisplayFlags());
        assertTrue(view.equals(copy));
    }

    @Test
    public void aGradientWithoutLayerTakesTheRootsStyle() {
        ViewNode2 root = new ViewNode2(null);
        ViewNode2 node = new ViewNode2(null);
        // The sibling field links the node to the root whose style supplies inherited values.
        node.sibling = root;
        GradientStyle2 rootStyle = new GradientStyle2(7);
        root.setMarker(rootStyle);
        GradientStyle2 own = new GradientStyle2();
        node.setMarker(own);
        // A style with no layer of its own resolves to the root style's layer, 7; once setLayer is
        // called, its own value wins.
        assertEquals(7, own.getResolvedLayer());
        own.setLayer(2);
        assertEquals(2, own.getResolvedLayer());
    }

    @Test
    public void pooledRenderStatesComeBackReset() {
        RenderContext2.TransformState state = RenderContext2.TransformState.obtain();
        state.rotation = 30;
        state.flipH = true;
        // Recycling twice must not put the state into the pool twice. The next obtain returns it
        // reset, and the obtain after that gets a new instance.
        state.recycle();
        state.recycle();
        RenderContext2.TransformState again = RenderContext2.TransformState.obtain();
        assertSame(state, again);
        assertEquals(0f, again.rotation, 0f);
        assertFalse(again.flipH);
        assertNotSame(state, RenderContext2.TransformState.obtain());
    }

    @Test
    public void guideFormulasGuardTheirDivisors() {
        // A zero third argument gives 0 instead of a quotient.
        assertEquals(0f, SymbolicFormula.evaluateFormula(1, new float[] {4, 6, 0}), 0f);
        assertEquals(5f, SymbolicFormula.evaluateFormula(2, new float[] {4, 6}), 0f);
        assertEquals(3f, SymbolicFormula.evaluateFormula(17, new float[] {3, 1, 9}), 0f);
        // The tolerance of 1 allows for float rounding at this size of value.
        assertEquals(2700000f, SymbolicFormula.evaluateFormula(8, new float[] {1, 1}), 1f);
        assertEquals(50f, SymbolicFormula.resolveSymbol(29, new FloatRect(0, 0, 200, 100)), 0f);
        assertEquals(4, OpcodeSizes2.opcodeLength((short) 163));
    }
}
