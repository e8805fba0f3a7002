package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * The screen density, read once at start.
 */
public final class DensityHelper {
    private static float density = 1.0F;

    public static void init() {
        density = OfficeApp.getInstance().getResources().getDisplayMetrics().density;
    }
}
