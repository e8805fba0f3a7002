package unnamed;

/**
 * The view that shows the state of roaming (the cloud sync of opened documents).
 */
public interface RoamingPanel {
    void setBusy(boolean busy);

    void reload();
}
