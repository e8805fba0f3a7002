package unnamed;

import java.util.Arrays;

/**
 * A value per character of a line (its left edge, its width), growing as values are set; a
 * character not set reads 0.
 */
public class FloatTable {
    private float[] values = new float[0];

    public final void set(int index, float value) {
        if (index >= values.length) {
            values = Arrays.copyOf(values, Math.max(index + 1, values.length * 2));
        }
        values[index] = value;
    }

    public final float get(int index) {
        return index >= 0 && index < values.length ? values[index] : 0f;
    }

    public final float getValue(int index) {
        return get(index);
    }

    /** Copies count values from start into dst at offset. */
    public final void copyTo(int start, int count, float[] dst, int offset) {
        for (int i = 0; i < count; i++) {
            dst[offset + i] = get(start + i);
        }
    }
}
