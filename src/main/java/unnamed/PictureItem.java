package unnamed;

/**
 * A picture laid out in the text; the layers over it belong to its shape group.
 */
public class PictureItem implements LayerOwner {
    public ShapeGroup shapeGroup;
    LayoutBox parentBox;

    @Override
    public final int getType() {
        return 11;
    }

    @Override
    public final LayoutBox getParentBox() {
        return parentBox;
    }
}
