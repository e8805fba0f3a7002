/*
 * Successive allocateRange calls should give adjacent 1024-wide blocks, 2048 to 3072 and then 3072
 * to 4096, each end equal to the next start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdAllocatorTest {
    @Test
    public void handsOutConsecutiveBlocksFrom2048() {
        IdAllocator ids = new IdAllocator();
        IdAllocator.IdRange a = ids.allocateRange();
        IdAllocator.IdRange b = ids.allocateRange();
        assertEquals(2048, a.start);
        assertEquals(3072, a.end);
        assertEquals(3072, b.start);
        assertEquals(4096, b.end);
    }
}
