/*
 * performLayout must run before anything else: it calls the base layout, clears the previous
 * result, builds one StaticLayout per paragraph and records each paragraph's top, left offset and
 * bullet length in four parallel lists indexed by paragraph order. fillEntries then writes run
 * widths and bullet positions back into the paragraphs. getRects, drawRange and draw all read
 * those lists and offset them by getTextTop, which places the total textHeight in the frame by the
 * anchor. release empties the lists, so nothing draws until the next performLayout.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.text.style.TabStopSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a shape's text laid out in its frame: each paragraph broken into lines inside the
 * frame less its insets (unbroken when the body does not wrap), after its bullet, with its
 * spacing, alignment and indents (its first line at the margin plus the indent, a hanging bullet
 * left of the margin); the whole placed at the top, centre or bottom of the frame as
 * the body is anchored.
 */
public class PlainTextLayout extends BaseTextLayout {
    private TextLayoutResult text;
    private final List<StaticLayout> paragraphLayouts = new ArrayList<>();
    private final List<Float> paragraphTops = new ArrayList<>();
    private final List<Float> paragraphLefts = new ArrayList<>();
    private float textHeight;
    private final List<Integer> bulletLengths = new ArrayList<>();

    @Override
    public void performLayout(TextLayoutResult layout, float width, float height, boolean refreshDisplay) {
        this.text = layout;
        layout(layout, width, height, refreshDisplay);
        // Without clearing, the lists would keep the previous call's entries and index i would no
        // longer match layout.getParagraphs().get(i).
        release();
        // Clamped to at least 1 so every StaticLayout gets a positive width, even when the frame
        // has none.
        float available = Math.max(1f, bounds.width());
        float y = 0f;
        for (TextParagraph paragraph : layout.getParagraphs()) {
            LineMetrics metrics = paragraph.metrics;
            CharSequence styled = styled(paragraph);
            float left = left(metrics);
            float lineWidth = layout.isWordWrap() ? Math.max(1f, available - left) : 100000f;
            // A paragraph's recorded top falls after its spaceBefore; its spaceAfter is added once
            // its lines are laid out, so textHeight includes the last spaceAfter.
            y += metrics.spaceBefore;
            // lineSpacingPercent is in thousandths of a percent: 150000 gives a multiplier of 1.5,
            // and 0 or less gives single spacing.
            StaticLayout lines = StaticLayout.Builder.obtain(styled, 0, styled.length(), paint(paragraph), (int) Math.ceil(lineWidth))
                    .setAlignment(alignment(metrics.alignment))
                    .setLineSpacing(0f, metrics.lineSpacingPercent > 0 ? (float) (metrics.lineSpacingPercent / 100000.0) : 1f)
                    .setIncludePad(false)
                    .build();
            paragraphLayouts.add(lines);
            paragraphTops.add(y);
            paragraphLefts.add(left);
            // Example: bullet text "1." plus its separator gives 3; with no visible bullet this is
            // 0. Body offsets are shifted by this amount wherever they are mapped into the
            // laid-out text.
            bulletLengths.add(styled.length() - body(paragraph).length());
            y += lines.getHeight() + metrics.spaceAfter;
        }
        textHeight = y;
        fillEntries(layout);
    }

    /** The text of a paragraph as drawn, without its bullet. */
    private static String body(TextParagraph paragraph) {
        String text = paragraph.overrideText != null ? paragraph.overrideText : paragraph.text;
        // Line breaks are stripped so StaticLayout does not break the line itself, and so body
        // offsets match styled(), which uses the same text.
        return text.replace("\r", "").replace("\n", "");
    }

