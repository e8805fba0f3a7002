package unnamed;

/**
 * Hears the roaming view of the settings: a sign-out, and a layout to update for the session.
 */
public interface RoamingListener {
    void logout();

    void updateLayout(boolean isNewSession);
}
