/*
 * Style node with an integer type in slot 1 and a nested Stamp2 child stored as a bag in slot 2,
 * both resolved through the parent chain like the other nodes.
 */
package unnamed;

public class Header implements Styled {
    
    private Stamp2 child;
    
    private Header parent;
	protected Context2 context = Context2.defaultContext();
    private Slot holder;
    private Bits flags;
    
    public Header() { holder = new Slot(); flags = new Bits(); }
    public Header(PropertyBag pb) { holder = new Slot(pb); flags = new Bits(pb); }

    /**
     * Lets getChild() borrow an ancestor's child when one exists anywhere up the chain.
     */
    private boolean hasDeep() { return flags.has(2) || child != null && child.isSet() || parent != null && parent.hasDeep(); }
	
    /**
     * The child is encoded into slot 2 before building so its edits are kept.
     */
    public final PropertyBag encode(Context2 cox) {
    	if (child != null && child.isSet()) flags.put(2, child.encode(cox));
    	if (flags.isSet()) return holder.set(flags.build(cox));
		return holder.get(); }
	
    @Override public final void parse(PropertyBag pb, Context2 cox) {
		child = null;
    	holder.set(pb);
    	flags.load(holder.get()); }
    
    /**
     * Writes slot 1, the slot read by type() and hasType().
     */
    public final void setType(int v) {
        flags.put(1, PropertyBag.Values.of(v, context)); }
    
    public final Stamp2 getChild() {
        if (this.child == null) {
        	if (flags.has(2)) child = PropertyBag.StyleLoader.load(Stamp2.class, flags.get(2), context); 
        	else if (parent != null && parent.hasDeep()) child = parent.getChild();
            else child = PropertyBag.StyleLoader.load(Stamp2.class, PropertyBag.StyleDefaults.empty(), context); }
        return child; }
    
    public final boolean isSet() { return child != null && child.isSet() || flags.isSet(); }
    public final boolean hasType() { return flags.has(1) || parent != null && parent.hasType(); }

    /**
     * Unlike the other getters, the default at the root is 16, not 0.
     */
    public final int type() {
    	Header tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(1); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return 16;
    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(1)); }
}
