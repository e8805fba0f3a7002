/*
 * Parses an XML file with Android's pull parser into XmlNode objects and keeps the outermost
 * element as root. A stack of open elements tracks nesting. Each start tag becomes a node under
 * the element on top, each end tag pops, and text goes to the top node.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Reads an XML file into a tree of XmlNode.
 */
public final class XmlReader {
    private XmlNode root;

    public XmlReader parse(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // The head of the deque is the innermost open element.
            ArrayDeque<XmlNode> open = new ArrayDeque<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    XmlNode node = new XmlNode(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.attrs.add(new XmlAttr(parser.getAttributeName(i), parser.getAttributeValue(i)));
                    }
                    if (open.isEmpty()) {
                        root = node;
                    } else {
                        open.peek().children.add(node);
                    }
                    open.push(node);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    open.peek().text.append(parser.getText());
                }
            }
        } finally {
            // The stream is closed even when parsing throws.
            in.close();
        }
        // Returns itself so getRoot can follow in one expression; root stays null if no element
        // was read.
        return this;
    }

    public XmlNode getRoot() {
        return root;
    }
}
