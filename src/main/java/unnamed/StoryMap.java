package unnamed;

import java.util.HashMap;

/**
 * Which story of a layout a hit method searches: each method searches its own story unless it is
 * mapped to another.
 */
public class StoryMap {
    private final HashMap<Integer, Integer> stories = new HashMap<Integer, Integer>();

    public final void map(int method, int story) {
        stories.put(method, story);
    }

    public final int resolve(int method) {
        Integer story = stories.get(method);
        return story != null ? story : method;
    }
}
