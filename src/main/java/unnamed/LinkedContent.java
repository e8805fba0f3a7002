package unnamed;

/**
 * The content of an element that shows another element (type 3).
 */
public class LinkedContent extends ElementContent {
    public NodeAttributes linkedElement;

    public LinkedContent(NodeAttributes linkedElement) {
        super(3);
        this.linkedElement = linkedElement;
    }
}
