package unnamed;

import android.util.SparseIntArray;

/**
 * A section's preferences under their numbers; 11 is the colour of text in the story palette.
 */
public class SectionPrefs {
    private final SparseIntArray values = new SparseIntArray();

    public int getInt(int key) {
        return values.get(key);
    }
}
