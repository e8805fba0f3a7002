// Stand-in for the office-file writer's DrawingML XML writer (the writer engine is not rebuilt):
// it hands the elements and attributes that the app's shape writers give it, under their
// qualified names ("a:ln", "r:embed"), to Android's XmlSerializer, which writes them out.
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.Writer;

public final class DrawingXmlWriter {
    private final XmlSerializer serializer = Xml.newSerializer();

    public DrawingXmlWriter(Writer out) {
        try {
            serializer.setOutput(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startElement(String prefix, String name) {
        try {
            serializer.startTag(null, prefix + ":" + name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void endElement(String prefix, String name) {
        try {
            serializer.endTag(null, prefix + ":" + name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void attribute(String name, String value) {
        try {
            serializer.attribute(null, name, value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void intAttribute(String name, int value) {
        attribute(name, Integer.toString(value));
    }

    /** An attribute under a prefix; prefix "xmlns" declares the namespace of the given prefix. */
    public void namespacedAttribute(String prefix, String name, String value) {
        attribute(prefix + ":" + name, value);
    }

    /** Writes out what is still buffered. */
    public void flush() {
        try {
            serializer.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
