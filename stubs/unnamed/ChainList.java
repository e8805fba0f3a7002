// Stand-in for the document engine's story model (the engine is not rebuilt): the stand-in document is
// plain text with its shapes kept beside it, each anchored at a character position; a linked list
// of anchors.
package unnamed;

public class ChainList {
    final Node end = new Node();

    public Node first() {
        return end;
    }

    public Node end() {
        return end;
    }

    public boolean isEmpty() {
        return first() == end;
    }

    public static class Node {
        Node next;

        public Node next() {
            return next;
        }
    }
}
