package unnamed;

/**
 * The texts found by a search, as a ring of runs behind a head that holds none.
 */
public class RunRing {
    public final RunNode head = new RunNode();
    private int size;

    /** Adds a found text with the offsets where it stands, after the last one. */
    public final RunNode add(String text, int... offsets) {
        RunNode last = head;
        while (last.next != head) {
            last = last.next;
        }
        RunNode node = new RunNode();
        node.text = text;
        for (int offset : offsets) {
            node.offsets.add(offset);
        }
        node.next = head;
        last.next = node;
        size++;
        return node;
    }

    public final int size() {
        return size;
    }
}
