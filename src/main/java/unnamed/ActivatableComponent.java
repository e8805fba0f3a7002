package unnamed;

/**
 * A part of the writer's editor that is switched on and off (the caret, the selection handles),
 * known to the editor's component registry by its id.
 */
public abstract class ActivatableComponent {
    private final int id;
    private boolean activated;
    /** The registry the part is in, once registered. */
    ComponentRegistry registry;

    protected ActivatableComponent(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final boolean isActivated() {
        return activated;
    }

    /** Switches the part on or off; only a change is told to onActivationChanged. */
    public final void setActivated(boolean activated) {
        if (this.activated != activated) {
            this.activated = activated;
            onActivationChanged(activated);
        }
    }

    protected void onActivationChanged(boolean activated) {
    }

    public void dispose() {
    }
}
