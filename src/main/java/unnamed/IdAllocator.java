/*
 * Hands out consecutive blocks of 1024 ids, starting at 2048; the end of each range equals the
 * start of the next.
 */
package unnamed;

public final class IdAllocator
{

	private int nextId;
	
	final int blockSize = 1024;

	public IdAllocator() { nextId = 2048; }

	/**
	 * The first call gives 2048 to 3072 and the second gives 3072 to 4096; nothing is shared, and
	 * there is no locking.
	 */
	public final IdRange allocateRange()
	{
		int end = nextId + blockSize;
		IdRange range = new IdRange(nextId, end);
		nextId = end;
		return range;
	}

    public final class IdRange
    {
    	public int start;
    	
    	public int end;
    	
        public IdRange(int s, int e)
        {
            this.start = s;
            this.end = e;
        }
        
    }
}
