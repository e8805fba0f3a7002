/*
 * Evaluates the building blocks of shape geometry: resolveSymbol turns a symbol index into a size
 * derived from the bounds or a fixed constant, and evaluateFormula applies one numbered operation
 * to already resolved operand values, with operandCount telling callers how many to supply. Angle
 * operations use 1/60000 or 1/65535 of a degree. A few small int helpers split words and test
 * digit characters.
 */
package unnamed;

public final class SymbolicFormula {

    private static final long minIntKey = IntConverter.toLong(0x80000000);

    /**
     * Unknown indices, including 4 through 14, and index 26 give 0; bounds 200 by 100 give 50 for
     * index 29, min(200, 100) / 2.
     */
    public static float resolveSymbol(int defIndex, FloatRect geoBounds) {
        float result = 0f;
        switch (defIndex) {
        case 0:
            result = geoBounds.width();
            break;
        case 1:
            result = geoBounds.height();
            break;
        case 2:
            result = geoBounds.width() / 2f;
            break;
        case 3:
            result = geoBounds.height() / 2f;
            break;
        case 15:
            result = 16.2E6f;
            break;
        case 16:
            result = 8.1E6f;
            break;
        case 17:
            result = 1.35E6f;
            break;
        case 18:
            result = 18.9E6f;
            break;
        case 19:
            result = 10.8E6f;
            break;
        case 20:
            result = 5.4E6f;
            break;
        case 21:
            result = 2.7E6f;
            break;
        case 22:
            result = geoBounds.height() / 4f;
            break;
        case 23:
            result = geoBounds.height() / 5f;
            break;
        case 24:
            result = geoBounds.height() / 6f;
            break;
        case 25:
            result = geoBounds.height() / 8f;
            break;
        case 26:
            break;
        case 27:
            result = Math.max(geoBounds.width(), geoBounds.height());
            break;
        case 28:
            result = Math.min(geoBounds.width(), geoBounds.height());
            break;
        case 29:
            result = Math.min(geoBounds.width(), geoBounds.height()) / 2f;
            break;
        case 30:
            result = Math.min(geoBounds.width(), geoBounds.height()) / 4f;
            break;
        case 31:
            result = Math.min(geoBounds.width(), geoBounds.height()) / 6f;
            break;
        case 32:
            result = Math.min(geoBounds.width(), geoBounds.height()) / 8f;
            break;
        case 33:
            result = geoBounds.width() / 4f;
            break;
        case 34:
            result = geoBounds.width() / 5f;
            break;
        case 35:
            result = geoBounds.width() / 6f;
            break;
        case 36:
            result = geoBounds.width() / 8f;
            break;
        case 37:
            result = geoBounds.width() / 10f;
            break;
        case 38:
            result = geoBounds.height() / 3f;
            break;
        case 39:
            result = geoBounds.width() / 3f;
            break;
        case 40:
            result = Math.min(geoBounds.width(), geoBounds.height()) / 16f;
            break;
        case 41:
            result = Math.min(geoBounds.width(), geoBounds.height()) / 32f;
            break;
        case 42:
            result = geoBounds.height() / 7f;
            break;
        case 43:
            result = geoBounds.width() / 32f;
            break;
        case 44:
            result = 7.2E6f;
            break;
        case 45:
            result = geoBounds.height() / 10f;
            break;
        case 46:
            result = geoBounds.width() / 12f;
            break;
        default:
            String errLog = "Unrecognized symbolic variable is met: " + defIndex;
            ErrorLogger.isLoggingEnabled();
            break;
        }
        return result;
    }

    /**
     * Returns 0 rather than dividing by zero.
     */
    private static float safeRatio(float a, float b, float c) {
        float ret = 0f;
        if (c != 0f) {
            ret = (a + b) / c;
        }
        return ret;
    }

