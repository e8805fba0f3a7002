package unnamed;

import cn.norvavio.moffice.main.cloud.storage.model.CSFileData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks Evernote items out of a list.
 */
public final class EvernoteFileUtils {
    /** The items inside parentId (such as a note's files); null for no list. */
    public static List<CSFileData> filterByParent(List<CSFileData> items, String parentId) {
        if (items == null) {
            return null;
        }
        List<CSFileData> found = new ArrayList<>();
        for (CSFileData item : items) {
            if (parentId.equals(item.getParentId())) {
                found.add(item);
            }
        }
        return found;
    }

    /** The items inside parentId with the name; null for no list. */
    public static List<CSFileData> filterByName(List<CSFileData> items, String parentId, String name) {
        List<CSFileData> inParent = filterByParent(items, parentId);
        if (inParent == null) {
            return null;
        }
        List<CSFileData> found = new ArrayList<>();
        for (CSFileData item : inParent) {
            if (item.getName().equals(name)) {
                found.add(item);
            }
        }
        return found;
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
