package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The roaming service as the file browser's search uses it: whether roaming is on, and the search
 * of the signed-in user's cloud files, answered off the main thread to a DataCallback.
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    public final Api api = new Api();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public boolean isRoamingEnabled() {
        return AccountManager.isRoamingEnabled();
    }

    /** Where an answer goes, and the type it is read as (a list of roaming files). */
    public final class ResponseHandler {
        final DataCallback<Object> callback;
        final Type type;

        @SuppressWarnings("unchecked")
        public ResponseHandler(DataCallback<?> callback, Type type) {
            this.callback = (DataCallback<Object>) callback;
            this.type = type;
        }
    }

    public final class ResultListType extends TypeToken<ArrayList<FileItem3>> {
    }

    public final class Api {
        /** Cloud files whose name holds keyword, of the comma-separated extensions, at most count. */
        public void searchFiles(final String keyword, final String types, long start, long end, final long count,
                                final ResponseHandler handler) {
            BackgroundExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.callback.onDataLoaded(RoamingApi.search(keyword, types, (int) count));
                        handler.callback.onSuccess();
                    } catch (RoamingApi.ApiException e) {
                        handler.callback.onError(e.code, e.getMessage());
                    }
                }
            });
        }
    }
}