    /**
     * Unknown operations return 0. Every operation except 2 reads fixed positions, so the array
     * needs at least operandCount(operation) entries.
     */
    public static float evaluateFormula(int operation, float[] operands) {
        float result = 0f;
        float a, b, c;
        switch (operation) {
        case 0:
            result = operands[0] + operands[1] - operands[2];
            break;
        case 1:
            a = operands[0];
            b = operands[1];
            c = operands[2];
            // A zero divisor leaves the result at 0.
            if (c != 0f) {
                result = a * b / c;
            }
            break;
        // Two operands are averaged, three have their sum divided by the third; [10, 30] gives 20
        // and [10, 30, 4] gives 10.
        case 2:
            if (operands.length == 2) {
                result = safeRatio(operands[0], operands[1], 2f);
            } else {
                result = safeRatio(operands[0], operands[1], operands[2]);
            }
            break;
        case 3:
            result = operands[0];
            if (result < 0.0f) {
                result *= -1.0f;
            }
            break;
        case 4:
            result = Math.min(operands[0], operands[1]);
            break;
        case 5:
            result = Math.max(operands[0], operands[1]);
            break;
        case 6:
            a = operands[0];
            b = operands[1];
            c = operands[2];
            // A strictly positive first operand picks the second; zero or negative picks the
            // third.
            if (a > 0) {
                result = b;
            } else {
                result = c;
            }
            break;
        case 7:
            a = operands[0];
            b = operands[1];
            c = operands[2];
            result = (float) Math.sqrt(a * a + b * b + c * c);
            break;
        case 8:
            // angles in 1/60000 of a degree
            a = operands[0];
            b = operands[1];
            // Radians divided by pi/180 give degrees, times 60000; atan2(1, 1) is 45 degrees, so
            // 2700000.
            result = (float) (Math.atan2(b, a) * 60000.0 / 0.017453292519943295);
            break;
        case 9:
            a = operands[0];
            b = operands[1];
            result = (float) (Math.sin(b * 0.017453292519943295 / 60000.0) * a);
            break;
        case 10:
            a = operands[0];
            b = operands[1];
            // 1.08E7 is 180 * 60000, so b is in the same units as in operation 9.
            result = (float) (Math.cos(b * 3.141592653589793 / 1.08E7) * a);
            break;
        case 11:
            a = operands[0];
            b = operands[1];
            c = operands[2];
            // Projects length a onto x (11) or y (12) of direction (b, c); a = 10, b = 3, c = 4
            // gives 6 here and 8 in operation 12.
            result = (float) (a * Math.cos(Math.atan2(c, b)));
            break;
        case 12:
            a = operands[0];
            b = operands[1];
            c = operands[2];
            result = (float) (a * Math.sin(Math.atan2(c, b)));
            break;
        case 13:
            a = operands[0];
            result = (float) Math.sqrt(a);
            break;
        case 14:
            // Adds (b - c) times 65536 to a; a = 1, b = 3, c = 2 gives 65537.
            result = operands[0] + (operands[1] - operands[2]) * (float) Math.pow(2.0, 16.0);
            break;
        case 15:
            a = operands[0];
            b = operands[1];
            c = operands[2];
            // Scales c by sqrt(1 - (a/b)^2); a = 3, b = 5, c = 10 gives 8.
            result = (float) Math.sqrt(1 - Math.pow(a / b, 2.0)) * c;
            break;
        case 16:
            a = operands[0];
            b = operands[1];
            result = (float) (Math.tan(b * 0.017453292519943295 / 60000.0) * a);
            break;
        case 17:
            a = operands[0];
            b = operands[1];
            c = operands[2];
            // Clamps b into [a, c], testing the lower bound first; a = 0, b = 150, c = 100 gives
            // 100.
            if (b < a) {
                result = a;
            } else if (b > c) {
                result = c;
            } else {
                result = b;
            }
            break;
        case 18:
            result = operands[0];
            break;
        case 19:
            // angles in 1/65535 of a degree
            a = operands[0];
            b = operands[1];
            // Operations 19 to 22 mirror 8, 9, 10 and 16 in this unit; 1.17963E7 in operation 21
            // is 180 * 65535.
            result = (float) (Math.atan2(b, a) * 65535.0 / 0.017453292519943295);
            break;
        case 20:
            a = operands[0];
            b = operands[1];
            result = (float) (Math.sin(b * 0.017453292519943295 / 65535.0) * a);
            break;
        case 21:
            a = operands[0];
            b = operands[1];
            result = (float) (Math.cos(b * 3.141592653589793 / 1.17963E7) * a);
            break;
        case 22:
            a = operands[0];
            b = operands[1];
            result = (float) (Math.tan(b * 0.017453292519943295 / 65535.0) * a);
            break;
        default:
            String errLog = "Unrecognized formula operation is met: " + operation;
            ErrorLogger.isLoggingEnabled();
            break;
        }
        return result;
    }

    /**
     * No range check: '7' gives 7, and a non-digit gives a value outside 0 to 9.
     */
    public static int charToDigit(int c) {
        return (c - '0');
    }

    /**
     * Arithmetic shift keeps the sign: 0xFFFF0000 gives -1, while lowWord of it gives 0.
     */
    public static int highWord(int n) {
        return n >> 16;
    }

    /**
     * Masks to an unsigned 0 to 65535, so -1 gives 65535.
     */
    public static int lowWord(int n) {
        return (0xFFFF & n);
    }

    /**
     * True only for codes below '0' (48); codes above '9' still give false.
     */
    public static boolean isNonDigitLow(int c) {
        return (c < 48);
    }

    /**
     * Defaults to 3, so unknown operations also report 3; getCoord uses this to cap how many
     * operand references it resolves, so operation 2 reached through getCoord always gets two
     * values and takes its averaging branch.
     */
    public static int operandCount(int operation) {
        int count = 3;
        switch (operation) {
        case 2:
        case 4:
        case 5:
        case 8:
        case 9:
        case 10:
        case 16:
        case 19:
        case 20:
        case 21:
        case 22:
            count = 2;
            break;
        case 3:
        case 13:
        case 18:
            count = 1;
            break;
        default:
            break;
        }
        return count;
    }
}
