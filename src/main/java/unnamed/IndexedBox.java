/*
 * A box that carries an index, a break index, a pending index, a list of indexes and two child
 * boxes, with two flags and a small value packed together into packedFlags.
 */
package unnamed;

import java.util.ArrayList;

public final class IndexedBox extends BaseBox {
    private static final BitFlag flagAOption = new BitFlag(0);

    private static final BitFlag flagBOption = new BitFlag(1);

    private static final BitField packedBitField = new BitField(2, 13);

    public BaseBox leadingChild, trailingChild;

    /**
     * Flag A, flag B and the packed value all share this int; each setter stores back the word
     * that withFlag or withValue returns.
     */
    public int packedFlags;

    public int breakIndex = -1;

    public int index;

    public ArrayList<Integer> indexList = new ArrayList<Integer>();

    public int pendingIndex = -1;

    public IndexedBox() {
        super(false);
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setPackedValue(int value) {
        packedFlags = packedBitField.withValue(packedFlags, value);
    }

    public final int getIndex() {
        return index;
    }

    public final int getPackedValue() {
        return packedBitField.get(packedFlags);
    }

    @Override
    public final void dispose() {
        // Each child is disposed and set to null before super.dispose, so a second call skips
        // them.
        if (leadingChild != null) {
            leadingChild.dispose();
            leadingChild = null;
        }

        if (trailingChild != null) {
            trailingChild.dispose();
            trailingChild = null;
        }

        super.dispose();
    }

    public final void setFlagA(boolean flag) {
        packedFlags = flagAOption.withFlag(packedFlags, flag);
    }

    public final void setFlagB(boolean flag) {
        packedFlags = flagBOption.withFlag(packedFlags, flag);
    }
}
