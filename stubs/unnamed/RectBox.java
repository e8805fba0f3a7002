// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a relative rectangle (a:fillToRect, a:tileRect): its edges as the file gives them.
package unnamed;

public class RectBox {
    public double left, top, right, bottom;
}
