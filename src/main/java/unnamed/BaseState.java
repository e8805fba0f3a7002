package unnamed;

/**
 * A piece of state that can make an independent copy of itself.
 */
public abstract class BaseState {
    public abstract BaseState copy();
}
