package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Where the node renderers take the balloons of a line from: the current builder, which holds
 * the comment and revision items that each line was given.
 */
public class BalloonSource {
    public static class Entry {
        public final Builder builder = new Builder();
    }

    public static class Builder {
        private final HashMap<Line, ArrayList<DrawItem>> items = new HashMap<Line, ArrayList<DrawItem>>();

        /** Gives the line one more balloon item. */
        public final void add(Line line, DrawItem item) {
            ArrayList<DrawItem> list = items.get(line);
            if (list == null) {
                list = new ArrayList<DrawItem>();
                items.put(line, list);
            }
            list.add(item);
        }

        /**
         * The line's balloons and the items drawn over the page for them: those that stand above
         * clipBottom; null when the line has none.
         */
        public final RenderResult build(Line line, RunMapper mapper, DrawState settings, LayoutState layout, float clipBottom) {
            ArrayList<DrawItem> list = items.get(line);
            if (list == null) {
                return null;
            }
            RenderResult result = new RenderResult();
            for (DrawItem item : list) {
                if (item.y < clipBottom) {
                    result.balloons.add(item);
                    result.drawItems.add(item);
                }
            }
            return result;
        }
    }

    private final Entry current = new Entry();

    public final Entry current() {
        return current;
    }
}
