package unnamed;

/** The spreadsheet window's state: its mode (1 while cells are filled by dragging, else 0). */
public final class AppSession {
    private static final AppSession INSTANCE = new AppSession();
    private int mode;

    public static AppSession get() {
        return INSTANCE;
    }

    public AppSession getState() {
        return this;
    }

    public int getMode() {
        return mode;
    }
}
