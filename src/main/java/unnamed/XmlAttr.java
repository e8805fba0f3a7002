package unnamed;

/**
 * One attribute of an element read by XmlReader.
 */
public final class XmlAttr {
    private final String name;
    private final String value;

    XmlAttr(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
