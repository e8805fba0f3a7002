package unnamed;

public class StyleNode implements Styled {
	private StyleNode parent;
    protected StyleKey defaults;
    private ValueMap values;
    private FlagMap flags;
	
	public StyleNode()
	{
        defaults = StyleKey.createDefault();
        values = new ValueMap();
        flags = new FlagMap();
	}
	
	public StyleNode(StyleValue value)
	{
        defaults = StyleKey.createDefault();
        values = new ValueMap(value);
        flags = new FlagMap(value);		
	}
	
	/**
	 * Returns the value from the nearest node, this one first, that has key 3 set; a nearer value
	 * hides any set further up. Returns 0 when no node in the parent chain has it.
	 */
	public final int getInheritedIndex()
	{
		StyleNode node = this;
		// walk up the parents until one has key 3 set
		while (!node.flags.has(3)) {
			if (node.parent == null) 
			{
				return 0;
			}
			node = node.parent;            
		}
		return node.flags.get(3).asInt();		
	}

	
	public final StyleValue resolveValue(StyleKey key)
	{
		StyleValue result;
        // The key is used only when flags hold values; otherwise values.current() is returned
        // whatever key is passed.
        if (this.flags.hasValues())
        {
            result = this.values.lookup(this.flags.put(key));
        }
        else
        {
            result = values.current();
        }
        return result;
	}


	@Override
	public final void setValue(StyleValue value, StyleKey key)
	{
		this.values.lookup(value);
        this.flags.put(this.values.current());
	}

	
	/**
	 * Keys 1, 2 and 3 are the ones the getInherited methods read; each value is built against this
	 * node's own defaults.
	 */
	public final void setKeyOne(int s0key)
	{
        this.flags.put(1, StyleValue.Factory.of(s0key, this.defaults));
	}

	public final void setKeyTwo(int s1key)
	{
        this.flags.put(2, StyleValue.Factory.of(s1key, this.defaults));
	}

	public final void setKeyThree(int s2key)
	{
        this.flags.put(3, StyleValue.Factory.of(s2key, this.defaults));
	}

	public final boolean hasValues()
	{
        return this.flags.hasValues();
	}

	/**
	 * Same walk as getInheritedIndex, for key 1: 0 when no node up the chain has it.
	 */
	public final int getInheritedKeyOne()
	{
		StyleNode thisPtr = this;
        
		while (!thisPtr.flags.has(1))
		{
			if (!(null != thisPtr.parent)) 
			{
				return 0;
			} 
			else 
			{
				thisPtr = thisPtr.parent;
			}
		}

		return thisPtr.flags.get(1).asInt();
	}

	/**
	 * Same walk for key 2, returning 0 when the whole parent chain lacks it.
	 */
	public final int getInheritedKeyTwo()
	{
		StyleNode thisPtr = this;
        
		while (!thisPtr.flags.has(2))
		{
			if (!(null != thisPtr.parent)) 
			{
				return 0;
			}
			else
			{
				thisPtr = thisPtr.parent;
			}
		}

		return thisPtr.flags.get(2).asInt();
	}
}
