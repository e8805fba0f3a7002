package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A fill drawn over others: the fills added to it are drawn first, in order, then its own colour.
 */
public class CompositeFill extends Fill {
    public final List<Object> fills = new ArrayList<>();

    /** A SolidFill, GradientFill, GroupElement (picture) or CompositeFill; null adds nothing. */
    public final void addFill(Object fill) {
        if (fill != null) {
            fills.add(fill);
        }
    }
}
