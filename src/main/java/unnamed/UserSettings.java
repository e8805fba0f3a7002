package unnamed;

/**
 * The user's settings: whether documents open locked, so that the info flow stays away.
 */
public final class UserSettings {
    private boolean locked;

    UserSettings(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
