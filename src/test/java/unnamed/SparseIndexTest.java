/*
 * Checks that SparseIndex files items by block and chunk, sends negative indices to a single
 * fallback slot, and clears entries on removal.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SparseIndexTest {
    /**
     * An item whose index is fixed when it is built, so the index can file it straight away.
     */
    static final class Thing implements ItemListener.Item, SparseIndex.Indexed {
        final int index;

        Thing(int index) {
            this.index = index;
        }

        @Override
        public int getIndex() {
            return index;
        }
    }

    @Test
    public void indexesByBlockAndChunk() {
        SparseIndex index = new SparseIndex();
        Thing t = new Thing(2500);
        index.onInserted(t);
        SparseIndex.Block block = index.findBlock(2500);
        // 2500 falls in the block from 2048, since 2048 shares the block and 3072 does not. 2500 -
        // 2048 = 452 = 3 × 128 + 68, so the item lands in chunk 3, entry 68.
        assertSame(t, block.slots[3].entries[68]);
        assertSame(block, index.findBlock(2048));
        assertNull(index.findBlock(3072));
        // Chunks are only created when one of their indices is filled, so chunk 0 of this block is
        // still null.
        assertNull(block.slots[0]);

        Thing other = new Thing(3072);
        // Inserting through the inner IndexCallback creates the block for 3072 and puts the item
        // in chunk 0, entry 0.
        index.new IndexCallback().insert(3072, other);
        assertSame(other, index.findBlock(3072).slots[0].entries[0]);

        Thing fallback = new Thing(-1);
        // A negative index goes to the fallback field rather than to any block.
        index.put(-1, fallback);
        assertSame(fallback, index.fallback);

        index.onRemoved(t);
        assertNull(block.slots[3].entries[68]);
        index.new IndexCallback().delete(-1);
        assertNull(index.fallback);
    }
}
