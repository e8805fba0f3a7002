package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A preset shape geometry: its preset type and the adjust guides (avLst) given with it.
 */
public class ShapePreset {
    public int presetType;
    public final List<Guide> adjustments = new ArrayList<>();

    public ShapePreset(int presetType) {
        this.presetType = presetType;
    }

    public final int getPresetType() {
        return presetType;
    }

    public final boolean hasAdjustments() {
        return !adjustments.isEmpty();
    }

    public final AdjustBuilder getAdjustBuilder() {
        return new AdjustBuilder();
    }

    /** Hands out the preset's adjust guides. */
    public final class AdjustBuilder {
        public void fill(List<Guide> out) {
            out.addAll(adjustments);
        }
    }
}
