package unnamed;

import android.graphics.RectF;

import java.util.List;

/**
 * Gives the rectangles of the laid-out lines that the selection [start, end) from paragraph
 * startPara to endPara covers in paragraph paragraphIndex.
 */
public interface LineRectProvider {
    List<RectF> getLineRects(int startPara, int endPara, int start, int end, int paragraphIndex);
}
