// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a solid fill (a:solidFill) with its colour.
package unnamed;

public class SolidFill2 extends FillBase {
    public ItemList color;

    @Override
    public int getFillType() { return 1; }
}
