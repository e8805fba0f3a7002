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
