/*
 * Streams one package from the network into a temporary file and reports each step to a listener.
 * When the file already holds bytes, a Range request asks for the rest; the bytes are appended
 * only if the server answers 206, and otherwise the download starts over. The listener's answer to
 * each chunk can stop the loop, and the item's state, progress and files are updated along the
 * way. Any IOException ends the task in a state chosen by whether partial bytes remain.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one recommended app's package (its netUrl) into &lt;package&gt;.apk.tmp, going on from
 * what a partial file holds, and renames it to &lt;package&gt;.apk when complete. The listener hears
 * every step; it stops the download by answering false to onDownloading.
 */
public final class DownloadTask implements Runnable {
    /** A known download: its package and full size in bytes (0 until the server tells it). */
    public static final class Info {
        public final String packageName;
        public volatile long totalSize;

        Info(String packageName) {
            this.packageName = packageName;
        }
    }

    final Info info;
    private final RecommendItem item;
    private final File dir;
    private final RecommendDownloadListener listener;

    DownloadTask(RecommendItem item, File dir, RecommendDownloadListener listener) {
        this.info = new Info(item.mPackageName);
        this.item = item;
        this.dir = dir;
        this.listener = listener;
    }

    private void setState(RecommendState state) {
        item.state = state;
        listener.onStateChanged(state.ordinal(), item);
    }

    @Override
    public void run() {
        File tmp = new File(dir, item.mPackageName + ".apk.tmp");
        item.tmpFile = tmp;
        setState(RecommendState.DownloadingTv);
        listener.onStart(item);
        // File.length gives 0 for a missing file, so a first download sends no Range header.
        long done = tmp.length();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(NetworkUtil.resolve(item.netUrl)).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code;
            try {
                code = connection.getResponseCode();
            } catch (IOException e) {
                connection.disconnect();
                throw e;
            }
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + item.netUrl);
            }
            // A server that ignores Range answers 200 with the whole body, so the count restarts
            // at 0 and the file is overwritten rather than appended.
            boolean resumed = code == HttpURLConnection.HTTP_PARTIAL;
            if (!resumed) {
                done = 0;
            }
            // With 4000 bytes held and a 206 reply of 6000 bytes, the total is 10000.
            info.totalSize = done + connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp, resumed)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (!listener.onDownloading(done, info.totalSize, item)) {
                        // The temporary file is kept, so a later run resumes from its length.
                        setState(RecommendState.ContinueDownloadTv);
                        listener.onCancel(item);
                        return;
                    }
                    // The product is taken in long, so large files do not overflow; 2500 of 10000
                    // bytes gives 25.
                    item.progress = info.totalSize > 0 ? (int) (done * 100 / info.totalSize) : 0;
                    listener.onProgress(item.progress, item);
                }
            } finally {
                connection.disconnect();
            }
            File apk = new File(dir, item.mPackageName + ".apk");
            if (!tmp.renameTo(apk)) {
                throw new IOException("cannot rename " + tmp);
            }
            item.apkFile = apk;
            setState(RecommendState.InstallBtn);
            listener.onComplete(item);
        } catch (IOException e) {
            // When bytes remain, the continue state is kept so that the next run can pick up from
            // them; an empty or missing file falls back to a fresh download.
            setState(tmp.exists() && tmp.length() > 0 ? RecommendState.ContinueDownloadTv : RecommendState.DownloadBtn);
            listener.onFailed(item, e);
        }
    }
}
