/*
 * A state node that also holds two StateRecord objects, each created fresh by the constructor.
 */
package unnamed;

public final class StatePair extends StateNode {

    public StateRecord primaryState;
    public StateRecord secondaryState;

    public StatePair(int state) {
        super(state);
        this.primaryState = new StateRecord();
        this.secondaryState = new StateRecord();
    }
}