    /** Tells each paragraph what was drawn: its text, runs, bullet room and where its bullet stands. */
    private void fillEntries(TextLayoutResult layout) {
        // Runs only after textHeight is set, because getTextTop depends on it.
        float top = getTextTop();
        int start = 0;
        for (int i = 0; i < paragraphLayouts.size(); i++) {
            TextParagraph paragraph = layout.getParagraphs().get(i);
            StaticLayout lines = paragraphLayouts.get(i);
            int bulletLength = bulletLengths.get(i);
            paragraph.content = body(paragraph);
            paragraph.run.start = 0;
            paragraph.run.end = paragraph.content.length();
            // The paragraph run's width is the room taken by the bullet and its separator,
            // measured from offset 0 to bulletLength.
            paragraph.run.width = lines.getPrimaryHorizontal(bulletLength) - lines.getPrimaryHorizontal(0);
            paragraph.subRuns = new ArrayList<>();
            // Run offsets count from the paragraph's first run. Example: a run at 40–45 with base
            // 40 becomes 0–5 and is clamped to the content length.
            int base = paragraph.firstRun != null ? paragraph.firstRun.start : 0;
            for (TextRun run : paragraph.runs) {
                TextRun entryRun = new TextRun(run);
                entryRun.start = Math.max(0, run.start - base);
                entryRun.end = Math.min(paragraph.content.length(), Math.max(0, run.end - base));
                entryRun.width = lines.getPrimaryHorizontal(bulletLength + entryRun.end) - lines.getPrimaryHorizontal(bulletLength + entryRun.start);
                paragraph.subRuns.add(entryRun);
            }
            NumberingFormat format = paragraph.metrics.numbering;
            paragraph.span.format = format;
            paragraph.span.start = start;
            // Stores the bullet's absolute position: its x in the frame and the baseline of the
            // paragraph's first line.
            format.x = bounds.left + paragraphLefts.get(i) + lines.getPrimaryHorizontal(0);
            format.baseline = top + paragraphTops.get(i) + lines.getLineBaseline(0);
            // span.start is the sum of getLength over the paragraphs before this one.
            start += paragraph.getLength();
        }
    }

    @Override
    public List<RectF> getRects(int first, int startChar, int last, int length, boolean fromParagraphStart, boolean includeEnd) {
        List<RectF> rects = new ArrayList<>();
        float top = getTextTop();
        for (int i = Math.max(0, first); i <= last && i < paragraphLayouts.size(); i++) {
            StaticLayout lines = paragraphLayouts.get(i);
            int bulletLength = bulletLengths.get(i);
            // Only the first paragraph starts partway through, at startChar past its bullet. Every
            // other paragraph, or the first one when fromParagraphStart is set, starts at 0, which
            // takes in the bullet.
            int from = i != first || fromParagraphStart ? 0 : bulletLength + startChar;
            // Only the last paragraph can stop early, at length past its bullet, and only when
            // includeEnd is false.
            int to = i == last && !includeEnd ? bulletLength + length : lines.getText().length();
            float left = bounds.left + paragraphLefts.get(i);
            float y = top + paragraphTops.get(i);
            for (int line = 0; line < lines.getLineCount(); line++) {
                int lineStart = Math.max(from, lines.getLineStart(line));
                int lineEnd = Math.min(to, lines.getLineEnd(line));
                // Lines outside the range are skipped. An empty overlap is kept only at the range
                // end, which yields a zero-width rect there.
                if (lineStart > lineEnd || (lineStart == lineEnd && lineEnd != to)) continue;
                float x1 = lines.getPrimaryHorizontal(lineStart);
                // The rect stops at lineEnd when the range ends inside the line, or on the last
                // line without includeEnd. Otherwise it runs to the line's right edge. Min and max
                // keep the rect ordered when the horizontal positions come out reversed.
                float x2 = lineEnd < lines.getLineEnd(line) || line == lines.getLineCount() - 1 && !includeEnd
                        ? lines.getPrimaryHorizontal(lineEnd) : lines.getLineRight(line);
                rects.add(new RectF(left + Math.min(x1, x2), y + lines.getLineTop(line), left + Math.max(x1, x2), y + lines.getLineBottom(line)));
            }
        }
        return rects;
    }

