/*
 * Callback contract for one recommended-app download. Every method receives the RecommendItem
 * concerned and covers start, progress, state changes, completion, cancellation or failure.
 */
package unnamed;

public interface RecommendDownloadListener {
    void onCancel(RecommendItem recommendItem);

    void onComplete(RecommendItem recommendItem);

    boolean onDownloading(long current, long total, RecommendItem recommendItem);

    void onFailed(RecommendItem recommendItem, Exception exception);

    void onProgress(int progress, RecommendItem recommendItem);

    void onStart(RecommendItem recommendItem);

    void onStateChanged(int state, RecommendItem recommendItem);
}
