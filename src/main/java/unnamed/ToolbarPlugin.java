package unnamed;

/**
 * The editor's caret mode (component 5): on while the selection is a bare caret in the text. It
 * turns the blinking caret (component 1) on and off with it, and keeps whether the caret's
 * toolbar is shown.
 */
public final class ToolbarPlugin extends ActivatableComponent {
    private final ComponentRegistry components;
    private final Toolbar toolbar = new Toolbar();

    public ToolbarPlugin(ComponentRegistry components) {
        super(5);
        this.components = components;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onActivationChanged(boolean activated) {
        components.setActivated(1, activated);
    }

    /** The caret's toolbar. */
    public static final class Toolbar {
        private boolean showing;

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        public boolean isShowing() {
            return showing;
        }
    }
}
