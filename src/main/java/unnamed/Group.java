package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A group element: shapes held together, each placed in the group's own units, which span the
 * bounds of all of its children.
 */
public class Group extends Element {
    private final List<Element> children = new ArrayList<>();

    public Group(Document document) {
        super(document);
        flipState.group = true;
    }

    public final void addChild(Element child) {
        children.add(child);
    }

    public final int getChildCount() {
        return children.size();
    }

    public final int getCount() {
        return children.size();
    }

    public final Element getChild(int index) {
        return children.get(index);
    }

    public final Element getChildAt(int index) {
        return children.get(index);
    }

    /** The union of the children's bounds: the extent of the group's own units. */
    public final FloatRect getChildrenBounds() {
        FloatRect bounds = new FloatRect();
        for (Element child : children) {
            bounds.unionWith(child.getProperties().getBounds());
        }
        return bounds;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public boolean hasChildren() {
        return !children.isEmpty();
    }
}
