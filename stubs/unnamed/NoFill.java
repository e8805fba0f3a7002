// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// an explicit no-fill (a:noFill).
package unnamed;

public class NoFill extends FillBase {
    @Override
    public int getFillType() { return 0; }
}
