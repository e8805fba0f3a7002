// Stand-in for the writer engine's page renderer (not rebuilt): the document view draws the pages
// itself, and the renderer's own caret painter (for the engine's special carets) paints none, so
// the caret is drawn as the plain bar; it keeps no drawn pages to clear.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class EditorRenderer {
    public final CaretPainter caretPainter = new CaretPainter();

    /** A zoom gesture ended: the renderer keeps no pages drawn at the old zoom to drop. */
    public void onZoomFinished() {
    }

    public static final class CaretPainter {
        /** Paints the caret in rect; false when the plain bar is to be drawn. */
        public boolean drawCaret(Canvas canvas, Rect rect) {
            return false;
        }
    }

    public final PageCache pageCache = new PageCache();

    public static final class PageCache {
        public void clearCache() {
        }
    }
}
