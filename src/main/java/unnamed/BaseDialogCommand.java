package unnamed;

import android.content.Context;

/**
 * A writer command run from a dialog of actions: it is enabled unless it says otherwise, and opens
 * its own windows over the writer.
 */
public abstract class BaseDialogCommand extends BaseCommand2 {
    @Override
    protected void updateState(ChangeEvent event) {
    }

    protected final Context getHostContext() {
        return AppContext.getWriter();
    }
}
