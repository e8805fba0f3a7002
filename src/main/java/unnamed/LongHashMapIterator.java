/*
 * Walks a LongHashMap bucket by bucket and then along each chain, handing out the Entry objects
 * themselves. nextEntry holds the entry the next call returns. advance moves past it and keeps the
 * returned entry in lastEntry for remove.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class LongHashMapIterator implements Iterator 
{
	LongHashMap.Entry lastEntry;
	
	final LongHashMap map;
	
	int bucketIndex = 0;
	
	LongHashMap.Entry nextEntry;
	
	/**
	 * Starts at the first non-empty bucket; for an empty map nextEntry stays null, so hasNext is
	 * false.
	 */
	LongHashMapIterator(LongHashMap map)
	{
		this.map = map;
        LongHashMap.Entry[] t = this.map.buckets;
        int i = 0, length = t.length;
        while (i < length)
        	if (t[i] != null) 
        	{
				bucketIndex = i;
				nextEntry = t[i];
				break;
        	} 
            else  
                ++i;
	}
	
    /**
     * When the chain ends, scans forward for the next non-empty bucket. Running off the table
     * returns with nextEntry null, which ends the iteration.
     */
    private void advance()
    {
        lastEntry = nextEntry;
        nextEntry = nextEntry.next;
        if(nextEntry == null)
        {
            LongHashMap.Entry[] t = map.buckets;
            do
            {
            	++bucketIndex;
            	if(bucketIndex >= t.length)
            		return;
            }
            while(t[bucketIndex] == null);
            nextEntry = t[bucketIndex];
        }
        
    }
    
    public final boolean hasNext()
    {
        return nextEntry != null;
    }
    
    public final Object next()
    {
        if(!hasNext()) 
            throw new NoSuchElementException();
        advance();
        return lastEntry;
    }
    
    /**
     * Removes by key through the map. The following entry was already saved in nextEntry, so the
     * walk continues. Called before any next, lastEntry is null and this throws
     * NullPointerException.
     */
    public final void remove()
    {
        map.remove(lastEntry.key);
    }
}
