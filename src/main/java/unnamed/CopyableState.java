/*
 * Holds one StateValue; copy builds a new instance and sets its value from this one's.
 */
package unnamed;

final class CopyableState extends BaseState {
    StateValue state = StateValue.create();

    @Override
    public final BaseState copy() {
        CopyableState copy = new CopyableState();
        copy.state.set(this.state.get());
        return copy;
    }
}
