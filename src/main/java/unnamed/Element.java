package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A shape element of a document: its index, which orders it in a SortedElementList and is saved as
 * its number, and the flips, fill and turn that the shape geometry reads.
 */
public class Element extends VectorElement {
    private final Document document;
    private int index;

    public Element(Document document) {
        this.document = document;
    }

    /** The story the element is laid out in. */
    ShapeGroup2 story;

    public ShapeGroup2 getStory() {
        return story;
    }

    public Document getDocument() {
        return document;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        index = in.readInt();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(index);
    }

    // The element's own model, as the shape geometry reads it.
    int type;
    FlipState flipState;
    ImageFill fill;
    FillPaint fillPaint;
    LineStyle lineStyle;
    EffectStyle effectStyle;
    final RotatableNode properties = new RotatableNode();

    public int getType() {
        return type;
    }

    public FlipState getFlipState() {
        return flipState;
    }

    public ImageFill getFill() {
        return fill;
    }

    public FillPaint getFillPaint() {
        return fillPaint;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public EffectStyle getEffectStyle() {
        return effectStyle;
    }

    public RotatableNode getProperties() {
        return properties;
    }

    public boolean isFlippedHorizontally() {
        return flipState != null && flipState.flipH;
    }

    public boolean isFlippedVertically() {
        return flipState != null && flipState.flipV;
    }

    // The handles of the element's adjustable shape, if it has any.
    PathGuide pathGuide;

    public float getRotation() {
        return properties.getRotation();
    }

    public FlipState getFlip() {
        return flipState != null ? flipState : new FlipState();
    }

    /** Whether the element is a Group of other elements. */
    public boolean isGroup() {
        return false;
    }

    /** Whether the element holds other elements. */
    public boolean hasChildren() {
        return false;
    }

    public PathGuide getPathGuide() {
        return pathGuide;
    }

    // The point in the element's own units, as an empty rect; this stand-in lays the element at
    // the origin, so the point stays where it is.
    public Bounds mapPoint(float x, float y) {
        return new Bounds(Math.round(x), Math.round(y), Math.round(x), Math.round(y));
    }
}
