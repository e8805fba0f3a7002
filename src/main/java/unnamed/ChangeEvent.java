package unnamed;

/**
 * What a command is asked for, and where it answers whether it is enabled.
 */
public final class ChangeEvent {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
