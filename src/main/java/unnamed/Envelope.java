/*
 * Top-level style node holding a Header, a Body, a Trailer and a TagSet as nested bags in slots 1
 * to 4, and an integer type in slot 5. create() makes a default bag and a new context and parses
 * the bag into a fresh instance. The getters then load each part lazily, and build() writes
 * changed parts back into their slots and returns the resulting bag.
 */
package unnamed;

public class Envelope implements Styled
{
    private Header header;
    private Body meta;
    private Trailer footer;
    private TagSet tags;
        
    // values not set on this instance are looked up along the parent chain
    private Envelope parent;
    protected Context2 context = Context2.defaultContext();

    private Slot holder;
    private Bits flags;
    
    public Envelope() { holder = new Slot(); flags = new Bits(); }
    public Envelope(PropertyBag pb) { holder = new Slot(pb); flags = new Bits(pb); }

    /**
     * The context is assigned before parse() so that parts loaded and values set afterwards use
     * the new context rather than the default one.
     */
    public static Envelope create() {
    	PropertyBag pb = PropertyBag.StyleDefaults.createDefault();
    	Context2 context = Context2.newContext();
    	Envelope result = Context2.newInstance(Envelope.class);
    	result.context = context;
    	result.parse(pb, result.context);
    	return result;
    }
    
    /**
     * Each test is true when the slot is stored here, a changed part is cached, or an ancestor has
     * it; the getters use it to decide whether to borrow the parent's part.
     */
    private boolean hasHeader() { return flags.has(1) || header != null && header.isSet() || parent != null && parent.hasHeader(); }
    private boolean hasMeta() { return flags.has(2) || meta != null && meta.isSet() || parent != null && parent.hasMeta(); }
    private boolean hasFooter() { return flags.has(3) || footer != null && footer.isSet() || parent != null && parent.hasFooter(); }
    
    /**
     * Resets the four cached parts so they reload from the new bag.
     */
    @Override public final void parse(PropertyBag pb, Context2 cox) { header = null; meta = null; footer = null; tags = null; holder.set(pb); flags.load(holder.get()); }
    /**
     * Copies only the stored bag, so changes made through setters or through the parts reach it
     * only after build().
     */
    public final PropertyBag value(Context2 cox) { return PropertyBag.Values.copy(holder.get(), cox); }
    
    public final void setType(int v) { flags.put(5, PropertyBag.Values.of(v, context)); }
    /**
     * Without braces the else branches bind to the inner if, so all three branches run only while
     * header is null; the same holds in the three getters below.
     */
    public final Header getHeader() {
        if (this.header == null) if (flags.has(1)) header = PropertyBag.StyleLoader.load(Header.class, flags.get(1), context);
        else if (parent != null && parent.hasHeader()) header = parent.getHeader();
        else header = PropertyBag.StyleLoader.load(Header.class, PropertyBag.StyleDefaults.empty(), context);
        return header; }
    
    public final Body getMeta() {
        if (this.meta == null) if (flags.has(2)) meta = PropertyBag.StyleLoader.load(Body.class, flags.get(2), context);
        else if (parent != null && parent.hasMeta()) meta = parent.getMeta();
        else meta = PropertyBag.StyleLoader.load(Body.class, PropertyBag.StyleDefaults.empty(), context);
        return meta; }
    
    public final Trailer getFooter() {
        if (this.footer == null) if (flags.has(3)) footer = PropertyBag.StyleLoader.load(Trailer.class, flags.get(3), context);
        else if (parent != null && parent.hasFooter()) footer = parent.getFooter();
        else footer = PropertyBag.StyleLoader.load(Trailer.class, PropertyBag.StyleDefaults.empty(), context);
        return footer; }
    
    public final TagSet getTags() {
        if (this.tags == null) if (flags.has(4)) tags = PropertyBag.StyleLoader.load(TagSet.class, flags.get(4), context);
        else if (parent != null && parent.hasTags()) tags = parent.getTags();
        else tags = PropertyBag.StyleLoader.load(TagSet.class, PropertyBag.StyleDefaults.empty(), context);
        return tags; }
    
    public final boolean hasTags() { return flags.has(4) || tags != null && tags.isSet() || parent != null && parent.hasTags(); }

	/**
	 * Changed parts are written into slots 1 to 4 before the flags are built, so the returned bag
	 * includes edits made on the objects the getters returned.
	 */
	public final PropertyBag build() {
    	final Context2 cox = context;
        if (header != null && header.isSet()) flags.put(1, header.encode(cox));
        if (meta != null && meta.isSet()) flags.put(2, meta.encode(cox));
        if (footer != null && footer.isSet()) flags.put(3, footer.encode(cox));
        if (tags != null && tags.isSet()) flags.put(4, tags.encode(cox));
    	if (flags.isSet()) holder.set(flags.build(cox)); else holder.get();
        return holder.get(); }

	/**
	 * Reads slot 5 from the nearest node that holds it; returns 0 when none does.
	 */
	public final int type() {
    	Envelope tAttr; 
    	
    	for(tAttr = this; !tAttr.flags.has(5); tAttr = tAttr.parent)
    		if (tAttr.parent == null) return 0;

    	return PropertyBag.StyleLoader.toInt(tAttr.flags.get(5)); }
}
