// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a font reference (a:latin and the like): its typeface.
package unnamed;

public class FontRef {
    public String typeface;
}
