package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The phone panel's part that follows the window's life. */
public final class ActivityLifecycleHelper implements AutoDestroy.Destroyable {
    public ActivityLifecycleHelper() {
    }

    @Override
    public void onDestroy() {
    }
}
