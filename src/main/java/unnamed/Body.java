/*
 * Holds a style node whose values live in numbered slots of a Bits set backed by a Slot. It has
 * two nested kinds, Stamp and Chunk, plus a Stamp2 child, stored as nested bags in slots 2, 3 and
 * 4, and a size in slot 1. Scalar getters walk the parent chain to the first node holding their
 * slot and return a fixed default at the root. Sub-object getters load lazily from this node's
 * slot, borrow the parent's instance, or fall back to an empty bag. encode() folds changed
 * sub-objects back into their slots before building, and parse() drops the cached sub-objects so
 * they reload from the new bag.
 */
package unnamed;

public class Body implements Styled {

    /**
     * Cached Stamp2 for slot 4; it is null until getChild() resolves it, and parse() resets it to
     * null.
     */
    private Stamp2 child;
    private Stamp stamp;
    private Chunk chunk;
    
    /**
     * Next node consulted when a slot is missing here; null marks the root, where getters return
     * their defaults.
     */
    private Body parent;
	protected Context2 context = Context2.defaultContext();
    private Slot holder;
    private Bits flags;
    
    public static class Stamp implements Styled
    {
        private Stamp parent;
    	protected Context2 context = Context2.defaultContext();
        private Slot holder;
        private Bits flags;
        
        public Stamp() { holder = new Slot(); flags = new Bits(); }
        public Stamp(PropertyBag pb) { holder = new Slot(pb); flags = new Bits(pb); }

        /**
         * Slot 1 holds the flag read by isEnabled() and slot 2 the count read by getCount().
         */
        public final void setFlag(boolean v) { flags.put(1, PropertyBag.Booleans.of(v, context)); }
        public final void setCount(int v) { flags.put(2, PropertyBag.Values.of(v, context)); }
        
		public final PropertyBag encode(Context2 cox) {
        	if (flags.isSet()) return holder.set(flags.build(cox));
    		return holder.get(); }
    	
        @Override public final void parse(PropertyBag pb, Context2 cox) {
        	holder.set(pb);
        	flags.load(holder.get()); }
        
        /**
         * Walks up from this node to the first one holding slot 1; if the root also lacks it the
         * answer is true, so an unset flag reads as enabled.
         */
        public final boolean isEnabled() { 
        	Stamp tAttr; 
        	
        	for(tAttr = this; !tAttr.flags.has(1); tAttr = tAttr.parent)
        		if (tAttr.parent == null) return true;

        	return PropertyBag.StyleLoader.toBoolean(tAttr.flags.get(1)); }
        
        /**
         * True if slot 1 is stored here or on any ancestor, the same test isEnabled() uses to
         * choose between a stored value and its default.
         */
        public final boolean hasEnabled() { return flags.has(1) || parent != null && parent.hasEnabled(); }
        
        public final int getCount() {
        	Stamp tAttr; 
        	
        	for(tAttr = this; !tAttr.flags.has(2); tAttr = tAttr.parent)
        		if (tAttr.parent == null) return 0;

        	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(2)); }
        
        public final boolean hasCount() { return flags.has(2) || parent != null && parent.hasCount(); }

