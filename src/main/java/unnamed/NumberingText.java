package unnamed;

/**
 * The text of an automatic paragraph number in its scheme: 0 "1.", 1 "1)", 2 "(1)", 3 "i.",
 * 4 "I.", 5 "a.", 6 "A.", 7 "a)", 8 "A)"; other schemes read as 0.
 */
public final class NumberingText {
    private NumberingText() {
    }

    public static String format(int scheme, int value) {
        switch (scheme) {
            case 1: return value + ")";
            case 2: return "(" + value + ")";
            case 3: return roman(value).toLowerCase() + ".";
            case 4: return roman(value) + ".";
            case 5: return letters(value).toLowerCase() + ".";
            case 6: return letters(value) + ".";
            case 7: return letters(value).toLowerCase() + ")";
            case 8: return letters(value) + ")";
            default: return value + ".";
        }
    }

    static String roman(int value) {
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] digits = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            for (; value >= values[i]; value -= values[i]) {
                text.append(digits[i]);
            }
        }
        return text.toString();
    }

    /** A, B, ... Z, AA, BB, ... as numbered lists count past Z. */
    static String letters(int value) {
        if (value < 1) return "";
        char letter = (char) ('A' + (value - 1) % 26);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= (value - 1) / 26; i++) {
            text.append(letter);
        }
        return text.toString();
    }
}
