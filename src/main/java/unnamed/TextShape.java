/*
 * Text-range element that selects lines and characters of its text, sets its bounds to the
 * selected range and recomputes them when the layout changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public class TextShape extends ElementNode implements Selectable {
    int endCharIndex;
    int startChar;
    int endLine;
    int startLine;

    public TextShape(ElementNode parent) {
        super(parent);
    }

    public final boolean selectText(int startLine, int startCharIndex, int endLine, int endCharIndex) {
        boolean tag = false;
        if (!(startLine < 0 && startCharIndex < 0 && endLine < 0 && endCharIndex < 0)) {
            this.startLine = startLine;
            int lineCount = 0;
            String[] textLines = getTextLines();
            if (textLines != null) {
                lineCount = 0 + 1;
                if (this.startLine < 0) {
                    this.startLine = 0;
                } else if (this.startLine >= textLines.length) {
                    this.startLine = textLines.length - 1;
                }
                this.endLine = endLine;
                if (this.endLine < 0 || this.endLine >= textLines.length) {
                    this.endLine = textLines.length - 1;
                }
                if (this.endLine < this.startLine) {
                    this.endLine = this.startLine;
                }
                this.startChar = startCharIndex;
                if (this.startChar < 0) {
                    this.startChar = 0;
                } else if (this.startChar >= textLines[this.startLine].length()) {
                    this.startChar = textLines[this.startLine].length() - 1;
                }
                this.endCharIndex = endCharIndex;
                // endCharIndex may equal the line length, while startChar is capped at the length
                // minus one.
                if (this.endCharIndex < 0 || this.endCharIndex > textLines[this.endLine].length()) {
                    this.endCharIndex = textLines[this.endLine].length();
                }
            }
            if (lineCount != 0) {
                int fromLine = this.startLine;
                int fromChar = this.startChar;
                int toLine = this.endLine;
                int toChar = this.endCharIndex;
                RectF textBounds = computeTextBounds(fromLine, fromChar, toLine, toChar);
                if (!textBounds.isEmpty()) {
                    this.transform.setBounds(textBounds);
                    StrokeState strokeState = this.strokeState;
                    strokeState.startLine = fromLine;
                    strokeState.startChar = fromChar;
                    strokeState.endLine = toLine;
                    strokeState.endChar = toChar;
                    tag = true;
                }
            }
        }
        return tag;
    }

    /**
     * Called by SlidePage.PageHandler on shape changes; recomputes the bounds of the stored range
     * and applies them only when they are non-empty.
     */
    @Override
    public final void invalidateLayout() {
        this.bounds = source.bounds;
        if (this.renderer != null) {
            this.renderer.boundsDirty = true;
            updateBounds();
            RectF rectF = computeTextBounds(this.startLine, this.startChar, this.endLine, this.endCharIndex);
            if (!rectF.isEmpty()) {
                this.transform.updateBoundsKeepHit(rectF);
            }
        }
    }

    @Override
    protected final PropertyList2 defaultColor() {
        return super.computeColor(this.startLine, this.startChar);
    }

    public final int getStartLine() {
        return this.startLine;
    }

    @Override
    protected final void drawSelf(Canvas canvas, boolean hash) {
        // With hash set, the base element drawing is used; otherwise the renderer layer, if one
        // can be created, is drawn through the host's overlay.
        if (hash) {
            super.drawSelf(canvas, hash);
            return;
        }
        ElementLayer layer = ensureRenderer();
        if (layer != null) {
            host.drawOverlay(canvas, layer);
        }
    }
}
