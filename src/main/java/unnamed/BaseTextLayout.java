/*
 * Computes the padded rectangle that a text layout may use inside its box and holds the per-layout
 * state (paragraph runs, line drawers, points, scale, index) that subclasses work with. layout
 * stores the attribute lines, starts an empty line list and writes bounds. Subclasses place each
 * line through layoutLine, which asks the overridable measureIndent for a horizontal indent. clear
 * empties the state for reuse, while destroy drops the references.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Logic to build text layout in specific shape
 */
abstract public class BaseTextLayout implements TextLayout2 {

    private final int mID = UUID.randomUUID().hashCode();

    protected float scale;

    protected List<HighlightDrawer> lines;
    protected List<TextParagraph> textRuns;

    protected RectF bounds = new RectF();

    /**
     * Starts at -1, is not changed anywhere in this class, and clear restores -1.
     */
    protected int index = -1;

    protected List<PointF> points = new ArrayList<>();

    protected TextPaint mTextPaint = new TextPaint();

    /**
     * Hook for subclasses that returns the extra left offset for a line at the given indent level;
     * this base shape adds none.
     */
    protected float measureIndent(int indentLevel, LineMetrics metrics, float usedWidth, float availWidth) {
       return 0f ;
    }

    /**
     * Returns the line's draw origin. x is the boundary's left edge plus measureIndent's result,
     * and y is the given top rather than the boundary's top, so boundary left 10 with an indent of
     * 24 gives x 34.
     */
    protected final PointF layoutLine(int indentLevel,
                                  LineMetrics metrics,
                                  RectF boundary_t,
                                  TextPaint textPaint,
                                  float availWidth,
                                  float top) {
        PointF drawPos = new PointF();

        drawPos.set(boundary_t.left, boundary_t.top);
        {
            // apply indent
            float lft = drawPos.x ;
            float wid = measureIndent(indentLevel, metrics, boundary_t.width(), availWidth);

            lft += wid;
            drawPos.x = lft;
        }
        drawPos.y = top;

        return drawPos;
    }

    @Override
    public void layout(TextBoxAttributes attrs, final float width, final float height, boolean adjustWidth) {
        textRuns = attrs.getLines();

        lines = new ArrayList<>();
        // Horizontal padding comes first: width 100 with left and right padding 10 leaves the span
        // 10 to 90. When the paddings exceed the width, the left edge is pulled back to the right
        // edge so the span collapses instead of inverting; width 15 gives 5 to 5.
        float startLeft = 0f + attrs.getPaddingLeft();
        float endRight = startLeft > width ? startLeft : width ;
        endRight -= attrs.getPaddingRight();
        if (endRight < startLeft)
            startLeft = endRight;

        // Vertical padding follows the same rule against height.
        float startTop = 0f + attrs.getPaddingTop();
        float _endBottom = startTop > height ? startTop : height ;
        _endBottom -= attrs.getPaddingBottom();
        if (_endBottom < startTop)
            startTop = _endBottom;

        // A collapsed span is moved back toward the box by half its overshoot. A left edge past
        // width shifts left by half the excess, and a right edge below zero shifts right by half
        // its distance from zero; left padding 30 with width 20 and no right padding ends at 25 to
        // 25.
        if (startLeft > width) {
           float _shift = (startLeft - width) / 2;

           startLeft -= _shift;
           endRight -= _shift;
        }
        if (endRight < 0f) {
            float _shift = -endRight / 2;

            endRight += _shift;
            startLeft += _shift;
        }

        // Same half-overshoot correction for the vertical span.
        if (startTop > height) {
            float _shift = (startTop - height) / 2;

            startTop -= _shift;
            _endBottom -= _shift;
        }

        if (_endBottom < 0f) {
            float _shift = -_endBottom / 2;

            startTop += _shift;
            _endBottom += _shift;
        }

        bounds.set(startLeft, startTop, endRight, _endBottom);
    }

    @Override
    public void clear() {
        this.scale = 0f;

        // textRuns and lines are cleared in place, so layout must have assigned them and destroy
        // must not have run before this call.
        this.textRuns.clear();
        this.lines.clear();
        this.points.clear();

        this.bounds.setEmpty();

        this.index = -1;
    }

    @Override
    public final void destroy() {
        // clear and getBounds read these fields, so after destroy they find null lists and null
        // bounds.
        this.lines = null;
        this.textRuns = null;
        this.bounds = null;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public RectF getBounds() {
        return this.bounds;
    }

}
