/*
 * A style node whose values live in a Slot and whose overrides live in Bits, which are loaded from
 * those values. Integer keys 1, 2 and 3 can be set here as overrides. They are read back by
 * walking up the parent chain to the nearest node that holds the key. resolveValue builds new
 * values from the overrides whenever any are set.
 */
package unnamed;

public class StyleNode implements Styled {
	private StyleNode parent;
    protected Context2 defaults = Context2.defaultContext();
    private Slot values;
    private Bits flags;
	
	public StyleNode()
	{
        values = new Slot();
        flags = new Bits();
	}
	
	public StyleNode(PropertyBag value)
	{
        values = new Slot(value);
        flags = new Bits(value);		
	}
	
	public final int getInheritedIndex()
	{
		// For example, if this node lacks key 3 and its parent holds it, the parent's value is
		// converted and returned. If no node in the chain holds the key, the result is 0.
		StyleNode node = this;
		// walk up the parents until one has key 3 set
		while (!node.flags.has(3)) {
			if (node.parent == null) 
			{
				return 0;
			}
			node = node.parent;            
		}
		return PropertyBag.StyleLoader.toInt(node.flags.get(3));		
	}

	
	/**
	 * With overrides present, their built form replaces the values and is returned; otherwise the
	 * current values are returned unchanged.
	 */
	public final PropertyBag resolveValue(Context2 key)
	{
		PropertyBag result;
        if (this.flags.isSet())
        {
            // Builds the overrides with the given context, passes them to the slot's set, and
            // returns whatever set returns.
            result = this.values.set(this.flags.build(key));
        }
        else
        {
            result = values.get();
        }
        return result;
	}


	@Override
	public final void parse(PropertyBag value, Context2 key)
	{
		// The order matters: the flags are reloaded from the bag just stored, so after parse they
		// reflect the new value.
		this.values.set(value);
        this.flags.load(this.values.get());
	}

	
	public final void setKeyOne(int s0key)
	{
        // Each key setter converts the int with this node's default context before storing it.
        this.flags.put(1, PropertyBag.Values.of(s0key, this.defaults));
	}

	public final void setKeyTwo(int s1key)
	{
        this.flags.put(2, PropertyBag.Values.of(s1key, this.defaults));
	}

	public final void setKeyThree(int s2key)
	{
        this.flags.put(3, PropertyBag.Values.of(s2key, this.defaults));
	}

	public final boolean hasValues()
	{
        // This is the same condition that makes resolveValue rebuild its values.
        return this.flags.isSet();
	}

	public final int getInheritedKeyOne()
	{
		StyleNode node = this;
        
		while (!node.flags.has(1))
		{
			if (!(null != node.parent)) 
			{
				return 0;
			} 
			else 
			{
				node = node.parent;
			}
		}

		return PropertyBag.StyleLoader.toInt(node.flags.get(1));
	}

	public final int getInheritedKeyTwo()
	{
		StyleNode node = this;
        
		while (!node.flags.has(2))
		{
			if (!(null != node.parent)) 
			{
				return 0;
			}
			else
			{
				node = node.parent;
			}
		}

		return PropertyBag.StyleLoader.toInt(node.flags.get(2));
	}
}
