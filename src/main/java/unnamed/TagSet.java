/*
 * Style node holding a repeated list of Item2 values in slot 1 (through the nested Tags), a Stamp2
 * child in slot 8, and scalar settings in slots 2 to 7. Scalar getters find the nearest node in
 * the parent chain holding their slot and otherwise return a per-field default: count -1, version
 * 1, level 3, active true, and the flag and locked both false. encode() writes the changed list
 * and child into their slots before building, and parse() drops both cached objects.
 */
package unnamed;

import java.util.Collection;

public class TagSet implements Styled {
    
    private Stamp2 child;

    private Tags tagList;
    
	private TagSet parent;
	protected Context2 context = Context2.defaultContext();
    private Slot holder;
    private Bits flags;
    
    public TagSet() { holder = new Slot(); flags = new Bits(); }
    public TagSet(PropertyBag pb) { holder = new Slot(pb); flags = new Bits(pb); }

    /**
     * setFlag writes slot 3, the slot read by isEnabled() and hasEnabled().
     */
    public final void setFlag(boolean v) { flags.put(3, PropertyBag.Booleans.of(v, context)); }
    public final void setActive(boolean v) { flags.put(4, PropertyBag.Booleans.of(v, context)); }
    public final void setLocked(boolean v) { flags.put(7, PropertyBag.Booleans.of(v, context)); }
    public final void setCount(int v) { flags.put(2, PropertyBag.Values.of(v, context)); }
    public final void setVersion(int v) { flags.put(5, PropertyBag.Values.of(v, context)); }
    public final void setLevel(int v) { flags.put(6, PropertyBag.Values.of(v, context)); }
	
    /**
     * The list and child are encoded first so the build sees their changes.
     */
    public final PropertyBag encode(Context2 cox) {
    	if (tagList != null && tagList.isSet()) flags.put(1, tagList.encode(cox));
    	if (child != null && child.isSet()) flags.put(8, child.encode(cox));
    	if (flags.isSet()) return holder.set(flags.build(cox));
		return holder.get(); }
	
    @Override public final void parse(PropertyBag pb, Context2 cox) {
		tagList = null;
		child = null;
    	holder.set(pb);
    	flags.load(holder.get()); }
    
    public final boolean isLocked() { 
    	TagSet tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(7); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return false;
    	
    	return PropertyBag.StyleLoader.toBoolean(tAttr.flags.get(7)); }
    
    /**
     * Loaded from slot 8, else taken as the parent's instance when an ancestor has a child, else
     * loaded from an empty bag; cached until the next parse().
     */
    public final Stamp2 getChild() {
        if (this.child == null) {
        	if (flags.has(8)) child = PropertyBag.StyleLoader.load(Stamp2.class, flags.get(8), context); 
        	else if (parent != null && parent.hasDeep()) child = parent.getChild();
            else child = PropertyBag.StyleLoader.load(Stamp2.class, PropertyBag.StyleDefaults.empty(), context); }
        return child; }
    
    public final boolean hasDeep() { return flags.has(8) || child != null && child.isSet() || parent != null && parent.hasDeep(); }
    public final boolean isEnabled() { 
    	TagSet tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(3); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return false;

    	return PropertyBag.StyleLoader.toBoolean(tAttr.flags.get(3)); }
    
    public final boolean hasEnabled() { return flags.has(3) || parent != null && parent.hasEnabled(); }
    /**
     * Same three-way resolution as getChild() but for slot 1; a list borrowed from the parent is
     * the parent's own Tags object.
     */
    public final Tags getTags() {
        if (this.tagList == null) {
        	if (flags.has(1)) tagList = PropertyBag.StyleLoader.load(Tags.class, flags.get(1), context); 
        	else if (parent != null && parent.hasTags()) tagList = parent.getTags();
            else tagList = PropertyBag.StyleLoader.load(Tags.class, PropertyBag.StyleDefaults.empty(), context); }
        return tagList; }
    
    public final boolean hasTags() { return flags.has(1) || tagList != null && tagList.isSet() || parent != null && parent.hasTags(); }
    /**
     * Example: with slot 2 absent here and on every ancestor, the walk ends at the root and
     * returns -1 rather than the 0 that the other count getters return.
     */
    public final int getCount() {
    	TagSet tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(2); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return -1;

    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(2)); }
    
    public final boolean hasCount() { return flags.has(2) || parent != null && parent.hasCount(); }
    public final boolean isActive() { 
    	TagSet tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(4); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return true;

    	return PropertyBag.StyleLoader.toBoolean(tAttr.flags.get(4)); }
    
    public final boolean hasActive() { return flags.has(4) || parent != null && parent.hasActive(); }
    public final int getVersion() {
    	TagSet tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(5); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return 1;

    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(5)); }
    
    public final boolean hasVersion() { return flags.has(5) || parent != null && parent.hasVersion(); }
    public final int getLevel() {
    	TagSet tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(6); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return 3;

    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(6)); }
    
    public final boolean hasLevel() { return flags.has(6) || parent != null && parent.hasLevel(); }
    public final boolean hasLocked() { return flags.has(7) || parent != null && parent.hasLocked(); }

    public final boolean isSet() { return tagList != null && tagList.isSet() || child != null && child.isSet() || flags.isSet(); }
    
	/**
	 * Wraps a Repeated list of bags; it counts as set only when the list changed, and encode()
	 * rebuilds the bag only then.
	 */
	public static class Tags implements Styled {
		protected Context2 context = Context2.defaultContext();
	    private Slot holder;
	    private Repeated repeated;

	    public Tags() { holder = new Slot(); repeated = new Repeated(context); }
	    public Tags(PropertyBag pb) { holder = new Slot(pb); repeated = new Repeated(pb, context); }

	    public final PropertyBag encode(Context2 cox) { return repeated.changed ? holder.set(repeated.build(cox)) : holder.get(); }
	    @Override public final void parse(PropertyBag pb, Context2 cox) {
	    	holder.set(pb);
	    	repeated.load(holder.get(), cox); }
	    
	    // only items that produce a present value are stored
	    public final void setAll(Iterable<Item2> items) {
	    	// The list is cleared first, so the call replaces the contents rather than appending;
	    	// each item's value is taken in this object's context.
	    	PropertyBag pb;
	    	repeated.clear();
	    	for(Item2 item : items)
	    		if (PropertyBag.StyleDefaults.isPresent(pb = item.value(context)))
	    			repeated.add(pb); }
	    
	    /**
	     * Empties the given collection and refills it with one Item2 loaded from each stored
	     * entry, in list order; an empty list leaves the collection empty.
	     */
	    public final void collectAll(Collection<Item2> c) {
	    	c.clear();
	    	for(int i = 0, count = repeated.items.size(); i < count; i++) 
	    		c.add(PropertyBag.StyleLoader.load(Item2.class, repeated.get(i), context)); }
	    
	    public final boolean isSet() { return repeated.changed; }
	}
}
