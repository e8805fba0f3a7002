package unnamed;

/**
 * Reads typed attributes of a saved view state; a missing attribute throws, as a bad state file
 * must not restore.
 */
public abstract class ViewStateBase {
    protected final String readString(String name, XmlNode node) {
        XmlAttr attr = node.getAttr(name);
        if (attr == null) {
            throw new IllegalStateException("no attribute " + name + " in " + node.getName());
        }
        return attr.getValue();
    }

    protected final int readInt(String name, XmlNode node) {
        return Integer.parseInt(readString(name, node));
    }

    protected final int readInt(String name, XmlNode node, int fallback) {
        XmlAttr attr = node.getAttr(name);
        return attr == null ? fallback : Integer.parseInt(attr.getValue());
    }

    protected final float readFloat(String name, XmlNode node) {
        return Float.parseFloat(readString(name, node));
    }
}
