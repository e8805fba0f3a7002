package unnamed;

import java.util.List;

/**
 * Builds a shape geometry's adjust values from its guide formulas
 */
public final class ValueCacheBuilder {
    /**
     * Only points whose text contains "val" are cached, packed into consecutive indexes from 0.
     * Parsing starts four characters after "val", so "val=42" yields 42.
     */
    static void fillNumericCache(ShapeNode2 series, List<AdjustValue> data) {
        int count = data.size();

        /** Collect values */
        int index = 0;
        AdjustSet cache = new AdjustSet();
        for (int j = 0; j < count; j++) {
            AdjustValue point = data.get(j);
            String value = point.text; //value attribute
            // Text that is not an integer after that offset throws NumberFormatException, and null
            // text throws NullPointerException.
            if (value.contains("val")) {
                cache.putAdjust(index, Integer.parseInt(value.substring(value.indexOf("val") + 4, value.length())));
                index++;
            }
        }

        /** Add to series*/
        series.setAdjust(cache);
    }
}
