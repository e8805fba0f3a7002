/*
 * load walks every storage root into a fresh map and then swaps it in under the lock, so readers
 * see either the old sets or the new ones, never a half-filled map. Getters return copies, and
 * they return empty results before the first load.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The documents on the device's storage, by kind: 0 all, 1 writer, 2 presentation, 3
 * spreadsheet, 4 PDF, 5 text, 6 other text (code, markup, logs). A type mask has bit i for kind i.
 * The storage is read once, and again after prepareRefresh.
 */
public final class FileListManager {
    /**
     * The row index is the kind; row 0 is empty because kind 0 gathers every file that any other
     * row matches.
     */
    static final String[][] EXTENSIONS = {
            {},
            {"wps", "wpt", "doc", "dot", "docx", "dotx", "docm", "dotm", "rtf"},
            {"ppt", "pot", "pps", "dps", "dpt", "pptx", "potx", "ppsx", "pptm", "potm", "ppsm"},
            {"et", "ett", "xls", "xlsx", "xlt", "xltx", "csv", "xlsm", "xltm", "xlsb"},
            {"pdf"},
            {"txt"},
            {"xml", "htm", "html", "log", "lrc", "c", "cpp", "h", "asm", "s", "java", "asp", "bat", "bas", "prg", "cmd"}};
    private static final FileListManager INSTANCE = new FileListManager();
    private final Map<Integer, List<File>> sets = new HashMap<>();
    private boolean loaded;

    public static FileListManager getInstance() {
        return INSTANCE;
    }

    /**
     * For example, a mask of 20 (binary 10100) holds kinds 2 and 4; for type 2, 20 & 4 = 4, so it
     * is true.
     */
    public static boolean hasType(int typeMask, int type) {
        return (typeMask & (1 << type)) != 0;
    }

    public int getTypeMask() {
        // Seven rows give (1 << 7) - 1 = 127, a mask with every kind set.
        return (1 << EXTENSIONS.length) - 1;
    }

    public synchronized List<File> getFileSet(int type) {
        List<File> set = sets.get(type);
        // Returns a copy, so callers cannot change the shared lists; a kind not loaded yet gives
        // an empty list.
        return set == null ? new ArrayList<File>() : new ArrayList<>(set);
    }

    public synchronized int getLoadedCount(int type) {
        List<File> set = sets.get(type);
        return set == null ? 0 : set.size();
    }

    /**
     * Only marks the sets stale; the next load call rescans.
     */
    public synchronized void prepareRefresh() {
        loaded = false;
    }

    /** Reads the storage when it was not read yet (or force is set); runs off the main thread. */
    public void load(Context context, boolean force) {
        // Checks under the lock but scans outside it, so readers are not blocked; two loads
        // running at once both scan, and the one that finishes last wins.
        synchronized (this) {
            if (loaded && !force) {
                return;
            }
        }
        Map<Integer, List<File>> found = new HashMap<>();
        // Every kind gets its list up front, so scan's found.get never returns null.
        for (int type = 0; type < EXTENSIONS.length; type++) {
            found.put(type, new ArrayList<File>());
        }
        for (String root : StorageUtil.getStoragePaths(context)) {
            scan(new File(root), found, 0);
        }
        synchronized (this) {
            sets.clear();
            sets.putAll(found);
            loaded = true;
        }
    }

    private static void scan(File dir, Map<Integer, List<File>> found, int depth) {
        File[] files = dir.listFiles();
        // The root is depth 0, so a folder nine levels below it is not read.
        if (files == null || depth > 8) {
            return;
        }
        for (File file : files) {
            if (file.isHidden()) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, found, depth + 1);
                continue;
            }
            String name = file.getName();
            // With no dot, lastIndexOf gives -1 and the whole name is used, so a file named "log"
            // counts as kind 6; "Report.DOCX" gives "docx", kind 1.
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            for (int type = 1; type < EXTENSIONS.length; type++) {
                if (Arrays.asList(EXTENSIONS[type]).contains(ext)) {
                    found.get(type).add(file);
                    // The rows share no extension, so a file enters kind 0 at most once.
                    found.get(0).add(file);
                }
            }
        }
    }
}
