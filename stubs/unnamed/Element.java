// Stand-in for the document engine's element: a numbered part of a document, saved as its number.
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Element {
    private final Document document;
    private int index;

    public Element(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        index = in.readInt();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(index);
    }
}
