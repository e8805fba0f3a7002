/*
 * Leaf style node with three scalar slots: kind in 1, count in 2 and a flag in 3. Each is read
 * through the parent chain, with a default at the root.
 */
package unnamed;

public class Stamp2 implements Styled {
    
    private Stamp2 parent;
	protected Context2 context = Context2.defaultContext();
    private Slot holder;
    private Bits flags;
    
    public Stamp2() { holder = new Slot(); flags = new Bits(); }
    public Stamp2(PropertyBag pb) { holder = new Slot(pb); flags = new Bits(pb); }

    public final void setFlag(boolean v) { flags.put(3, PropertyBag.Booleans.of(v, context)); }
    public final void setKind(int v) { flags.put(1, PropertyBag.Values.of(v, context)); }
    public final void setCount(int v) { flags.put(2, PropertyBag.Values.of(v, context)); }
	
    /**
     * Rebuilds the bag only when some slot was set; otherwise the stored bag is returned
     * unchanged.
     */
    public final PropertyBag encode(Context2 cox) {
    	if (flags.isSet()) return holder.set(flags.build(cox));
		return holder.get(); }
	
    /**
     * Holds no cached sub-objects, so parsing just stores the bag and reloads the slots.
     */
    @Override public final void parse(PropertyBag pb, Context2 cox) {
    	holder.set(pb);
    	flags.load(holder.get()); }
    
    public final int getCount() {
    	Stamp2 tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(2); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return 0;

    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(2)); }
    
    public final boolean hasCount() {  return flags.has(2) || parent != null && parent.hasCount(); }
    /**
     * Walks to the nearest node holding slot 3. Example: with the flag set true on the parent and
     * absent here the result is true; absent everywhere it is false.
     */
    public final boolean getFlag() {
    	Stamp2 tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(3); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return false;

    	return PropertyBag.StyleLoader.toBoolean(tAttr.flags.get(3)); }
    
    public final boolean hasFlag() { return flags.has(3) || parent != null && parent.hasFlag(); }
    public final int getKind() { 
    	Stamp2 tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(1); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return 0;

    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(1)); }

    public final boolean isSet() { return  flags.isSet(); }
}
