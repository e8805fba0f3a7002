package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * What an animation puts over a slide element's drawing: its opacity (0 to 255) and a clip path,
 * which shows what lies inside it (fill) or outside it.
 */
public final class StyleFilter {
    public int mAlpha = 255;
    private Path clipPath;
    private boolean fill;

    /** Whether the opacity changed. */
    public boolean setAlpha(int alpha) {
        boolean changed = this.mAlpha != alpha;
        this.mAlpha = alpha;
        return changed;
    }

    public void setClipPath(Path clipPath, boolean fill) {
        this.clipPath = clipPath;
        this.fill = fill;
    }

    /** Clips the canvas; the opacity is left to the paint of the cached drawing. */
    public void apply(Canvas canvas) {
        if (clipPath != null) {
            if (fill) {
                canvas.clipPath(clipPath);
            } else {
                canvas.clipOutPath(clipPath);
            }
        }
    }
}
