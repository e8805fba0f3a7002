package unnamed;

/**
 * The view of a label panel's items, of which an item can be taken out.
 */
public interface LabelItemsView {
    int getChildCount();

    void removeItem(int index);
}
