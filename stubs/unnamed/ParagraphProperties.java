// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a paragraph's properties (a:pPr): level, alignment, indents (EMU), spacing, and its bullet
// (character, picture, automatic number, none) with the bullet's font, size and flags.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ParagraphProperties {
    /** Alignment names to their order: left, centre, right, justified, distributed. */
    private static final Map<String, Integer> FORMATS = new HashMap<String, Integer>();
    /** Automatic number schemes to their legacy scheme numbers. */
    public static final Map<String, Integer> FORMAT_CODES = new HashMap<String, Integer>();

    static {
        String[] formats = { "l", "ctr", "r", "just", "dist" };
        for (int i = 0; i < formats.length; i++) FORMATS.put(formats[i], i);
        String[] schemes = { "alphaLcPeriod", "alphaUcPeriod", "arabicParenR", "arabicPeriod", "romanLcParenBoth",
                "romanLcParenR", "romanLcPeriod", "romanUcPeriod", "alphaLcParenBoth", "alphaLcParenR", "alphaUcParenBoth",
                "alphaUcParenR", "arabicParenBoth", "arabicPlain", "romanUcParenBoth", "romanUcParenR", "ea1ChsPlain",
                "ea1ChsPeriod", "circleNumDbPlain", "circleNumWdWhitePlain", "circleNumWdBlackPlain", "ea1ChtPlain",
                "ea1ChtPeriod", "arabic1Minus", "arabic2Minus", "hebrew2Minus", "ea1JpnKorPlain", "ea1JpnKorPeriod",
                "arabicDbPlain", "arabicDbPeriod", "thaiAlphaPeriod", "thaiAlphaParenR", "thaiAlphaParenBoth",
                "thaiNumPeriod", "thaiNumParenR", "thaiNumParenBoth", "hindiAlphaPeriod", "hindiNumPeriod",
                "ea1JpnChsDbPeriod", "hindiNumParenR", "hindiAlpha1Period" };
        for (int i = 0; i < schemes.length; i++) FORMAT_CODES.put(schemes[i], i);
    }

    public static Map<String, Integer> formatMap() {
        return FORMATS;
    }

    /** Spacing as a percent (100 = one line) or in points; 0 when not given. */
    public static class SpacingSpec {
        public double percent, points;
    }

    public static class BulletFlags {
        public boolean noBullet, bold, italic, underline;
    }

    /** An automatic number: its scheme name and first number. */
    public static class NumberingSpec {
        public String type = "arabicPeriod";
        public int startNumber = 1;
    }

    public int level;
    public String alignment = "l";
    public float leftIndent, hangingIndent, indent;
    public SpacingSpec spacingBefore, spacingAfter, spacing;
    public String bulletText;
    public BlipRef bulletImage;
    public NumberingSpec numbering;
    public BulletFlags bulletFlags = new BulletFlags();
    public FontRef bulletFont;
    /** Bullet size in hundredths of a point; 0 when not given. */
    public int bulletSize;

    public int getLevel() { return level; }
    public String getNumberFormatKey() { return alignment; }
    public float getLeftIndent() { return leftIndent; }
    public float getHangingIndent() { return hangingIndent; }
    public float getIndent() { return indent; }
    public SpacingSpec getSpacingBefore() { return spacingBefore; }
    public SpacingSpec getSpacingAfter() { return spacingAfter; }
    public SpacingSpec getSpacing() { return spacing; }
    public String getBulletText() { return bulletText; }
    public BlipRef getBulletImage() { return bulletImage; }
    public NumberingSpec getNumbering() { return numbering; }
    public BulletFlags getBulletFlags() { return bulletFlags; }
    public FontRef getBulletFont() { return bulletFont; }
    public int getBulletSize() { return bulletSize; }
}
