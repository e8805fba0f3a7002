package unnamed;

/** The spreadsheet window's state: its mode (1 while cells are filled by dragging, else 0), and who is told of a changed selection. */
public final class AppSession {
    private static final AppSession INSTANCE = new AppSession();
    private int mode;
    private Runnable changeListener;
    private final PanelStack panelStack = new PanelStack();

    public static AppSession get() {
        return INSTANCE;
    }

    public AppSession getState() {
        return this;
    }

    public int getMode() {
        return mode;
    }

    /** The window shows the selection again. */
    public void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    public PanelStack getPanelStack() {
        return panelStack;
    }

    public void notifyChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
