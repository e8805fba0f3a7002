package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of a page, first drawn first.
 */
public class Container {
    public final List<NodeAttributes> children = new ArrayList<>();

    public final NodeAttributes getElement(int index) {
        return children.get(index);
    }
}
