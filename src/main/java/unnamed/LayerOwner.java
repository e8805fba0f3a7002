package unnamed;

/**
 * What a layer belongs to: a picture (type 11, whose own shape group holds the text it sits in)
 * or an item of a laid-out box.
 */
public interface LayerOwner {
    int getType();

    LayoutBox getParentBox();
}
