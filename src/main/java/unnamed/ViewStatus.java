package unnamed;

/**
 * What the writer's view is doing: its view modes, and whether the info flow may show under it.
 */
public final class ViewStatus {
    private final ViewModeState modes;

    public ViewStatus(ViewModeState modes) {
        this.modes = modes;
    }

    public boolean hasMode(int mode) {
        return modes.isMode(mode);
    }

    /** The info flow shows unless the user locked the document or the view rules it out. */
    public boolean allowsInfoFlow() {
        return InfoFlowUtils.isInfoFlowAvailable();
    }

    /** The editor's view settings let the info flow take its touches in the continuous layout. */
    public boolean isEnabled() {
        return allowsInfoFlow();
    }

    /** In play (mode 12) the info flow's visits are not counted. */
    public boolean skipsStatistics() {
        return modes.isMode(12);
    }
}
