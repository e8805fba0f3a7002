package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the packages of recommended apps one after another, and knows the downloads it has
 * taken on by package name.
 */
public final class RecommendDownloader {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, DownloadTask.Info> tasks = new HashMap<>();

    public synchronized DownloadTask.Info findTask(String packageName) {
        return tasks.get(packageName);
    }

    /** Queues the item's download into dir; the item waits until it is its turn. */
    public synchronized void start(RecommendItem item, File dir, RecommendDownloadListener listener) {
        DownloadTask task = new DownloadTask(item, dir, listener);
        tasks.put(item.mPackageName, task.info);
        item.state = RecommendState.WaitingDownloadTv;
        worker.execute(task);
    }
}
