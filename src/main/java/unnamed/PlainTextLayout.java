package unnamed;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a shape's text laid out in its frame: each paragraph broken into lines inside the
 * frame less its insets (unbroken when the body does not wrap), after its bullet, with its
 * spacing, alignment and indents; the whole placed at the top, centre or bottom of the frame as
 * the body is anchored.
 */
public class PlainTextLayout extends BaseTextLayout {
    private TextLayoutResult text;
    private final List<StaticLayout> paragraphLayouts = new ArrayList<>();
    private final List<Float> paragraphTops = new ArrayList<>();
    private final List<Float> paragraphLefts = new ArrayList<>();
    private float textHeight;

    @Override
    public void performLayout(TextLayoutResult layout, float width, float height, boolean refreshDisplay) {
        this.text = layout;
        layout(layout, width, height, refreshDisplay);
        paragraphLayouts.clear();
        paragraphTops.clear();
        paragraphLefts.clear();
        float available = Math.max(1f, bounds.width());
        float y = 0f;
        for (TextParagraph paragraph : layout.getParagraphs()) {
            LineMetrics metrics = paragraph.metrics;
            CharSequence styled = styled(paragraph);
            float left = metrics.marginLeft;
            float lineWidth = layout.isWordWrap() ? Math.max(1f, available - left) : 100000f;
            y += metrics.spaceBefore;
            StaticLayout lines = StaticLayout.Builder.obtain(styled, 0, styled.length(), paint(paragraph), (int) Math.ceil(lineWidth))
                    .setAlignment(alignment(metrics.alignment))
                    .setLineSpacing(0f, metrics.lineSpacingPercent > 0 ? (float) (metrics.lineSpacingPercent / 100000.0) : 1f)
                    .setIncludePad(false)
                    .build();
            paragraphLayouts.add(lines);
            paragraphTops.add(y);
            paragraphLefts.add(left);
            y += lines.getHeight() + metrics.spaceAfter;
        }
        textHeight = y;
    }

    /** The text with its bullet in front and each run's size, colour, font and style. */
    private static CharSequence styled(TextParagraph paragraph) {
        NumberingFormat numbering = paragraph.metrics.numbering;
        String bullet = numbering.isVisible() ? numbering.getBulletText() + " " : "";
        String body = paragraph.text.replace("\r", "").replace("\n", "");
        SpannableString text = new SpannableString(bullet + body);
        if (!bullet.isEmpty()) {
            text.setSpan(new ForegroundColorSpan(numbering.getColor()), 0, bullet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(Math.round(numbering.getSize())), 0, bullet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int base = paragraph.firstRun != null ? paragraph.firstRun.start : 0;
        for (TextRun run : paragraph.runs) {
            int start = Math.min(body.length(), Math.max(0, run.start - base)) + bullet.length();
            int end = Math.min(body.length(), Math.max(0, run.end - base)) + bullet.length();
            if (end <= start) continue;
            text.setSpan(new ForegroundColorSpan(run.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(Math.round(run.fontSize)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!run.fontName.isEmpty()) {
                text.setSpan(new TypefaceSpan(run.fontName), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int style = (run.bold ? Typeface.BOLD : 0) | (run.italic ? Typeface.ITALIC : 0);
            if (style != 0) {
                text.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    private TextPaint paint(TextParagraph paragraph) {
        TextRun run = paragraph.firstRun != null ? paragraph.firstRun : paragraph.defaultRun;
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(run.fontSize);
        mTextPaint.setColor(run.color);
        return mTextPaint;
    }

    private static Layout.Alignment alignment(short alignment) {
        switch (alignment) {
            case 2: return Layout.Alignment.ALIGN_CENTER;
            case 3: return Layout.Alignment.ALIGN_OPPOSITE;
            default: return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    /** 1 when the text is laid out in screen units and placed on the page. */
    public int getMode() {
        return text == null ? 0 : text.layoutMode;
    }

    public int getLineCount() {
        int count = 0;
        for (StaticLayout lines : paragraphLayouts) {
            count += lines.getLineCount();
        }
        return count;
    }

    /** How tall the laid-out text is. */
    public float getTextHeight() {
        return textHeight;
    }

    /** Where the text starts below the frame's top, as the body is anchored. */
    public float getTextTop() {
        int anchor = text == null ? 0 : text.getAnchor();
        float free = bounds.height() - textHeight;
        return bounds.top + (anchor == 1 ? free / 2f : anchor == 2 ? free : 0f);
    }

    @Override
    public TextLayoutResult getResult() {
        return text;
    }

    @Override
    public int getStatus() {
        return text == null ? 0 : 1;
    }

    @Override
    public void draw(Canvas canvas) {
        float top = getTextTop();
        for (int i = 0; i < paragraphLayouts.size(); i++) {
            canvas.save();
            canvas.translate(bounds.left + paragraphLefts.get(i), top + paragraphTops.get(i));
            paragraphLayouts.get(i).draw(canvas);
            canvas.restore();
        }
    }
}