    @Override
    public void drawRange(Canvas canvas, int first, int end, int startChar, int length, SelectionHighlight highlight) {
        // end is exclusive, so end - 1 is the last paragraph; a startChar of 0 draws the bullet
        // too.
        List<RectF> rects = getRects(first, startChar, end - 1, length, startChar == 0, false);
        if (rects.isEmpty()) return;
        RectF area = new RectF(rects.get(0));
        for (RectF rect : rects) area.union(rect);
        Paint layer = new Paint();
        // Flag 0x2 repaints everything drawn in the layer in the highlight colour under SRC_IN,
        // which keeps the glyph shapes' alpha.
        if (highlight != null && (highlight.flags & 0x2) != 0) {
            layer.setColorFilter(new PorterDuffColorFilter(highlight.color, PorterDuff.Mode.SRC_IN));
        }
        canvas.saveLayer(null, layer);
        // Flag 0x1 scales about the centre of the union of the rects. The clip is set after the
        // scale, so it scales with the text.
        if (highlight != null && (highlight.flags & 0x1) != 0) {
            canvas.scale(highlight.scale, highlight.scale, area.centerX(), area.centerY());
        }
        android.graphics.Path clip = new android.graphics.Path();
        for (RectF rect : rects) clip.addRect(rect, android.graphics.Path.Direction.CW);
        // The whole text is drawn, but the clip to the rects lets only the range show; restore
        // then composites the layer with its filter.
        canvas.clipPath(clip);
        draw(canvas);
        canvas.restore();
    }

    @Override
    public void release() {
        paragraphLayouts.clear();
        paragraphTops.clear();
        paragraphLefts.clear();
        bulletLengths.clear();
    }

    /** Where a paragraph's lines are laid out from: its margin, or left of it by a hanging indent. */
    private static int left(LineMetrics metrics) {
        // Example: marginLeft 36 with indent -18 gives 18; with indent 12 it gives 36. The result
        // is never negative.
        return Math.max(0, metrics.marginLeft + Math.min(0, metrics.indent));
    }

    /** The text with its bullet in front and each run's size, colour, font and style. */
    private static CharSequence styled(TextParagraph paragraph) {
        NumberingFormat numbering = paragraph.metrics.numbering;
        LineMetrics metrics = paragraph.metrics;
        // A hanging indent separates the bullet with a tab so the body can jump to a tab stop;
        // otherwise a space is used.
        String bullet = numbering.isVisible() ? numbering.getBulletText() + (metrics.indent < 0 ? "\t" : " ") : "";
        String body = body(paragraph);
        SpannableString text = new SpannableString(bullet + body);
        // The first line starts at the margin plus the indent, the others at the margin; after a
        // hanging bullet, the text goes on at the margin.
        int left = left(metrics);
        text.setSpan(new LeadingMarginSpan.Standard(Math.max(0, metrics.marginLeft + metrics.indent - left), metrics.marginLeft - left),
                0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (metrics.indent < 0) {
            // With indent -18 the stop is at 18 from the layout's left, and 18 plus the layout
            // left of 18 is the margin of 36.
            text.setSpan(new TabStopSpan.Standard(-metrics.indent), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (!bullet.isEmpty()) {
            text.setSpan(new ForegroundColorSpan(numbering.getColor()), 0, bullet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(Math.round(numbering.getSize())), 0, bullet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int base = paragraph.firstRun != null ? paragraph.firstRun.start : 0;
        for (TextRun run : paragraph.runs) {
            // Run offsets are clamped to the body and shifted past the bullet, so styling never
            // reaches the bullet.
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
        // The paint holds the base size and colour from the first run, or the default run when
        // there is none; the spans set per run override it.
        TextRun run = paragraph.firstRun != null ? paragraph.firstRun : paragraph.defaultRun;
        TextPaint paint = new TextPaint(mTextPaint);
        paint.setAntiAlias(true);
        paint.setTextSize(run.fontSize);
        paint.setColor(run.color);
        return paint;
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
        // free is negative when the text is taller than the frame. Example: frame 200 and text 120
        // give centre +40 and bottom +80.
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
        // Each paragraph is moved by the same left and top offsets that getRects uses, so the
        // rects line up with the drawn glyphs.
        float top = getTextTop();
        for (int i = 0; i < paragraphLayouts.size(); i++) {
            canvas.save();
            canvas.translate(bounds.left + paragraphLefts.get(i), top + paragraphTops.get(i));
            paragraphLayouts.get(i).draw(canvas);
            canvas.restore();
        }
    }
}
