package unnamed;

/**
 * The plain wrapper: it only holds the item.
 */
public final class ItemWrapper<t> extends ItemWrapperBase<t> {
    public ItemWrapper(t item) {
        super(item);
    }
}
