// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a shadow read with its scale (100000 = 1) and skew (60000ths of a degree): colour, blur and
// distance (EMU), direction (60000ths of a degree) and flags.
package unnamed;

public class GradientFillEffect {
    public ItemList color;
    public int blur, distance, direction, flag;
    public double angleX, angleY, scaleX = 100000, scaleY = 100000;
}
