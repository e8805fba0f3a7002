package unnamed;

/**
 * A model node whose copies are made by duplicate: its fields and a copy of its attributes.
 */
public class BaseObject extends AttributedNode {
    protected final AttributedNode duplicate() throws CloneNotSupportedException {
        return super.copyAttributed();
    }
}
