package unnamed;

import java.util.Arrays;

/**
 * Where a story's anchored items stand: their layout offsets in order, and the mapping of layout
 * offsets into the document.
 */
public class LayoutIndex {
    private final CpMapper mapper;
    private final int[] offsets;

    public LayoutIndex(CpMapper mapper, int... offsets) {
        this.mapper = mapper;
        this.offsets = offsets.clone();
        Arrays.sort(this.offsets);
    }

    /**
     * The layout offset of the first item at or after offset (forward) or at or before it, or -1
     * when there is none.
     */
    public final int findItemIndex(ShapeGroup2 layout, int offset, boolean forward) {
        int found = -1;
        for (int itemOffset : offsets) {
            if (itemOffset > layout.getLength()) {
                break;
            }
            if (forward ? itemOffset >= offset : itemOffset <= offset) {
                found = itemOffset;
                if (forward) {
                    break;
                }
            }
        }
        return found;
    }

    /** The document position of a layout offset; -1 stays -1 when glueLeft is set. */
    public final int indexAt(int offset, boolean glueLeft) {
        if (offset < 0 && glueLeft) {
            return -1;
        }
        return mapper.mapOffset(offset);
    }
}
