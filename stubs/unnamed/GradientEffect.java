// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a reflection (a:reflection): its kind, start opacity (left), start position (top), end opacity
// (right) and end position (bottom) in thousandths of a percent, blur and distance (EMU), scale
// (100000 = 1), direction (60000ths of a degree) and whether it turns with the shape.
package unnamed;

public class GradientEffect {
    public int type, blur, direction, flag;
    public double left, top, right, bottom, scaleX = 100000, scaleY = 100000;
    public boolean rotate;
}
