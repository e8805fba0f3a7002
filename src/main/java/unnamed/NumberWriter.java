package unnamed;

/**
 * Writes a list number in a number style (the word processor's numbering codes): 1 and 2 upper
 * and lower Roman, 3 and 4 upper and lower letters, 11 Chinese counting, 14 full-width digits,
 * 17 Chinese digits, 28 circled numbers (up to 20), 51 Devanagari digits, 54 Thai digits; any
 * other style writes plain digits.
 */
public class NumberWriter {
    private static final String CJK_DIGITS = "\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d";

    public String format(int number, int style) {
        switch (style) {
            case 1:
                return NumberingText.roman(number);
            case 2:
                return NumberingText.roman(number).toLowerCase();
            case 3:
                return NumberingText.letters(number);
            case 4:
                return NumberingText.letters(number).toLowerCase();
            case 11:
                return counting(number);
            case 14:
                return digits(number, '\uff10');
            case 17:
                return digits(number, (char) 0);
            case 28:
                return NumberFormatter.formatCircled(number, NumberFormatter.Style.WHITE_CIRCLE_NUM);
            case 51:
                return digits(number, '\u0966');
            case 54:
                return digits(number, '\u0e50');
            default:
                return String.valueOf(number);
        }
    }

    /** The number's digits moved to the digits starting at zero; zero itself picks the Chinese digits. */
    private static String digits(int number, char zero) {
        StringBuilder text = new StringBuilder(String.valueOf(number));
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                text.setCharAt(i, zero == 0 ? CJK_DIGITS.charAt(c - '0') : (char) (zero + c - '0'));
            }
        }
        return text.toString();
    }

    /** Chinese counting below 100 (10 is "\u5341", 21 "\u4e8c\u5341\u4e00"); larger numbers in Chinese digits. */
    private static String counting(int number) {
        if (number < 1 || number >= 100) {
            return digits(number, (char) 0);
        }
        int tens = number / 10, ones = number % 10;
        StringBuilder text = new StringBuilder();
        if (tens > 1) text.append(CJK_DIGITS.charAt(tens));
        if (tens > 0) text.append('\u5341');
        if (ones > 0) text.append(CJK_DIGITS.charAt(ones));
        return text.toString();
    }
}
