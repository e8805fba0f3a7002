/*
 * Downloads queued files one at a time when TaskScheduler2 runs it. Each pass checks the network
 * policy and a per-day failure cap, takes the head of pending, copies the URL stream to its path
 * or skips the copy if the file is already present, lets the Listener accept or reject the result,
 * removes the item, and recurses for the next one. Only failures advance dailyCount, so dailyLimit
 * caps failures per day, not downloads.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public final class DownloadQueue implements TaskScheduler2.TaskListener {
    private static final String TAG = null;

    public enum NetworkPolicy {
        /**
         * download files in any network.
         */
        ALWAYS,

        /**
         * download files only in WiFi.
         */
        ONLY_WIFI,

        /**
         * download files in network except 2G.
         */
        EXCEPT_2G,
    }

    private NetworkPolicy policy;
    private int dailyLimit;
    private Listener listener;

    /**
     * Items wait here until processed; lastDate and dailyCount hold the day and the number of
     * failures so far that day.
     */
    private ArrayList<Downloadable> pending = new ArrayList<>();
    private String lastDate = "";
    private int dailyCount;

    public DownloadQueue(NetworkPolicy policy, int dailyLimit) {
        this.policy = policy;
        this.dailyLimit = dailyLimit;
    }

    public interface Listener {
        void onStart();

        boolean shouldContinue();

        /**
         * Check integrity or anything of local file.
         *
         * @return false to count the download as failed.
         * @see #shouldContinue()
         */
        boolean onDownloaded(Downloadable downloadable);

        void onFailed(Downloadable downloadable);
    }

    /**
     * Midnight of the local date as a string, so two calls on the same day compare equal and the
     * counter resets when the day changes.
     */
    private static String today() {
        Date now = new Date();
        return new Date(now.getYear(), now.getMonth(), now.getDate()).toString();
    }

    private void processQueue() {
        boolean canLoad = true;
        // ALWAYS leaves canLoad true; a failing check leaves pending untouched for a later run.
        switch (policy) {
            case ONLY_WIFI:
                canLoad = NetworkUtil.isWifiConnected(OfficeApp.getInstance());
                break;
            case EXCEPT_2G:
                canLoad = NetworkUtil.isFastNetwork(OfficeApp.getInstance());
                break;
        }
        if (!canLoad || pending.size() == 0) {
            return;
        }

        // E.g. with dailyLimit 3 and three failures today, every call returns here until today()
        // changes.
        if (today().equals(lastDate) && dailyCount >= dailyLimit) {
            return;
        }

        Downloadable downloadable = pending.get(0);
        synchronized (downloadable) {
            if (listener != null) {
                listener.onStart();
            }

            InputStream in = null;
            FileOutputStream fos = null;
            boolean ok = false;
            try {
                File file = new File(downloadable.getPath());
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();  //create folder
                }
                // A missing file is created and filled from the stream; the Listener then decides
                // whether the copy counts as a success.
                if (!downloadable.isDownloaded()) {
                    String result_key_flag = TAG;
                    String result_value_flag = "begin download file:" + file.getPath();
                    PerfLogger.log();

                    //create file
                    file.createNewFile();

                    in = NetworkUtil.openStream(downloadable.getUrl(), null);
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }

                    ok = true;
                    if (listener != null) {
                        ok = listener.onDownloaded(downloadable);
                    }
                } else {
                    // An existing file skips the network, but shouldContinue returning false still
                    // counts as a failure.
                    ok = true;
                    if (listener != null) {
                        ok = listener.shouldContinue();
                    }

                    String result_key_flag = TAG;
                    String result_value_flag = "already downloaded file:" + file.getPath();
                    PerfLogger.log();
                }
            } catch (IOException io_e) {
                io_e.printStackTrace();
                String result_key_flag = TAG;
                PerfLogger.error();
            } finally {
                // The item is removed whatever the outcome, so a failed item is not retried unless
                // it is added again.
                pending.remove(downloadable);
                // 释放资源
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FileMimeTypes.closeQuietly(fos);

                // 未ok，统计失败
                if (!ok) {
                    countToday();
                    if (listener != null) {
                        listener.onFailed(downloadable);
                    }
                }

                // Recursion moves on to the next item, one stack frame per item, until pending is
                // empty, the network check fails or the cap is reached.
                processQueue();
            }
        }
    }

    private void countToday() {
        String today = today();
        if (today.equals(lastDate)) {
            dailyCount++;
        } else {
            dailyCount = 1;
            lastDate = today;
        }
    }

    public DownloadQueue add(Downloadable downloadable) {
        // Duplicates by equals are ignored; returns this for chaining.
        if (!pending.contains(downloadable)) {
            pending.add(downloadable);
        }
        return this;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isIdleTask() {
        return false;
    }

    @Override
    public void run() {
        processQueue();
    }
}
