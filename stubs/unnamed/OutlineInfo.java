// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a run's outline (a:ln): its fill, width (EMU), dash and join.
package unnamed;

public class OutlineInfo {
    public FillBase fill;
    public int width;
    public byte dashStyle;
    public int joinStyle;
}
