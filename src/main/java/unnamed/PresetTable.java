/*
 * Builds two static lookup tables once, at class load. One maps scheme colour names to slot
 * numbers and the other maps preset colour names to positions in PRESET_COLORS. PRESET_COLORS
 * holds 0xRRGGBB values with no alpha.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Indexes of scheme colour names into ThemeContext's scheme (text and background keys map to the
 * dark and light colours) and of preset colour names into PRESET_COLORS.
 */
public final class PresetTable {
    public static final Map<String, Integer> SCHEME_INDEX = new HashMap<>();
    public static final Map<String, Integer> PRESET_INDEX = new HashMap<>();
    /**
     * The order must match the presets array below, because a name's index is its position there.
     * Aqua and fuchsia repeat the values of cyan and magenta.
     */
    static final int[] PRESET_COLORS = {0x000000, 0xFFFFFF, 0xFF0000, 0x008000, 0x0000FF, 0xFFFF00, 0x00FFFF,
            0xFF00FF, 0x808080, 0xA9A9A9, 0xD3D3D3, 0xFFA500, 0x800080, 0xA52A2A, 0xFFC0CB, 0x000080, 0x800000,
            0x808000, 0x008080, 0xC0C0C0, 0x00FF00, 0x00FFFF, 0xFF00FF};

    static {
        String[] scheme = {"dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5",
                "accent6", "hlink", "folHlink"};
        for (int i = 0; i < scheme.length; i++) {
            SCHEME_INDEX.put(scheme[i], i);
        }
        // These aliases are put after the loop and reuse the slots of dk1, lt1, dk2 and lt2, so
        // tx1 and dk1 both give 0.
        SCHEME_INDEX.put("tx1", 0);
        SCHEME_INDEX.put("bg1", 1);
        SCHEME_INDEX.put("tx2", 2);
        SCHEME_INDEX.put("bg2", 3);
        String[] presets = {"black", "white", "red", "green", "blue", "yellow", "cyan", "magenta", "gray",
                "darkGray", "lightGray", "orange", "purple", "brown", "pink", "navy", "maroon", "olive", "teal",
                "silver", "lime", "aqua", "fuchsia"};
        // Map.get returns null for any name not listed here.
        for (int i = 0; i < presets.length; i++) {
            PRESET_INDEX.put(presets[i], i);
        }
    }
}
