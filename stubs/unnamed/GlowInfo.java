// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a glow (a:glow): radius (EMU) and colour.
package unnamed;

public class GlowInfo {
    public int radius;
    public ItemList color;
}
