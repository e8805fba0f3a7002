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
    private int runCursor;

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

    /** Restarts the run walk and returns the first run, or null without runs. */
    public TextRun firstRun() {
        runCursor = 0;
        return firstRun != null ? firstRun : nextRun();
    }

    /** The run after the one last returned, or null past the end. */
    public TextRun nextRun() {
        return runCursor < runs.size() ? runs.get(runCursor++) : null;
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
}
