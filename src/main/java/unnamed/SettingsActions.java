package unnamed;

/**
 * What the host of the settings panel does when the user signs out there.
 */
public interface SettingsActions {
    void logout();
}
