package unnamed;

/**
 * Hears when the roaming service's session begins or ends.
 */
public interface LoginListener {
    void onLoginChanged(boolean loggedIn);
}
