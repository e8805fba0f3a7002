package unnamed;

/**
 * Resolves the colour codes of a drawn node as ColorResolver does for elements: a plain colour
 * keeps its RGB; a code with top byte 0x10 takes a base colour of the node (bits 0-7: 0xF0/0xF5
 * fill, 0xF2/0xF6 line, 0xF1/0xF7 the line when it shows, else the fill, 0xF3 shadow) and applies
 * an operation (bits 8-11) of a strength (bits 16-23): 1 scale, 2 toward white, 3 add, 4
 * subtract, 5 strength minus channel.
 */
public final class ColorMapper {
    private final DrawNode node;

    public ColorMapper(DrawNode node) {
        this.node = node;
    }

    /** The colour of code, with alpha 255 less transparency (0..255). */
    public final int mapColor(int code, int transparency) {
        int alpha = (255 - (transparency & 0xFF)) << 24;
        if ((code >> 24) != 0x10) return (code & 0xFFFFFF) | alpha;
        int base = baseColor(code & 0xFF);
        int strength = (code >> 16) & 0xFF, op = code & 0xF00, rgb = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int c = (base >> shift) & 0xFF, v;
            switch (op) {
                case 0x100: v = c * strength / 255; break;
                case 0x200: v = 255 + (c - 255) * strength / 255; break;
                case 0x300: v = Math.min(c + strength, 255); break;
                case 0x400: v = Math.max(c - strength, 0); break;
                case 0x500: v = Math.max(strength - c, 0); break;
                default: v = 0;
            }
            rgb |= v << shift;
        }
        return rgb | alpha;
    }

    private int baseColor(int kind) {
        ShapeElement2 fill = node.getActiveMarker();
        LineFormat line = node.getTransform();
        int fillColor = fill != null ? ShapeElement2.colorOf(fill) : 0xFFFFFF;
        switch (kind) {
            case 0xF0: case 0xF5: return fillColor;
            case 0xF2: case 0xF6: return line != null ? line.getColor() : 0;
            case 0xF1: case 0xF7: return line != null && line.isVisible() ? line.getColor() : fillColor;
            case 0xF3: return node.getShadow() != null ? node.getShadow().getShadowColor() : 0x808080;
            default: return 0;
        }
    }
}
