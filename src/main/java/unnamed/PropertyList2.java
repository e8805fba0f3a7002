/*
 * Holds one fill's settings in mutable fields and converts them to and from a StyleValue. toValue
 * packs the type, colour and three preset numbers into an int array under key 1, and copies of the
 * table's Property entries into a list under key 2. setValue unpacks the same layout.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A fill's style list: fill type (1 solid, 3 gradient, 4 texture, 5 pattern), the solid colour,
 * the preset numbers and a table of typed properties.
 */
public final class PropertyList2 {
    public static final class RgbColor {
        private int red;
        private int green;
        private int blue;

        public int r() {
            return red;
        }

        public int g() {
            return green;
        }

        public int b() {
            return blue;
        }

        public void setRed(int v) {
            red = v;
        }

        public void setGreen(int v) {
            green = v;
        }

        public void setBlue(int v) {
            blue = v;
        }
    }

    public static final class PropertyTable {
        private final List<Property> entries = new ArrayList<Property>();

        public void copyTo(List<Property> list) {
            // Appends the table's own Property objects, not copies, so edits made through the list
            // reach this table.
            list.addAll(entries);
        }

        public void setAll(List<Property> list) {
            // Clearing first leaves the table holding exactly the given entries.
            entries.clear();
            entries.addAll(list);
        }
    }

    private int fillType;
    private final RgbColor color = new RgbColor();
    private int presetGradient;
    private int presetTexture;
    private int presetPattern;
    private final PropertyTable table = new PropertyTable();

    public static PropertyList2 create() {
        return new PropertyList2();
    }

    public int getFillType() {
        return fillType;
    }

    public void setFillType(int type) {
        fillType = type;
    }

    public RgbColor getColor() {
        // Returns the live colour object, so setting red on it changes this list directly.
        return color;
    }

    public void setPresetGradient(int preset) {
        presetGradient = preset;
    }

    public int getPresetTexture() {
        return presetTexture;
    }

    public void setPresetTexture(int preset) {
        presetTexture = preset;
    }

    public void setPresetPattern(int preset) {
        presetPattern = preset;
    }

    public PropertyTable propertyTable() {
        return table;
    }

    /** A snapshot of every value; the table's entries are copied. */
    public StyleValue toValue() {
        PropertyBag bag = new PropertyBag();
        // Seven ints in a fixed order: fill type, red, green, blue, gradient, texture, pattern.
        // setValue reads the same indexes, so adding a field means changing both methods.
        bag.values.put(1, new int[]{fillType, color.red, color.green, color.blue, presetGradient, presetTexture, presetPattern});
        List<Property> copies = new ArrayList<Property>();
        // Each entry is copied, so later edits to the table's Property objects leave the snapshot
        // unchanged. For example, an alpha set to 0.5 after toValue still reads as the old value
        // in the snapshot.
        for (Property p : table.entries) {
            copies.add(p.copy());
        }
        bag.values.put(2, copies);
        return new StyleValue(bag);
    }

    @SuppressWarnings("unchecked")
    public void setValue(StyleValue value) {
        // Expects a bag built by toValue. Key 1 must hold the seven-int array and key 2 a Property
        // list; otherwise the casts or the indexing fail.
        int[] v = (int[]) value.bag.values.get(1);
        fillType = v[0];
        color.red = v[1];
        color.green = v[2];
        color.blue = v[3];
        presetGradient = v[4];
        presetTexture = v[5];
        presetPattern = v[6];
        // Copied again, so the table and the stored value never share Property objects and the
        // same value can be applied repeatedly.
        List<Property> copies = new ArrayList<Property>();
        for (Property p : (List<Property>) value.bag.values.get(2)) {
            copies.add(p.copy());
        }
        table.setAll(copies);
    }
}
