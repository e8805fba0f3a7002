package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * The child nodes of a group, written in order, each marked as a group or a plain node.
 */
public class NodeList extends Vector<ViewNode2> {
    public void readNodes(ObjectInput in, ElementHost host) throws IOException, ClassNotFoundException {
        clear();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            ViewNode2 node = in.readBoolean() ? new GroupNode2(host) : new ViewNode2(host);
            node.readExternal(in);
            add(node);
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(size());
        for (ViewNode2 node : this) {
            out.writeBoolean(node instanceof GroupNode2);
            node.writeExternal(out);
        }
    }
}
