package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recommend screen's data for the app's run: the listed apps, the same apps by package name
 * (so download state survives a new list), and their downloader.
 */
public final class RecommendRepository {
    private static final RecommendRepository INSTANCE = new RecommendRepository();
    private final ArrayList<RecommendItem> recommendList = new ArrayList<>();
    private final HashMap<String, RecommendItem> packageMap = new HashMap<>();
    private final RecommendDownloader downloader = new RecommendDownloader();

    public static RecommendRepository getInstance() {
        return INSTANCE;
    }

    public ArrayList<RecommendItem> getRecommendList() {
        return recommendList;
    }

    public HashMap<String, RecommendItem> getPackageMap() {
        return packageMap;
    }

    public RecommendDownloader getDownloader() {
        return downloader;
    }
}
