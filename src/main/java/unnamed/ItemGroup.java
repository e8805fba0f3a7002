/*
 * A text shape that also keeps an ordered list of element nodes; release clears that list after
 * the base release has run.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemGroup extends TextShape {
    private ArrayList<ElementNode> items = new ArrayList<>();

    public ItemGroup(ElementNode node) {
        super(node);
    }

    public final ElementNode getItem(int index) {
        // Indexes straight into the list, so an index outside 0 to getItemCount()-1 throws.
        return items.get(index);
    }

    public final void addItem(ElementNode element) {
        items.add(element);
    }

    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void release() {
        super.release();
        items.clear();
    }
}
