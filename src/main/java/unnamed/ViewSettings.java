package unnamed;

/**
 * The writer's view settings: the display mode it shows documents in (by its index) and whether the
 * last reading place is gone back to. A projection shows the default mode and puts both back after.
 */
public final class ViewSettings {
    private static final ViewSettings instance = new ViewSettings();
    private boolean flag = true;
    private int displayModeIndex;

    public static ViewSettings getInstance() {
        return instance;
    }

    public ViewSettings getConfig() {
        return this;
    }

    public boolean isFlagSet() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getDisplayModeIndex() {
        return displayModeIndex;
    }

    public void setDisplayModeIndex(int index) {
        displayModeIndex = index;
    }
}
