package unnamed;

import java.util.List;

/**
 * Builds a shape geometry's adjust values from its guide formulas
 */
public final class ValueCacheBuilder {
    /**
     * Only adjust values whose text contains "val" are cached, packed into consecutive indexes from 0.
     * Parsing starts four characters after "val", so "val=42" yields 42.
     */
    static void fillNumericCache(ShapeNode2 shape, List<AdjustValue> adjusts) {
        int count = adjusts.size();

        /** Collect values */
        int index = 0;
        AdjustSet adjustSet = new AdjustSet();
        for (int j = 0; j < count; j++) {
            AdjustValue adjust = adjusts.get(j);
            String value = adjust.text; //value attribute
            // Text that is not an integer after that offset throws NumberFormatException, and null
            // text throws NullPointerException.
            if (value.contains("val")) {
                adjustSet.putAdjust(index, Integer.parseInt(value.substring(value.indexOf("val") + 4, value.length())));
                index++;
            }
        }

        /** Add to shape*/
        shape.setAdjust(adjustSet);
    }
}
