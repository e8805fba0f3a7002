package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The text body of a drawn shape laid out in its frame: the paragraphs that ParagraphBuilder built,
 * with the list's insets, wrapping and columns, broken into lines as PlainTextLayout lays out a
 * shape's text.
 */
public class DefaultLineRectProvider extends PlainTextLayout {
    private static final int SELECTION_COLOR = 0x553399FF;

    /** Lays the list out in width x height less its insets. */
    public void layout(ParagraphList paragraphs, float width, float height, boolean refreshDisplay) {
        TextLayoutResult text = new TextLayoutResult();
        text.getParagraphs().addAll(paragraphs.getParagraphs());
        text.setWordWrap(paragraphs.isWrapText());
        text.setColumnCount(paragraphs.getColumns());
        text.setLeftInset(paragraphs.getLeftMargin());
        text.setTopInset(paragraphs.getTopMargin());
        text.setRightInset(paragraphs.getRightMargin());
        text.setBottomInset(paragraphs.getBottomMargin());
        performLayout(text, width, height, refreshDisplay);
    }

    /**
     * Highlights the characters from start to end of the first paragraph, the frame's top left at
     * frame's; -1 selects nothing.
     */
    public void draw(Canvas canvas, int start, int end, boolean fromParagraphStart, RectF frame) {
        if (start < 0 || end <= start) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(SELECTION_COLOR);
        for (RectF rect : getRects(0, start, 0, end, fromParagraphStart, false)) {
            rect.offset(frame.left, frame.top);
            canvas.drawRect(rect, paint);
        }
    }
}
