package unnamed;

import android.util.SparseArray;

/** The paths of a show's media files (sounds, videos) by id; an unknown id gives "". */
public final class StringTable {
    private final SparseArray<String> paths = new SparseArray<>();

    public void put(int id, String path) {
        paths.put(id, path);
    }

    public String getString(int id) {
        return paths.get(id, "");
    }
}
