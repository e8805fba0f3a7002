package unnamed;

/** A colour by its preset name (see PresetTable). */
public final class PresetColor extends ColorSource {
    private final String name;

    public PresetColor(String name) {
        this.name = name;
    }

    public String getPresetName() {
        return name;
    }
}
