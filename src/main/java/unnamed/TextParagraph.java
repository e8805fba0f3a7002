package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of shape or page text as the text layout reads it: its text, its runs walked with
 * firstRun()/nextRun(), the default run for plain paragraphs and the paragraph format.
 */
public class TextParagraph {
    public String text = "";
    /** The text as written, before capitals are applied; the line spacing reads it. */
    public String plainText = "";
    /** True when the runs carry formatting that becomes spans. */
    public boolean richText;
    /** The paragraph's first run when kept apart from the others, which runs then holds. */
    public TextRun firstRun;
    public List<TextRun> runs = new ArrayList<>();
    public TextRun defaultRun = new TextRun();
    /** Bullet or number text drawn before the paragraph, null without one. */
    public CharSequence bullet;
    /** 3, 4 and 6 are vertical directions, whose upright glyphs are drawn by VerticalGlyphSpan. */
    public int textDirection;
    /** A range whose characters stay in the text but take no width, or null. */
    public Range hiddenRange;
    public final Format format = new Format();
    public final LineInfo lineInfo = new LineInfo();
    /** The text left after trailing spaces are trimmed; the lines are measured on it. */
    public String displayText = "";
    /** The directions of mixed left-to-right and right-to-left text, or null when it needs none. */
    public java.text.Bidi bidi;
    public LineMetrics metrics = new LineMetrics();
    /** Index in runs of the run last returned; -1 for firstRun. */
    public int spanIndex = -1;
    /** Its numbering and metrics are worked out for the layout. */
    public boolean resolved;
    /** Text drawn in place of the paragraph's own (a placeholder's prompt), or null. */
    public String overrideText;
    /** As laid out: the text drawn, its whole run (width the room the bullet takes) and its runs. */
    public String content = "";
    public TextRun run = new TextRun();
    public List<TextRun> subRuns = new ArrayList<>();
    /** The bullet drawn in front and where the paragraph starts in the shape's text. */
    public final Marker span = new Marker();

    public static class Marker {
        public NumberingFormat format = new NumberingFormat();
        public int start;
    }

    public TextParagraph() {
    }

    public TextParagraph(TextParagraph other) {
        copyFrom(other);
    }

    /** Takes the text, runs (copied), format and metrics of another paragraph. */
    public void copyFrom(TextParagraph other) {
        text = other.text;
        plainText = other.plainText;
        richText = other.richText;
        firstRun = other.firstRun == null ? null : new TextRun(other.firstRun);
        runs = new ArrayList<>();
        for (TextRun run : other.runs) runs.add(new TextRun(run));
        defaultRun = new TextRun(other.defaultRun);
        bullet = other.bullet;
        textDirection = other.textDirection;
        hiddenRange = other.hiddenRange;
        format.alignment = other.format.alignment;
        format.rightToLeft = other.format.rightToLeft;
        format.lineSpacing = other.format.lineSpacing;
        format.spacingAdd = other.format.spacingAdd;
        format.wrapText = other.format.wrapText;
        displayText = other.displayText;
        bidi = other.bidi;
        metrics = new LineMetrics(other.metrics);
        spanIndex = other.spanIndex;
        overrideText = other.overrideText;
    }

    /** The formatting of text added at the paragraph's end: its last run's, else the default run's. */
    public TextRun createRunStyle() {
        if (!runs.isEmpty()) return runs.get(runs.size() - 1);
        return firstRun != null ? firstRun : defaultRun;
    }

    /** Paragraph-level layout settings. */
    public static class Format {
        /** 1 left, 2, 6 and 7 centre, 3 right; others the normal alignment. */
        public short alignment;
        public boolean rightToLeft;
        public double lineSpacing = 1.0;
        public double spacingAdd;
        public boolean wrapText = true;
    }

    /** How the paragraph's first line is placed. */
    public static class LineInfo {
        public final Anchor anchor = new Anchor();
    }

    /** A tab anchor the first line starts from; index -1 when there is none. */
    public static class Anchor {
        private int anchorIndex = -1;
        private float x;

        public int getAnchorIndex() {
            return anchorIndex;
        }

        public float getX() {
            return x;
        }
    }

    /** A half-open character range. */
    public static class Range {
        public int start;
        public int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /** The characters of the paragraph, its mark included. */
    public int getLength() {
        return text.length();
    }

    /** Restarts the run walk and returns the first run, or null without runs. */
    public TextRun firstRun() {
        spanIndex = -1;
        return firstRun != null ? firstRun : nextRun();
    }

    /** The run last returned, without moving on; the first run when the walk is restarted. */
    public TextRun currentRun() {
        if (spanIndex < 0) return firstRun != null ? firstRun : nextRun();
        return spanIndex < runs.size() ? runs.get(spanIndex) : null;
    }

    /** The run after the one last returned, or null past the end. */
    public TextRun nextRun() {
        if (spanIndex + 1 < runs.size()) return runs.get(++spanIndex);
        spanIndex = runs.size();
        return null;
    }

    /** Removes the run last returned; the next nextRun() gives the one that followed it. */
    public void removeRun() {
        if (spanIndex < 0) {
            firstRun = null;
        } else if (spanIndex < runs.size()) {
            runs.remove(spanIndex--);
        }
    }

    private boolean anyRun(java.util.function.Predicate<TextRun> test) {
        if (firstRun != null && test.test(firstRun)) return true;
        for (TextRun run : runs) if (test.test(run)) return true;
        return false;
    }

    /** Whether a run of the paragraph casts a reflection. */
    public boolean hasReflection() {
        return anyRun(TextRun::hasReflection);
    }

    public boolean hasCustomFill() {
        return anyRun(TextRun::hasCustomFill);
    }

    public boolean hasGlow() {
        return anyRun(TextRun::hasGlow);
    }

    public boolean hasOutline() {
        return anyRun(TextRun::hasOutline);
    }

    public boolean hasShadow() {
        return anyRun(TextRun::hasShadow);
    }

    public boolean hasUnderline() {
        return anyRun(run -> run.underline != 0);
    }

    public boolean hasStrike() {
        return anyRun(run -> run.strike > 100);
    }

    public boolean hasItalic() {
        return anyRun(run -> run.italic);
    }

    public boolean hasBold() {
        return anyRun(run -> run.bold);
    }

    public boolean hasHighlight() {
        return anyRun(run -> run.highlight != 0);
    }

    public boolean hasTextEffect() {
        return anyRun(TextRun::hasTextEffect);
    }

    /** Ideographs, kana, Hangul and full-width forms: the characters that stand upright in vertical text. */
    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS;
    }

    /** Set once the builder has worked out the paragraph's bullet or number. */
    public boolean hasBullet;

    /** The height of one line of the paragraph's largest run, in points (1.2 times its size). */
    public float getHeight() {
        float size = firstRun != null ? firstRun.fontSize : 0f;
        for (TextRun run : runs) size = Math.max(size, run.fontSize);
        return size * 1.2f;
    }
}
