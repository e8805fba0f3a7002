package unnamed;

/** Circled list numbers: white (outlined) circles up to 20, black (filled) circles up to 20. */
public class NumberFormatter {
    public enum Style { WHITE_CIRCLE_NUM, BLACK_CIRCLE_NUM }

    /** The circled number; numbers without a circled form are written plainly. */
    public static String formatCircled(int number, Style style) {
        if (number < 1 || number > 20) {
            return String.valueOf(number);
        }
        if (style == Style.WHITE_CIRCLE_NUM) {
            return String.valueOf((char) ('\u2460' + number - 1));
        }
        return String.valueOf((char) (number <= 10 ? '\u2776' + number - 1 : '\u24eb' + number - 11));
    }
}
