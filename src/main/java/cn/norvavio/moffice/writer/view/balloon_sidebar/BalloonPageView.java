/*
 * Places and paints one page of balloons. relayout asks the document's layout to size the balloons
 * from the view's width, the zoom, the text's line spacing and the button height, and onDraw then
 * paints each balloon from the bounds that layout gives it. hitTest maps a point back to a
 * balloon. Both drawing and hit testing shift by getContentTop, so what is drawn and what is hit
 * stay in step.
 */
package cn.norvavio.moffice.writer.view.balloon_sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import unnamed.EditorContext2;
import unnamed.ElementType;
import unnamed.HitResult;
import unnamed.LayerRef;
import unnamed.LayoutRect;
import unnamed.ShapeSettings;
import unnamed.TextDocument;

/**
 * A page of the balloon sidebar: it lays the balloons out level with the text they point at and
 * draws them, comments yellow, insertions green and other revisions red; the focused balloon is
 * outlined, with its buttons (reject or delete at its right, accept at its left) while it may be
 * edited.
 */
public class BalloonPageView extends View {
    private final EditorContext2 editorContext;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float buttonHeight;

    public BalloonPageView(Context context, EditorContext2 editorContext) {
        super(context);
        this.editorContext = editorContext;
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setColor(0xFF222222);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(0xFF0887F0);
        outline.setStrokeWidth(2 * density);
        // The button band is at least 50 pixels tall, or 32 dp if that is larger: density 1 gives
        // 50, and density 2 gives max(50, 64) = 64.
        buttonHeight = Math.max(50f, 32 * density);
    }

    /** Where the page's balloons start in the view. */
    public int getContentTop() {
        return 0;
    }

    public void relayout() {
        // Before the view has been measured its width is 0, so a third of the screen width is used
        // instead, e.g. 360 on a 1080-pixel-wide screen.
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels / 3f;
        editorContext.layoutDoc.layoutBalloons(editorContext.documentHolder, editorContext.sectionSource.getZoom(),
                width, textPaint.getFontSpacing(), buttonHeight);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    /** The balloon at a point of the page, as a hit on its layer, or null. */
    HitResult hitTest(int x, int y) {
        // The point is taken back to the page's own coordinates by removing the same offset that
        // onDraw adds.
        LayerRef balloon = editorContext.layoutDoc.balloonAt(x, y - getContentTop());
        if (balloon == null) {
            return null;
        }
        HitResult result = new HitResult();
        result.kind = ElementType.SHAPE;
        result.layer = balloon;
        result.setLocation(balloon.isComment() ? TextDocument.COMMENTS : TextDocument.BODY,
                editorContext.textDocument.getAnchor(balloon));
        // The page index is this view's position among its parent's children, so the parent must
        // be a ViewGroup for the cast.
        result.pageIndex = ((ViewGroup) getParent()).indexOfChild(this);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LayerRef> balloons = editorContext.layoutDoc.getBalloons();
        ShapeSettings focus = ShapeSettings.getInstance();
        for (LayerRef balloon : balloons) {
            LayoutRect box = editorContext.layoutDoc.getHandle(balloon).getBalloonBounds();
            RectF rect = new RectF(box.getLeft(), box.getTop() + getContentTop(), box.getRight(), box.getBottom() + getContentTop());
            fill.setColor(balloon.isComment() ? 0xFFFFF3B0 : balloon.getType() == 1 ? 0xFFD7F5D0 : 0xFFF8D4D4);
            canvas.drawRoundRect(rect, 8, 8, fill);
            // ascent is negative, so subtracting it puts the first baseline one ascent below the
            // box's top and the text starts at that edge.
            float y = rect.top - textPaint.ascent();
            String text = editorContext.textDocument.getBalloonText(balloon);
            // Limit -1 keeps trailing empty strings, so a final newline still moves to a new line;
            // a collapsed balloon draws only its first line.
            for (String line : text.split("\\n", -1)) {
                canvas.drawText(line, rect.left + 8, y, textPaint);
                y += textPaint.getFontSpacing();
                if (balloon.isCollapsed()) {
                    break;
                }
            }
            if (focus.isFocused(balloon)) {
                canvas.drawRoundRect(rect, 8, 8, outline);
                if (focus.isEditable()) {
                    // The glyphs are centred in a band of buttonHeight at the balloon's bottom:
                    // the band's middle is bottom - buttonHeight/2, and the baseline goes half an
                    // ascent below it.
                    float base = rect.bottom - (buttonHeight + textPaint.ascent()) / 2;
                    canvas.drawText("\u2717", rect.right - buttonHeight / 2, base, textPaint);
                    if (balloon.isRevision()) {
                        canvas.drawText("\u2713", rect.left + buttonHeight / 4, base, textPaint);
                    }
                }
            }
        }
    }
}
