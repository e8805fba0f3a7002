/*
 * Keeps a process-wide map from page index to the histories holding ink for that page. releasePage
 * empties each such history's region list for the page and drops the entry; an unknown page is a
 * no-op.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PageInkCache {
    private static Map<Integer, ArrayList<InkHistory>> cacheMap = new HashMap<>();

    public static void releasePage(int pageIndex) {
        if (cacheMap.containsKey(pageIndex)) {
            ArrayList<InkHistory> historyList = cacheMap.get(pageIndex);
            for (int i = 0; i < historyList.size(); i++) {
                InkHistory inkHistory = historyList.get(i);
                inkHistory.inkByPage.get(pageIndex).clear();
            }
            cacheMap.remove(Integer.valueOf(pageIndex));
        }
    }

    /**
     * Returns the live map, which callers fill directly.
     */
    public static Map<Integer, ArrayList<InkHistory>> getCacheMap() {
        return cacheMap;
    }
}
