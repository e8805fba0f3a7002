// Stand-in for the document engine's range editor (the engine is not rebuilt): it moves the object
// characters of a range to another place of the text; the stand-in's text holds none, so the
// selection opens none.
package unnamed;

public class RangeEditor {
    public void detach() {
    }

    public void finish() {
    }

    public void setPosition(int cp) {
    }

    public void applyRange(Range range, int end) {
    }
}
