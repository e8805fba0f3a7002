package unnamed;

/**
 * One tag of a tag set, kept as the bag it was read from.
 */
public class Item2 implements Styled {
    private PropertyBag bag = PropertyBag.StyleDefaults.empty();

    @Override
    public void parse(PropertyBag pb, Context2 cox) {
        bag = pb;
    }

    public PropertyBag value(Context2 cox) {
        return PropertyBag.Values.copy(bag, cox);
    }
}
