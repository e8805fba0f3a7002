// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a fill record of a run or outline; its type is 0 none, 1 solid, 2 gradient, 3 picture.
package unnamed;

public abstract class FillBase {
    public abstract int getFillType();
}
