/*
 * Downloads queued push packages, each a main file plus an optional icon, one at a time to paths
 * chosen by PushHelper. run starts downloadNext, which checks the network policy and a per-day
 * attempt limit. It then fetches whatever is missing for the head item, removes that item and
 * calls itself until the queue is empty or a check fails. The day counter is kept in memory only
 * and compared through date strings.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PushDownloader implements TaskScheduler2.TaskListener {
    private static final String TAG = null;
    /**
     * Counts, for lastDownloadDate only, attempts not marked as successful; it is compared with
     * dailyLimit.
     */
    private int todayDownloadCount;
    private String lastDownloadDate = "";
    private PushDownloader.DownloadPolicy policy;
    private int dailyLimit;
    private PushDownloader.DownloadListener2 listener;
    private ArrayList<PushBean> pendingBeans = new ArrayList();
    private String downloadType;

    public PushDownloader(String type, PushDownloader.DownloadPolicy policy, int dailyLimit) {
        this.downloadType = type;
        this.policy = policy;
        this.dailyLimit = dailyLimit;
    }

    private static String getTodayDate() {
        Date d = new Date();
        return new Date(d.getYear(), d.getMonth(), d.getDate()).toString();
    }

    /**
     * Processes the queue head and recurses from the finally block, so the queue drains one item
     * per level until a check fails. ALWAYS has no network check.
     */
    private void downloadNext() {
        boolean canDownload = true;
        if (this.policy == PushDownloader.DownloadPolicy.ONLY_WIFI) {
            canDownload = NetworkUtil.isWifiConnected(OfficeApp.getInstance());
        } else if (this.policy == PushDownloader.DownloadPolicy.EXCEPT_2G) {
            canDownload = NetworkUtil.isFastNetwork(OfficeApp.getInstance());
        }

        if (canDownload && this.pendingBeans.size() != 0) {
            boolean exceedDailyLimit = false;
            String todayDateStr = getTodayDate();
            // The limit applies only while the recorded date is today, e.g. with a limit of 3 and
            // count 3 today nothing downloads; on a new day the check is skipped.
            if (todayDateStr.equals(this.lastDownloadDate)) {
                if (this.todayDownloadCount >= this.dailyLimit) {
                    exceedDailyLimit = true;
                }
            }

            if (!exceedDailyLimit) {
                PushBean target = this.pendingBeans.get(0);

                // 仅在有监听者且文件全部下载完成时才视为成功
                boolean success = false;

                try {
                    // Downloads only when the main file or a declared icon is missing; checks pass
                    // true to PushHelper.
                    if (!PushHelper.isFileDownloaded(target,
                            this.downloadType,
                            true) || (!(target.remark.iconUrl == null) && !PushHelper.isIconDownloaded(target,
                            this.downloadType,
                            true))) {
                        if (!PushHelper.isFileDownloaded(target, this.downloadType, true)) {
                            this.downloadFile(target.url, target.serverType);
                        }

                        if (target.remark.iconUrl != null && !PushHelper.isIconDownloaded(target,
                                this.downloadType,
                                true)) {
                            this.downloadFile(target.remark.iconUrl, target.serverType);
                        }

                        // Success needs a listener plus the file and, when an icon URL is set, the
                        // icon on disk afterwards.
                        if (this.listener != null) {
                            if (PushHelper.isFileDownloaded(target, this.downloadType, true)) {
                                if (target.remark.iconUrl == null) {
                                    success = true;
                                } else {
                                    success = PushHelper.isIconDownloaded(target, this.downloadType, true);
                                }
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                    } else {
                        // Everything is already present, so only a log entry is made and success
                        // stays false.
                        PerfLogger.log();
                    }

                    // The finally block still runs after this return, removing the item and moving
                    // on.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    PerfLogger.error();
                    success = false;
                } finally {
                    // Any pass that leaves success false, including already-present files or an
                    // exception, counts toward today's limit.
                    pendingBeans.remove(target);
                    if (!success) {
                        recordDownloadDay();
                    }

                    downloadNext();
                }
            }
        }
    }

    /**
     * Increments the count on the same day; on a new day it starts again at 1 and stores the date.
     */
    private void recordDownloadDay() {
        String today = getTodayDate();
        if (today.equals(this.lastDownloadDate)) {
            ++this.todayDownloadCount;
        } else {
            this.todayDownloadCount = 1;
            this.lastDownloadDate = today;
        }
    }

    /**
     * Streams url into the path PushHelper gives for this type and server type, creating parent
     * folders first. IOExceptions are logged and swallowed, so callers learn the outcome only by
     * checking the file.
     */
    private void downloadFile(String url, String serverType) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            File targetFile = new File(PushHelper.getFilePath(url,
                    this.downloadType,
                    serverType));
            PerfLogger.log();
            if (!targetFile.getParentFile()
                    .exists()) {
                targetFile.getParentFile()
                        .mkdirs();
            }

            targetFile.createNewFile();
            is = NetworkUtil.openStream(url, null);
            fos = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((bytesRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }

            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            PerfLogger.error();
        } finally {
            // Each stream is closed on its own, so a failure closing one does not skip the other.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void setListener(PushDownloader.DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isIdleTask() {
        return false;
    }

    public final PushDownloader addAll(List<PushBean> beans) {
        for (PushBean bean : beans) {
            this.add(bean);
        }

        return this;
    }

    /**
     * Skips a bean the queue already holds, by equals; returns this so calls can be chained.
     */
    public final PushDownloader add(PushBean bean) {
        if (!this.pendingBeans.contains(bean)) {
            this.pendingBeans.add(bean);
        }
        return this;
    }

    @Override
    public final void run() {
        this.downloadNext();
    }

    /**
     * Declares no methods; only whether a listener is set affects the download result.
     */
    public interface DownloadListener2 {
    }

    public static enum DownloadPolicy {
        ALWAYS,
        ONLY_WIFI,
        EXCEPT_2G;

        private DownloadPolicy() {
        }
    }
}
