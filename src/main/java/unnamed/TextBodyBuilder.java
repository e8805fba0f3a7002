package unnamed;

/**
 * Names the element that a text body is read from (a drawing shape's text).
 */
public class TextBodyBuilder {
    private Object element;

    public final void setElement(Object element) {
        this.element = element;
    }

    public final Object getElement() {
        return element;
    }
}
