// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a run's properties (a:rPr): font, fill, size (hundredths of a point), underline and strike kinds,
// outline, effects, bold, italic, baseline, emphasis mark and direction.
package unnamed;

public class RunProperties {
    public enum Underline { none, sng, words, heavy, dotted, dash, dotDash, dotDotDash, wavy, wavyHeavy, dottedHeavy,
        dashHeavy, dotDashHeavy, dotDotDashHeavy, dashLong, dashLongHeavy, wavyDbl, dbl }

    public enum Strike { noStrike, sngStrike, dblStrike }

    /** The baseline shift in thousandths of a percent (30000 raises the text). */
    public static class VerticalAlign {
        public int val;

        public int getVal() { return val; }
    }

    public FontRef font;
    public FillBase fill;
    public int size;
    public Underline underline = Underline.none;
    public Strike strike = Strike.noStrike;
    public OutlineInfo outline;
    public EffectProperties effectFill;
    public boolean bold, italic;
    public VerticalAlign verticalAlign = new VerticalAlign();
    public int emphasisMark;
    /** Positive for right to left, negative for left to right, 0 when not given. */
    public float direction;
}
