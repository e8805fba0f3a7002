package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a repeated field of a style record, each a bag of its own; changed tells whether
 * they differ from the bag they were read from.
 */
public final class Repeated {
    public final List<PropertyBag> items = new ArrayList<PropertyBag>();
    public boolean changed;

    public Repeated(Context2 cox) {
    }

    public Repeated(PropertyBag bag, Context2 cox) {
        load(bag, cox);
    }

    /** The entries are kept in the bag under their positions, from key 1 up. */
    public void load(PropertyBag bag, Context2 cox) {
        items.clear();
        for (int i = 1; bag.values.containsKey(i); i++) {
            items.add((PropertyBag) bag.values.get(i));
        }
        changed = false;
    }

    public void clear() {
        items.clear();
        changed = true;
    }

    public void add(PropertyBag entry) {
        items.add(entry);
        changed = true;
    }

    public PropertyBag get(int index) {
        return items.get(index);
    }

    public PropertyBag build(Context2 cox) {
        PropertyBag bag = new PropertyBag();
        for (int i = 0; i < items.size(); i++) {
            bag.values.put(i + 1, items.get(i));
        }
        changed = false;
        return bag;
    }
}
