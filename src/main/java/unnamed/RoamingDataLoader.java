package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads pages of roaming records and starred files off the main thread. Each page comes from the
 * roaming server, and is kept per user, or, when asked for the kept copy (offline), is answered
 * from what was kept. The callback gets the page and then success, or an error code.
 */
public final class RoamingDataLoader {
    private static final Comparator<FileItem3> NEWEST_FIRST = new Comparator<FileItem3>() {
        @Override
        public int compare(FileItem3 a, FileItem3 b) {
            return Long.compare(b.modifyDate, a.modifyDate);
        }
    };

    private final Context context;

    public RoamingDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Up to count roaming records outside the span [startTime, endTime] that the caller already
     * holds (0, 0: the newest records).
     */
    public void load(final boolean cacheOnly, final long startTime, final long endTime, final int count,
            final DataCallback callback) {
        run(callback, new Source() {
            @Override
            public ArrayList<FileItem3> fetch() throws RoamingApi.ApiException {
                if (cacheOnly) {
                    ArrayList<FileItem3> out = new ArrayList<>();
                    for (FileItem3 item : kept("records")) {
                        if (startTime == 0 && endTime == 0 || item.modifyDate < startTime || item.modifyDate > endTime) {
                            out.add(item);
                        }
                    }
                    return first(out, 0, count);
                }
                ArrayList<FileItem3> page = RoamingApi.records(startTime, endTime, count);
                keep("records", page, startTime == 0 && endTime == 0);
                return page;
            }
        });
    }

    /**
     * Up to count starred files, skipping offset, up to the later of startTime and endTime, newest
     * first.
     */
    public void load(final boolean cacheOnly, final long startTime, final int offset, final int count,
            final long endTime, final DataCallback callback) {
        run(callback, new Source() {
            @Override
            public ArrayList<FileItem3> fetch() throws RoamingApi.ApiException {
                if (cacheOnly) {
                    long until = Math.max(startTime, endTime);
                    ArrayList<FileItem3> out = new ArrayList<>();
                    for (FileItem3 item : kept("stars")) {
                        if (until == 0 || item.modifyDate <= until) {
                            out.add(item);
                        }
                    }
                    return first(out, offset, count);
                }
                ArrayList<FileItem3> page = RoamingApi.stars(startTime, offset, count, endTime);
                keep("stars", page, offset == 0);
                return page;
            }
        });
    }

    private interface Source {
        ArrayList<FileItem3> fetch() throws RoamingApi.ApiException;
    }

    @SuppressWarnings("unchecked")
    private void run(final DataCallback callback, final Source source) {
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileItem3> page;
                try {
                    page = source.fetch();
                } catch (RoamingApi.ApiException e) {
                    callback.onError(e.code, e.getMessage());
                    return;
                }
                callback.onDataLoaded(page);
                callback.onSuccess();
            }
        });
    }

    private static ArrayList<FileItem3> first(ArrayList<FileItem3> items, int offset, int count) {
        Collections.sort(items, NEWEST_FIRST);
        ArrayList<FileItem3> out = new ArrayList<>();
        for (int i = offset; i < items.size() && (count <= 0 || out.size() < count); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private File keptFile(String kind) {
        return new File(context.getFilesDir(), "roaming/" + AccountManager.getUserId() + "/" + kind + ".json");
    }

    /** The kept items of a list; they may still carry upload states under their bare ids. */
    synchronized List<FileItem3> kept(String kind) throws RoamingApi.ApiException {
        if (AccountManager.getUserId() == null) {
            throw new RoamingApi.ApiException(RoamingApi.ERROR_NOT_SIGNED_IN, "not signed in");
        }
        List<FileItem3> items = new ArrayList<>();
        File file = keptFile(kind);
        if (file.exists()) {
            try {
                JSONArray array = new JSONArray(new String(NetworkUtil.readAll(new FileInputStream(file)), "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    FileItem3 item = FileItem3.fromJson(array.getJSONObject(i));
                    item.needsKeyMigration = true;
                    items.add(item);
                }
            } catch (IOException | JSONException e) {
                file.delete();
            }
        }
        return items;
    }

    /** Keeps a page: a first page replaces what was kept, a later one is added to it. */
    private synchronized void keep(String kind, List<FileItem3> page, boolean firstPage) throws RoamingApi.ApiException {
        Map<String, FileItem3> items = new LinkedHashMap<>();
        if (!firstPage) {
            for (FileItem3 item : kept(kind)) {
                items.put(item.fileId, item);
            }
        }
        for (FileItem3 item : page) {
            items.put(item.fileId, item);
        }
        JSONArray array = new JSONArray();
        for (FileItem3 item : items.values()) {
            array.put(item.toJson());
        }
        File file = keptFile(kind);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(array.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            file.delete();
        }
    }
}
