package unnamed;

public class ExtensionHolder implements Styled {
	private PrimaryProps primaryProps;
	private TaskRunner secondaryProps;
	private ExtensionHolder parent;
	protected Context2 defaults;
	private Slot fieldSet;
	private Bits extensionSet;

	public ExtensionHolder() {
		this.defaults = Context2.getDefault();
		this.fieldSet = new Slot();
		this.extensionSet = new Bits();
	}

	public ExtensionHolder(PropertyBag base) {
		this.defaults = Context2.getDefault();
		this.fieldSet = new Slot(base);
		this.extensionSet = new Bits(base);
	}

	public final PropertyBag build(Context2 context) {
		if (this.primaryProps != null && this.primaryProps.isPresent()) {
			this.extensionSet.set(1, this.primaryProps.build(context));
		}

		if (this.secondaryProps != null && this.secondaryProps.isPresent()) {
			this.extensionSet.set(2, this.secondaryProps.build(context));
		}

		return !this.extensionSet.isPresent() ? this.fieldSet.current()
				: this.fieldSet.merge(this.extensionSet.build(context));
	}

	@Override
	public final void apply(PropertyBag base, Context2 context) {
		this.primaryProps = null;
		this.secondaryProps = null;
		this.fieldSet.merge(base);
		this.extensionSet.load(this.fieldSet.current());
	}

	public final boolean isPresent() {
		return (this.primaryProps != null && this.primaryProps.isPresent())
				|| (this.secondaryProps != null && this.secondaryProps.isPresent())
				|| this.extensionSet.isPresent();
	}

	public final boolean hasSecondaryExtension() {
		return this.extensionSet.has(2)
				|| (this.secondaryProps != null && this.secondaryProps.isPresent())
				|| (this.parent != null && this.parent.hasSecondaryExtension());
	}

	public final PrimaryProps getPrimary() {
		if (this.primaryProps == null) {
			if (this.extensionSet.has(1)) {
				this.primaryProps = PropertyBag.StyleLoader
						.create(PrimaryProps.class, this.extensionSet.get(1), this.defaults);
			} else if (this.parent != null && this.parent.hasPrimary()) {
				this.primaryProps = this.parent.getPrimary();
			} else {
				this.primaryProps = PropertyBag.StyleLoader
						.create(PrimaryProps.class, PropertyBag.StyleDefaults.get(), this.defaults);
			}
		}

		return this.primaryProps;
	}

	public final boolean hasPrimary() {
		return this.extensionSet.has(1)
				|| (this.primaryProps != null && this.primaryProps.isPresent())
				|| (this.parent != null && this.parent.hasPrimary());
	}

	public final TaskRunner getSecondary() {
		if (this.secondaryProps == null) {
			if (this.extensionSet.has(2)) {
				this.secondaryProps = PropertyBag.StyleLoader
						.create(TaskRunner.class, this.extensionSet.get(2), this.defaults);
			} else if (this.parent != null && this.parent.hasSecondaryExtension()) {
				this.secondaryProps = this.parent.getSecondary();
			} else {
				this.secondaryProps = PropertyBag.StyleLoader
						.create(TaskRunner.class, PropertyBag.StyleDefaults.get(), this.defaults);
			}
		}

		return this.secondaryProps;
	}
}
