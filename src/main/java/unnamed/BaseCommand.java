package unnamed;

import android.content.Context;

/**
 * A writer command of the menu: it acts on the writer's selection and is counted when it runs.
 */
public abstract class BaseCommand extends BaseCommand2 {
    protected final void logEvent(String name) {
        AppContext.reportEvent(name);
    }

    protected final Selection2 getActiveSelection() {
        return AppContext.getSelection();
    }

    protected final Context getHostContext() {
        return AppContext.getWriter();
    }

    protected final boolean isInMode(int mode) {
        return viewModeState().isMode(mode);
    }
}
