/*
 * Checks the long-keyed hash map's table sizing, removal from a collision chain, toString order
 * and removal through its iterator. The helper writes entries straight into the bucket array, so
 * the test fixes which keys share a chain without relying on how put places them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Iterator;

public class LongHashMapTest {
    /** Chains the keys, in order, into the bucket that the map's hash picks for the first. */
    private static void chain(LongHashMap<String> map, long... keys) {
        // Same mixing as the map's hash: key 0 gives index 0, and 4L<<32|4 also folds to 0,
        // because its high and low words cancel.
        long key = keys[0];
        int h = (int) (key ^ (key >>> 32));
        h ^= (h >>> 20) ^ (h >>> 12);
        h = h ^ (h >>> 7) ^ (h >>> 4);
        int index = h & (map.buckets.length - 1);
        // Prepending from the last key to the first leaves keys[0] at the head, so the chain reads
        // in argument order.
        for (int i = keys.length - 1; i >= 0; i--) {
            map.buckets[index] = new LongHashMap.Entry<>(keys[i], "v" + keys[i], map.buckets[index]);
        }
    }

    @Test
    public void sizesRemovesFromChainsAndIterates() {
        // Capacities round up to a power of two, and 4 is the smallest seen here.
        assertEquals(8, new LongHashMap<String>(5).buckets.length);
        assertEquals(8, new LongHashMap<String>(8).buckets.length);
        assertEquals(4, new LongHashMap<String>(1).buckets.length);

        LongHashMap<String> map = new LongHashMap<>();
        assertEquals("{}", map.toString());
        chain(map, 0L, 4L << 32 | 4L, 8L);
        chain(map, 1L);
        assertEquals("{0:v0, 17179869188:v17179869188, 8:v8, 1:v1}", map.toString());

        // Removes from the middle of bucket 0's chain, then its head; repeating a remove or using
        // an unknown key returns null.
        assertEquals("v17179869188", map.remove(4L << 32 | 4L));
        assertEquals("v0", map.remove(0L));
        assertNull(map.remove(0L));
        assertNull(map.remove(12345L));
        assertEquals("{8:v8, 1:v1}", map.toString());

        Iterator it = new LongHashMapIterator(map);
        it.next();
        // Removes the entry that next just returned, key 8.
        it.remove();
        assertEquals("{1:v1}", map.toString());
        it.next();
        assertFalse(it.hasNext());
    }
}
