package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The fills of a slide's theme, which backgrounds refer to by index.
 */
public class SlideTheme {
    public final List<Fill> fills = new ArrayList<>();

    /** Null for an index that the theme does not hold. */
    public final Fill getFill(int index) {
        return index >= 0 && index < fills.size() ? fills.get(index) : null;
    }
}
