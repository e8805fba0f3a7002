package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An element read by XmlReader: its name, attributes, child elements in order and its text.
 */
public final class XmlNode {
    private final String name;
    final ArrayList<XmlAttr> attrs = new ArrayList<>();
    final ArrayList<XmlNode> children = new ArrayList<>();
    final StringBuilder text = new StringBuilder();

    XmlNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The attribute of that name, or null. */
    public XmlAttr getAttr(String attrName) {
        for (XmlAttr attr : attrs) {
            if (attr.getName().equals(attrName)) {
                return attr;
            }
        }
        return null;
    }

    /** The first child element of that name, or null. */
    public XmlNode getChild(String childName) {
        for (XmlNode child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    /** The child elements of that name, in order. */
    public List<XmlNode> getChildren(String childName) {
        ArrayList<XmlNode> found = new ArrayList<>();
        for (XmlNode child : children) {
            if (child.name.equals(childName)) {
                found.add(child);
            }
        }
        return found;
    }

    public Iterator<XmlNode> iterateChildren() {
        return children.iterator();
    }

    public String getText() {
        return text.toString();
    }
}
