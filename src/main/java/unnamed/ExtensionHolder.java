/*
 * Holds two optional property groups, a PrimaryProps and a TaskRunner, on top of a base
 * PropertyBag. parse loads the bag into fieldSet and extensionSet and drops the cached groups. The
 * getters then lazily build each group from extensionSet key 1 or 2, from the parent, or from
 * empty defaults. build writes resolved groups back under those keys before producing the result
 * bag.
 */
package unnamed;

public class ExtensionHolder implements Styled {
	private PrimaryProps primaryProps;
	private TaskRunner secondaryProps;
	private ExtensionHolder parent;
	protected Context2 defaults;
	private Slot fieldSet;
	private Bits extensionSet;

	public ExtensionHolder() {
		this.defaults = Context2.defaultContext();
		this.fieldSet = new Slot();
		this.extensionSet = new Bits();
	}

	public ExtensionHolder(PropertyBag base) {
		this.defaults = Context2.defaultContext();
		this.fieldSet = new Slot(base);
		this.extensionSet = new Bits(base);
	}

	public final PropertyBag build(Context2 context) {
		// Groups without a value leave keys 1 and 2 as they are; if nothing is set, the stored bag
		// is returned as is instead of rebuilt.
		if (this.primaryProps != null && this.primaryProps.hasValue()) {
			this.extensionSet.put(1, this.primaryProps.resolve(context));
		}

		if (this.secondaryProps != null && this.secondaryProps.hasValue()) {
			this.extensionSet.put(2, this.secondaryProps.resolve(context));
		}

		return !this.extensionSet.isSet() ? this.fieldSet.get()
				: this.fieldSet.set(this.extensionSet.build(context));
	}

	@Override
	public final void parse(PropertyBag base, Context2 context) {
		// Clearing the caches makes the next getPrimary or getSecondary read the newly loaded bag
		// rather than the old group.
		this.primaryProps = null;
		this.secondaryProps = null;
		this.fieldSet.set(base);
		this.extensionSet.load(this.fieldSet.get());
	}

	public final boolean isPresent() {
		return (this.primaryProps != null && this.primaryProps.hasValue())
				|| (this.secondaryProps != null && this.secondaryProps.hasValue())
				|| this.extensionSet.isSet();
	}

	/**
	 * Checks this holder first, then walks up the parent chain.
	 */
	public final boolean hasSecondaryExtension() {
		return this.extensionSet.has(2)
				|| (this.secondaryProps != null && this.secondaryProps.hasValue())
				|| (this.parent != null && this.parent.hasSecondaryExtension());
	}

	public final PrimaryProps getPrimary() {
		// The result is cached, so a group taken from the parent is the parent's own object until
		// parse clears it.
		if (this.primaryProps == null) {
			if (this.extensionSet.has(1)) {
				this.primaryProps = PropertyBag.StyleLoader
						.load(PrimaryProps.class, this.extensionSet.get(1), this.defaults);
			} else if (this.parent != null && this.parent.hasPrimary()) {
				this.primaryProps = this.parent.getPrimary();
			} else {
				this.primaryProps = PropertyBag.StyleLoader
						.load(PrimaryProps.class, PropertyBag.StyleDefaults.empty(), this.defaults);
			}
		}

		return this.primaryProps;
	}

	public final boolean hasPrimary() {
		return this.extensionSet.has(1)
				|| (this.primaryProps != null && this.primaryProps.hasValue())
				|| (this.parent != null && this.parent.hasPrimary());
	}

	public final TaskRunner getSecondary() {
		if (this.secondaryProps == null) {
			if (this.extensionSet.has(2)) {
				this.secondaryProps = PropertyBag.StyleLoader
						.load(TaskRunner.class, this.extensionSet.get(2), this.defaults);
			} else if (this.parent != null && this.parent.hasSecondaryExtension()) {
				this.secondaryProps = this.parent.getSecondary();
			} else {
				this.secondaryProps = PropertyBag.StyleLoader
						.load(TaskRunner.class, PropertyBag.StyleDefaults.empty(), this.defaults);
			}
		}

		return this.secondaryProps;
	}
}
