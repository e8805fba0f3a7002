package unnamed;

import android.graphics.Path;

/** The outline of laid-out text taken from one of the layouts (its index) of a shape's text. */
public class TextPath extends Path {
    private final int layoutIndex;

    public TextPath(int layoutIndex) {
        this.layoutIndex = layoutIndex;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }
}
