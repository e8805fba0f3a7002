package unnamed;

/**
 * The fill of a view node. fillType 0 paints nothing.
 */
public class Fill extends AttributedNode {
    public ViewNode2 owner;
    public int fillType;

    public final boolean hasPaint() {
        return fillType != 0;
    }

    /** The colour of a solid fill (1) or a gradient (2); 3 is a picture, 4 the group's fill, 5 none. */
    public int color;
    /** The fill that this one is drawn over, when it is a composite. */
    public Fill composite;

    public final int type() {
        return fillType;
    }

    public final boolean isSolid() {
        return fillType == 1;
    }

    public final boolean isGradient() {
        return fillType == 2;
    }

    public final boolean isImage() {
        return fillType == 3;
    }

    public final boolean hasComposite() {
        return composite != null;
    }

    public final Fill getComposite() {
        return composite;
    }

    /** The colour of a solid fill, as a colour's property list. */
    public final PropertyList2 getProperties() {
        return new ShapeFill(Attrs.fromColor(color)).getPropertyList();
    }
}
