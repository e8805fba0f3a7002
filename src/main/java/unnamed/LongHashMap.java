/*
 * Hash map keyed by primitive long, with buckets chained through Entry.next. The table length is a
 * power of two, so a spread hash masked to the low bits picks the bucket. remove unlinks an entry
 * by key, and toString walks the entries through LongHashMapIterator.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

public final class LongHashMap<V> implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	Entry<V>[] buckets;
	
	private int size;
    
    private transient int threshold;
   
    public LongHashMap()
    {
        this(4);
    }
    
    /**
     * Rounds up to a power of two by copying the highest set bit of capacity minus 1 into every
     * lower bit and then adding 1. For example, 5 becomes 4, binary 100, then 111, then 8, while
     * an exact 8 stays 8. Requests below 4 give 4, and requests above 2^30 are capped at 2^30.
     */
    @SuppressWarnings("unchecked")
    public LongHashMap(int initialCapacity)
    {
        // Find a power of 2 >= initialCapacity
        int capacity = 1;
        if (initialCapacity < 4) 
        {
            capacity = 4; 
        }
        else if(initialCapacity <= 1073741824)
        {
	        capacity = initialCapacity - 1;
	        capacity |= capacity >>> 1;
	        capacity |= capacity >>> 2;
	        capacity |= capacity >>> 4;
	        capacity |= capacity >>> 8;
	        capacity |= capacity >>> 16;
	        capacity++;
        }
        else
        	capacity = 1073741824; 

    	buckets = new Entry[capacity];
    	// Three quarters of capacity; 8 gives 4 + 2 = 6.
    	threshold = (capacity >> 1) + (capacity >> 2);
    }
    
	@SuppressWarnings("unchecked")
	public final V remove(long key)
	{
		V result = null;
		// Spread the key's bits before masking to the table size
		int h = (int) (key ^ (key >>> 32));
        h ^= (h >>> 20) ^ (h >>> 12);
        h = h ^ (h >>> 7) ^ (h >>> 4);
    	Entry<V>[] array = buckets;
    	// The mask works only because the length is a power of two; with 8 buckets it is 7.
    	int index = h & (array.length - 1);
		Entry<V> m = array[index];
		Entry<V> prev = null;
		while (m != null)
		{
			if (m.key == key)
			{
				// A null prev means the match was the head of its bucket's chain.
				if (prev == null)
					array[index] = m.next;
				else
					prev.next = m.next;
				size--;
				result = m.value;
				break;
			}
			else
			{
				prev = m;
				m = m.next;
			}
		}
		// Null both when the key is absent and when the stored value is null.
		return result;
	}

    public final String toString()
	{
		StringBuilder builder = new StringBuilder("{");

		Iterator i = new LongHashMapIterator(this);
		while (i.hasNext())
		{
			Entry m = (Entry) i.next();
			// A length of 1 means only the opening brace has been written, so the first entry gets
			// no separator.
			if(builder.length() != 1)
				builder.append(", ");
			builder.append(Long.toString(m.key));
			builder.append(":");
			builder.append(m.value);
		}
		
		return builder.append("}").toString();
	}

    /**
     * One chain node; next links the entries that share a bucket.
     */
    public static final class Entry<V> implements Serializable
    {
		private static final long serialVersionUID = 1L;

		long key;
    	V value;
    	Entry<V> next;
    	
    	Entry(long key, V value, Entry<V> next)
    	{
    		this.key = key;
    		this.value = value;
    		this.next = next;
    	}

		public final String toString() { return Long.toString(key) + ":" + value; }

    }
}
