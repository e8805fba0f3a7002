package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Register values 0 to 9 with a modification flag.
 */
public class ProgramState implements Copyable, Cloneable
{
    /**
     * The variable table indicating registers.
     */
    IntMap values = new IntMap();

    private boolean modified = false;

    /**
     * Every opcode for which getOperandWidth returns 4 or 6 falls in these ranges. 0x2B, 0x2E,
     * 0x31 and 0x34 also fall in them but get the default width of 8.
     */
    public static boolean isDupOp(int opcode)
    {
        return ((0x29 <= opcode && opcode <= 0x34) || (0xB2 <= opcode && opcode <= 0xB5));
    }

    public static boolean isDupOrIndexOp(int opcode)
    {
        // The extra opcodes here are exactly those that getOperandWidth maps to 2.
        return isDupOp(opcode) || opcode == 0x3d || opcode == 0x3e || opcode == 0x3f
               || opcode == 0x6a;
    }

    public static boolean isSetOp(int opcode)
    {
        return (opcode == 0x0D || opcode == 0x44 || opcode == 0x43
                || opcode == 0x42 || opcode == 0x59 || opcode == 0x5A
                || opcode == 0x4C || opcode == 0x45 || opcode == 0xB6
                || opcode == 0x5D || opcode == 0x5E || opcode == 0x36
                || opcode == 0x35 || opcode == 0x6c || opcode == 0x6b
                || opcode == 0x66 || opcode == 0x67 || opcode == 0x68 
                || opcode == 0x69);
    }

    public static boolean isRoundOp(int opcode)
    {
        switch (opcode)
        {
            case 0x4E:
            case 0x50:
            case 0x4D:
            case 0x4F:
            case 0x51:
            case 0x52:
            case 0x53:
            case 0x63:
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the number of registers that {@link #compactValues(int)} reorders
     * for the specified opcode.
     *
     * @param opcode the opcode.
     * @return 4, 6 or 2 for the listed opcodes; 8 otherwise.
     */
    public static int getOperandWidth(int opcode)
    {
        int width = 8;
        switch (opcode)
        {
            case 0x29:
            case 0x2C:
            case 0x2F:
            case 0x32:
            case 0xB2:
            case 0xB3:
            case 0xB4:
            case 0xB5:
            {
                width = 4;
            }
            break;
            case 0x2A:
            case 0x2D:
            case 0x30:
            case 0x33:
            {
                width = 6;
            }
            break;
            case 0x3D:
            case 0x3E:
            case 0x3F:
            case 0x6A:
            {
                width = 2;
            }
            break;
            default:
            {
                break;
            }
        }
        return width;
    }

    public final ProgramState copy() throws CloneNotSupportedException
    {
        // super.clone carries over the modified flag. The copy then gets a new IntMap built from
        // this one instead of sharing the map object.
        ProgramState ps = (ProgramState) super.clone();
        ps.values = new IntMap(this.values);
        return ps;
    }

    public final boolean isModified()
    {
        return modified;
    }

    /**
     * Sets the value at the specified {@code regIdx} and marks the state as
     * modified.
     * 
     * @param regIdx the register index, from 0 to 9.
     * @param value the new value.
     */
    public final void setValue(int regIdx, int value)
    {
        // An out-of-range index is reported and ignored, and the modified flag stays as it was.
        if (0 <= regIdx && regIdx <= 9)
        {
            values.put(regIdx, value);
            modified = true;
            return;
        }

        ErrorLogger.report();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    public final int getSize()
    {
        // Counts the registers that hold a value, not the ten slots.
        return values.size();
    }

    public final void setModified(boolean value)
    {
        modified = value;
    }

    public final boolean isEmpty()
    {
        return values.isEmpty();
    }

    public final boolean hasValue(int regIdx)
    {
        boolean has = false;

        if (0 <= regIdx && regIdx <= 9)
        {
            Object val = values.get(regIdx);
            if (val != null)
            {
                has = true;
            }
        }
        else
        {
            ErrorLogger.report();
        }

        return has;
    }

    /**
     * Gets the value at the specified register index.
     * 
     * @param regIdx the register index.
     * @return the value at the specified register index; <code>null</code> if
     *         no value is set there; -1 if {@code regIdx} is outside 0 to 9.
     */
    public final Integer getValue(int regIdx)
    {
        Integer value;

        if (0 <= regIdx && regIdx <= 9)
        {
            value = (Integer) values.get(regIdx);
        }
        else
        {
            ErrorLogger.report();
            // A stored -1 and an out-of-range index give the same result, so check the range
            // first.
            value = -1;
        }

        return value;
    }

    public final void removeValue(int regIdx)
    {
        if (0 <= regIdx && regIdx <= 9)
        {
            values.remove(regIdx);
        }
        else
        {
            ErrorLogger.report();
        }
    }

    /**
     * Reverses the order of the first {@link #getOperandWidth(int)} register
     * values for the specified {@code opcode}.
     * 
     * @param opcode the opcode that determines how many registers are
     *            reordered.
     */
    public final void compactValues(int opcode)
    {
        // Register i moves to width - 1 - i, so with width 4 registers 0 to 3 become 3 to 0. An unset
        // register stays unset at its mirrored slot, and every register at width or above is dropped.
        // The modified flag is not changed.
        ProgramState newState = new ProgramState();

        int width = getOperandWidth(opcode);
        for (int i = 0; i < width; ++i)
        {
            if (hasValue(i))
            {
                newState.setValue(width - i - 1, getValue(i));
            }
        }

        values = newState.values;
    }

    // EXTERNAL

    @Override
    public void readExternal(ObjectInput input) throws IOException,
                                               ClassNotFoundException
    {
        // Only the register values are read and written. The modified flag is not serialized.
        values.readExternal(input);
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException
    {
        values.writeExternal(output);
    }
}
