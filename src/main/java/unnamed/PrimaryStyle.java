package unnamed;

/**
 * The primary style of a StyleHolder, and the record that the other style parts are: read from
 * its bag, with the values put since built into a new bag.
 */
public class PrimaryStyle implements Styled {
    private final Slot holder = new Slot();
    private final Bits flags = new Bits();

    @Override public final void parse(PropertyBag pb, Context2 cox) { holder.set(pb); flags.load(holder.get()); }
    public final boolean hasValue() { return flags.isSet(); }
    public final PropertyBag resolve(Context2 cox) { return flags.isSet() ? holder.set(flags.build(cox)) : holder.get(); }
}
