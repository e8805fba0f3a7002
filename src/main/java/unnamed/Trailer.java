/*
 * Style node with an enabled flag in slot 1, a count in slot 2 and a Stamp2 child stored as a bag
 * in slot 3, each resolved through the parent chain. encode() folds a changed child into slot 3
 * before building, and parse() drops the cached child so it reloads from the new bag.
 */
package unnamed;

public class Trailer implements Styled {
    
    private Stamp2 child;
    
    private Trailer parent;
	protected Context2 context = Context2.defaultContext();
    private Slot holder;
    private Bits flags;
    
    public Trailer() { holder = new Slot(); flags = new Bits(); }
    public Trailer(PropertyBag pb) { holder = new Slot(pb); flags = new Bits(pb); }

    private boolean hasDeep() { return flags.has(3) || child != null && child.isSet() || parent != null && parent.hasDeep(); }
    
    public final void setFlag(boolean v) { flags.put(1, PropertyBag.Booleans.of(v, context)); }
    public final void setCount(int v) { flags.put(2, PropertyBag.Values.of(v, context)); }
	
    public final PropertyBag encode(Context2 cox) {
    	if (child != null && child.isSet()) flags.put(3, child.encode(cox));
    	if (flags.isSet()) return holder.set(flags.build(cox));
		return holder.get(); }
	
    @Override public final void parse(PropertyBag pb, Context2 cox) {
		child = null;
    	holder.set(pb);
    	flags.load(holder.get()); }
    
    /**
     * Loaded from slot 3, else taken as the parent's instance when an ancestor has a child, else
     * loaded from an empty bag; cached until the next parse().
     */
    public final Stamp2 getChild() {
        if (this.child == null) {
        	if (flags.has(3)) child = PropertyBag.StyleLoader.load(Stamp2.class, flags.get(3), context); 
        	else if (parent != null && parent.hasDeep()) child = parent.getChild();
            else child = PropertyBag.StyleLoader.load(Stamp2.class, PropertyBag.StyleDefaults.empty(), context); }
        return child; }
    
    /**
     * Walks to the nearest node holding slot 1; if none does the result is true, so an unset flag
     * reads as enabled.
     */
    public final boolean isEnabled() { 
    	Trailer tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(1); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return true;

    	return PropertyBag.StyleLoader.toBoolean(tAttr.flags.get(1)); }
    
    public final boolean hasEnabled() { return flags.has(1) || parent != null && parent.hasEnabled(); }
    
    /**
     * Example: with slot 2 holding 4 on the parent and absent here, the result is 4; absent
     * everywhere it is 0.
     */
    public final int getCount() {
    	Trailer tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(2); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return 0;

    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(2)); }
    
    public final boolean hasCount() { return flags.has(2) || parent != null && parent.hasCount(); }
    /**
     * A changed child makes the node set even when none of its own slots were written.
     */
    public final boolean isSet() { return child != null && child.isSet() || flags.isSet(); }
}