        public final boolean isSet() { return  flags.isSet(); }
    }
    
    /**
     * Same layout as Stamp but with the slots swapped: here slot 1 is the count and slot 2 the
     * flag, and an unset flag reads as false.
     */
    public static class Chunk implements Styled {
        
        private Chunk parent;
    	protected Context2 context = Context2.defaultContext();
        private Slot holder;
        private Bits flags;
        
        public Chunk() { holder = new Slot(); flags = new Bits(); }
        public Chunk(PropertyBag pb) { holder = new Slot(pb); flags = new Bits(pb); }

        public final void setFlag(boolean v) { flags.put(2, PropertyBag.Booleans.of(v, context)); }
        public final void setCount(int v) { flags.put(1, PropertyBag.Values.of(v, context)); }
        
    	public final PropertyBag encode(Context2 cox) {
        	if (flags.isSet()) return holder.set(flags.build(cox));
    		return holder.get(); }
    	
        @Override public final void parse(PropertyBag pb, Context2 cox) {
        	holder.set(pb);
        	flags.load(holder.get()); }
        
        public final int getCount() {
        	Chunk tAttr; 
        	
        	for(tAttr = this; !tAttr.flags.has(1); tAttr = tAttr.parent)
        		if (tAttr.parent == null) return 0;

        	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(1)); }
        
        public final boolean hasCount() { return flags.has(1) || parent != null && parent.hasCount(); }
        public final boolean getFlag() { 
        	Chunk tAttr; 
        	
        	for(tAttr = this; !tAttr.flags.has(2); tAttr = tAttr.parent)
        		if (tAttr.parent == null) return false;

        	return PropertyBag.StyleLoader.toBoolean(tAttr.flags.get(2)); }
        
        public final boolean hasFlag() { return flags.has(2) || parent != null && parent.hasFlag(); }

        public final boolean isSet() { return  flags.isSet(); }
    }
    
    public Body() { holder = new Slot(); flags = new Bits(); }
    public Body(PropertyBag pb) { holder = new Slot(pb); flags = new Bits(pb); }

    /**
     * True when slot 4 is stored, a changed child is cached, or an ancestor says so; getChild()
     * uses this to decide whether to borrow the parent's child.
     */
    private boolean hasDeep() { return flags.has(4) || child != null && child.isSet() || parent != null && parent.hasDeep(); }
    
    public final void setSize(int v) { flags.put(1, PropertyBag.Values.of(v, context)); }
	
    /**
     * Sub-objects are encoded into slots 2 to 4 first so the build below includes their changes;
     * if nothing is set, the stored bag is returned as it is.
     */
    public final PropertyBag encode(Context2 cox) {
    	if (stamp != null && stamp.isSet()) flags.put(2, stamp.encode(cox));
    	if (chunk != null && chunk.isSet()) flags.put(3, chunk.encode(cox));
    	if (child != null && child.isSet()) flags.put(4, child.encode(cox));
    	if (flags.isSet()) return holder.set(flags.build(cox));
		return holder.get(); }
	
    /**
     * Cached sub-objects are dropped before the new bag is stored; otherwise the getters would
     * keep returning objects built from the old bag.
     */
    @Override public final void parse(PropertyBag pb, Context2 cox) {
		stamp = null;
		chunk = null;
		child = null;
    	holder.set(pb);
    	flags.load(holder.get()); }
    
    public final boolean hasChunk() { return flags.has(3) || chunk != null && chunk.isSet() || parent != null && parent.hasChunk(); }
    /**
     * Resolution order is this node's slot 4, then the parent's child if any ancestor has one,
     * else a Stamp2 loaded from an empty bag. The result is cached, so a borrowed child is the
     * same object the parent holds.
     */
    public final Stamp2 getChild() {
        if (this.child == null) {
        	if (flags.has(4)) child = PropertyBag.StyleLoader.load(Stamp2.class, flags.get(4), context); 
        	else if (parent != null && parent.hasDeep()) child = parent.getChild();
            else child = PropertyBag.StyleLoader.load(Stamp2.class, PropertyBag.StyleDefaults.empty(), context); }
        return child; }
    
    /**
     * Example: with no slot 1 here and a parent whose slot 1 holds 5, the loop steps once and
     * returns 5; if no ancestor holds it, the root returns 0.
     */
    public final int getSize() {
    	Body tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(1); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return 0;

    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(1)); }
    
    public final Stamp getStamp() {
        if (this.stamp == null) {
        	if (flags.has(2)) stamp = PropertyBag.StyleLoader.load(Stamp.class, flags.get(2), context); 
        	else if (parent != null && parent.hasStamp()) stamp = parent.getStamp();
            else stamp = PropertyBag.StyleLoader.load(Stamp.class, PropertyBag.StyleDefaults.empty(), context); }
        return stamp; }
    
    public final boolean hasStamp() { return flags.has(2) || stamp != null && stamp.isSet() || parent != null && parent.hasStamp(); }
    
    public final Chunk getChunk() {
        if (this.chunk == null) {
        	if (flags.has(3)) chunk = PropertyBag.StyleLoader.load(Chunk.class, flags.get(3), context); 
        	else if (parent != null && parent.hasChunk()) chunk = parent.getChunk();
            else chunk = PropertyBag.StyleLoader.load(Chunk.class, PropertyBag.StyleDefaults.empty(), context); }
        return chunk; }

    /**
     * Any changed sub-object or stored slot makes the node set, which is how encode() and an
     * enclosing node decide whether to rebuild.
     */
    public final boolean isSet() { return stamp != null && stamp.isSet() || chunk != null && chunk.isSet() || child != null && child.isSet() || flags.isSet(); }
}
