/*
 * Gives how many coordinate values one repetition of a path command code consumes: 2, 4, 6 or 8,
 * and 0 for any other code.
 */
package unnamed;

public final class OpcodeSizes2 {

    public static int opcodeLength(short opcode) {
        int result;
        switch (opcode) {
        case 0x0:
        case 0x40:
        case 167:
        case 168:
            result = 2;
            break;
        case 0x20:
        case 161:
        case 162:
            result = 6;
            break;
        case 163:
        case 169:
            result = 4;
            break;
        case 164:
        case 165:
        case 166:
            result = 8;
            break;
        default:
            result = 0;
            break;
        }
        return result;
    }
}
