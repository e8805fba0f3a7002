/*
 * Presents a layered style as two parts, primary and secondary, each taken from its bundle slot,
 * from the parent or from empty defaults. parse replaces the stored property bag and drops any
 * loaded style objects. The getters then load those objects lazily and keep them. resolve writes
 * each loaded style's resolved bag back into its slot and rebuilds the stored bag from the bundle.
 */
package unnamed;

/**
 * 此類別是一個具有多層繼承樣式結構的假容器
 * 提供樣式屬性對外存取的界面，並隱藏詳細的繼承結構與實做
 */
public class StyleHolder implements Styled {

	private PrimaryStyle primaryStyle;
	private SecondaryStyle secondaryStyle;

	protected Context2 defaultKey = Context2.defaultContext();
	
	private StyleHolder parentStyle;

	private Slot resolvedStyle;

	// slot 1 holds the primary style, slot 2 the secondary style
	private Bits styleBundle;


	public StyleHolder() {
		this.resolvedStyle = new Slot();

		this.styleBundle = new Bits();
	}

	public StyleHolder(final PropertyBag v) {
		this.resolvedStyle = new Slot(v);

		this.styleBundle = new Bits(v);
	}

	/**
	 * Only styles whose hasValue holds are written back; if nothing in the bundle is set, the last
	 * stored bag is returned unchanged.
	 */
	public final PropertyBag resolve(final Context2 local) {
		
		if (primaryStyle != null && primaryStyle.hasValue()) {
			styleBundle.put(1, primaryStyle.resolve(local));
		}
		
		if (secondaryStyle != null && secondaryStyle.hasValue()) {
			styleBundle.put(2, secondaryStyle.resolve(local));
		}

		PropertyBag result;
		
		if (this.styleBundle.isSet()) {
			result = this.resolvedStyle.set(styleBundle.build(local));
		} else {
			result = this.resolvedStyle.get();
		}

		return result;
	}

	@Override
	public final void parse(final PropertyBag v, final Context2 local) {
		// Cleared so the next getPrimary or getSecondary reloads from the new bundle instead of
		// returning the old objects.
		primaryStyle = null;
		secondaryStyle = null;
		
		this.resolvedStyle.set(v);
		this.styleBundle.load(this.resolvedStyle.get() );
	}

	/**
	 * Walks the parent chain, so a primary anywhere above counts; hasValue, by contrast, ignores
	 * the parent.
	 */
	public final boolean hasPrimary() {

		return  this.styleBundle.has(1) ||
				(this.primaryStyle != null && this.primaryStyle.hasValue()) ||
				(this.parentStyle == null ? false : this.parentStyle.hasPrimary());
	}

	public final boolean hasValue() {

		return  ((this.primaryStyle != null && this.primaryStyle.hasValue() ||
				(this.secondaryStyle != null && this.secondaryStyle.hasValue()) || 
				(this.styleBundle.isSet())));
	}

	/**
	 * Loaded lazily from bundle slot 2, else taken from the parent, else built from the defaults.
	 * The result is kept until parse clears it. A style inherited from the parent is the parent's
	 * own object.
	 */
	public final SecondaryStyle getSecondary() {
		if (secondaryStyle == null) {
			if (styleBundle.has(2)) {
				secondaryStyle = PropertyBag.StyleLoader.load(SecondaryStyle.class, styleBundle.get(2), defaultKey);
			} else if (this.parentStyle != null && this.parentStyle.hasSecondary()) {
				secondaryStyle = this.parentStyle.getSecondary();
			} else {
				secondaryStyle = PropertyBag.StyleLoader.load(SecondaryStyle.class, PropertyBag.StyleDefaults.empty(), defaultKey);
			}
		}

		return this.secondaryStyle;
	}

	public final boolean hasSecondary() {

		return  this.styleBundle.has(2) ||
				(this.secondaryStyle != null && this.secondaryStyle.hasValue()) ||
				(this.parentStyle == null ? false : this.parentStyle.hasSecondary());
	}

	public final PrimaryStyle getPrimary() {
		if (primaryStyle == null) {
			if (styleBundle.has(1)) {
				primaryStyle = PropertyBag.StyleLoader.load(PrimaryStyle.class, styleBundle.get(1), defaultKey);
			} else if (this.parentStyle != null && this.parentStyle.hasPrimary()) {
				// As with the secondary style, an inherited primary is the parent's own object, so
				// changes to it show in the parent.
				primaryStyle = this.parentStyle.getPrimary();
			}else {
				primaryStyle = PropertyBag.StyleLoader.load(PrimaryStyle.class, PropertyBag.StyleDefaults.empty(), defaultKey);
			}
		}

		return this.primaryStyle;
	}
}
