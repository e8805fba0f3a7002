// Stand-in for the office-file reader's parsed DrawingML text-body records (the reader is not rebuilt):
// a picture fill (a:blipFill) and its picture reference.
package unnamed;

public class BlipFill extends FillBase {
    public BlipRef blip = new BlipRef();

    public BlipRef getBlip() { return blip; }

    @Override
    public int getFillType() { return 3; }
}
