/*
 * Checks ColorResolver2.resolveColor, which turns an ItemList into an ARGB int against a default
 * ThemeContext. The ItemList holds a root colour source and an ordered list of TypedValue2
 * modifiers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorResolver2Test {
    /**
     * Adds the modifiers in argument order, the order the resolver applies them in.
     */
    private static ItemList color(ColorSource root, TypedValue2... modifiers) {
        ItemList list = new ItemList();
        list.root = root;
        for (TypedValue2 modifier : modifiers) {
            list.addItem(modifier);
        }
        return list;
    }

    @Test
    public void schemeColoursTakeTheirModifiersInOrder() {
        ThemeContext theme = new ThemeContext();
        // With no modifiers, accent1 resolves to the theme's own value.
        assertEquals(0xFF4472C4, ColorResolver2.resolveColor(color(new SchemeColor("accent1")), theme));
        // lumMod 75% darkens accent1 to the scheme's "darker 25%" shade.
        int darker = ColorResolver2.resolveColor(color(new SchemeColor("accent1"),
                new TypedValue2((byte) 19, 75000)), theme);
        assertEquals(0xFF2F5597, darker);
        // alpha 50% halves the opacity; inv (no value) turns the text colour black into white.
        assertEquals(0x80FFFFFF, ColorResolver2.resolveColor(color(new SchemeColor("tx1"),
                new TypedValue2((byte) 16, 0), new TypedValue2((byte) 1, 50000)), theme));
        // A null colour resolves to opaque black.
        assertEquals(0xFF000000, ColorResolver2.resolveColor(null, theme));
    }
}
