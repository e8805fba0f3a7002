package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Runs the pad home's starred files page. The registrar reloads it when stars change while its
 * view exists.
 */
public final class StarManager extends PadRecordPresenter {
    public StarListAdapter eventRegistrar;

    public StarManager(Activity activity) {
        super(activity, OperationType.STAR_OPERATION, true);
    }

    @Override
    protected void fetchPage(boolean cacheOnly, long startTime, int offset, int limit,
            DataCallback<ArrayList<FileItem3>> callback) {
        dataLoader.load(cacheOnly, startTime, offset, limit, 0L, callback);
    }
}
