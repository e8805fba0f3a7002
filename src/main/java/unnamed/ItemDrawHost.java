package unnamed;

import java.util.ArrayList;

/**
 * Collects the items that a render pass draws over the page after its lines (balloon leaders,
 * marks), in the order they were met.
 */
public class ItemDrawHost {
    public final ArrayList<DrawItem> items = new ArrayList<DrawItem>();
}
