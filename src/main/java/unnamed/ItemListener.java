package unnamed;

/**
 * Hears the changes made to a list of items; Callback is told of inserts and deletes by position.
 */
public interface ItemListener {
    /** An entry of the list. */
    interface Item {
    }

    /** Something that happened to an item other than a change of place or content. */
    interface Event {
    }

    interface Callback {
        void insert(int position, Object value);

        void delete(int position);
    }

    void onMoved(Item item, Item pitem);

    void onInserted(Item item);

    void onReplaced(Item item, Item pitem);

    void onEvent(Event evt, Item item);

    void onChanged(Item item);

    void onSwapped(Item item, Item pitem);

    void onRemoved(Item item);

    void onDetached(Item item, Item pitem);
}
