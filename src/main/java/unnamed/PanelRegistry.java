package unnamed;

/**
 * Holds the panel dispatcher of the PDF reader window of this process (each window has a process
 * of its own); PdfUiManager.open gives a new window a new one.
 */
public final class PanelRegistry {
    static PanelRegistry sInstance;
    private final PanelDispatcher dispatcher;

    PanelRegistry(PanelDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static PanelRegistry getInstance() {
        return sInstance;
    }

    public PanelDispatcher getDispatcher() {
        return this.dispatcher;
    }
}
