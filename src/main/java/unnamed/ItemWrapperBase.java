package unnamed;

/**
 * Holds one item of a WrapperListBase.
 */
public abstract class ItemWrapperBase<t> {
    public final t item;

    protected ItemWrapperBase(t item) {
        this.item = item;
    }
}
