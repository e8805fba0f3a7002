package unnamed;

/**
 * Reads the body properties of an element's text (a drawing shape's text body).
 */
public final class BodyPropertiesReader {
    private final BodyProperties properties;

    private BodyPropertiesReader(BodyProperties properties) {
        this.properties = properties;
    }

    public static BodyPropertiesReader read(Object element) {
        return new BodyPropertiesReader(element instanceof ShapeTextBody ? ((ShapeTextBody) element).getBodyProperties() : null);
    }

    public boolean hasBodyProperties() {
        return properties != null;
    }

    public BodyProperties getBodyProperties() {
        return properties;
    }
}
