package unnamed;

/**
 * A list that keeps each of its items in a wrapper made by the subclass.
 */
public abstract class WrapperListBase<t> {
    protected abstract ItemWrapperBase<t> createWrapper(t item);

    /** Runs when the list is set up; subclasses add to it. */
    protected void onSetup() {
    }
}
