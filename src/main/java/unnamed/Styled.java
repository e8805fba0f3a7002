package unnamed;

/**
 * A style record that reads its values from a property bag.
 */
public interface Styled {
    void parse(PropertyBag pb, Context2 cox);
}
