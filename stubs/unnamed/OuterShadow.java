// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// an outer shadow (a:outerShdw): colour, blur radius and distance (EMU), direction (60000ths of a degree).
package unnamed;

public class OuterShadow {
    public ItemList color;
    public int blur, radius, direction;
}
