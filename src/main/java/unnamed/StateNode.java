package unnamed;

/**
 * A node of the state tree, tagged with the state it stands for.
 */
public class StateNode {
    public final int state;

    public StateNode(int state) {
        this.state = state;
    }
}
