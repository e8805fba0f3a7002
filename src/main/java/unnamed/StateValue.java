package unnamed;

/**
 * A box holding one value of a state.
 */
public final class StateValue {
    private Object value;

    public static StateValue create() {
        return new StateValue();
    }

    public Object get() {
        return value;
    }

    public void set(Object value) {
        this.value = value;
    }
}
