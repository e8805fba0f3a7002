package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.OfficeApp;

/**
 * The writer's device and screen facts, without a context at hand, and the state of its floating
 * reading tool, which the info flow pauses while it is shown.
 */
public final class DeviceUtil3 {
    private static final DeviceUtil3 instance = new DeviceUtil3();
    private boolean active;
    private boolean paused;

    public static DeviceUtil3 getInstance() {
        return instance;
    }

    public static boolean isPhone() {
        return DeviceUtil2.isPhone(OfficeApp.getInstance());
    }

    /** The writer's editor, while a writer window is open. */
    public static EditorContext2 getEditorContext() {
        return AppContext.getWriter() == null ? null : AppContext.getWriter().getEditorContext();
    }

    public static PopupManager getPopupManager() {
        return PopupManager.getInstance();
    }

    /** A phone's small screen takes the smaller selection handles. */
    public static boolean isCompactLayout() {
        return isPhone();
    }

    /** No device here has the bottom edge bar that a drag near the screen's bottom calls up. */
    public static boolean supportsEdgeTrigger() {
        return false;
    }

    public static boolean isLargeScreen() {
        return DeviceUtil2.isLargeScreen(OfficeApp.getInstance());
    }

    public static float getDensity() {
        return DeviceUtil2.getDensity(OfficeApp.getInstance());
    }

    /** The soft keyboard is up for the writer's document. */
    public static boolean isInputShown() {
        InputMethodManager methods = (InputMethodManager) OfficeApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        return AppContext.getWriter() != null && methods.isActive(AppContext.getWriter().getDocumentView());
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Whether the device draws fast enough for the shorter, inset guide lines. */
    public static boolean supportsFastPath() {
        return true;
    }
}
