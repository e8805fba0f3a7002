/*
 * Downloads the content file and icon of each queued push bean to a local path built from its URL,
 * the recommend type and the server type. Callers queue beans with addBean or addBeans and then
 * hand the task to TaskScheduler2. run drains the queue in insertion order and skips any file or
 * icon that PushHelper already reports as present. Each bean leaves the queue once it is
 * processed, whether or not its downloads succeeded.
 */
package unnamed;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送文件下载Task
 *
 */
public final class PushFileDownloadTask implements TaskScheduler2.TaskListener {
    private static final String TAG = null;
    /**
     * Holds beans in the order they were added. Because contains relies on PushBean.equals, a bean
     * equal to one already queued is not added again.
     */
    private ArrayList<PushBean> pendingBeans = new ArrayList<PushBean>();
    /**
     * Passed to PushHelper for every existence check and path, so one task instance serves a
     * single recommend type.
     */
    private String recommendType;

    public PushFileDownloadTask(String type) {
        recommendType = type;
    }

    public PushFileDownloadTask addBean(PushBean bean) {
        if (!pendingBeans.contains(bean)) {
            pendingBeans.add(bean);
        }
        return this;
    }

    public PushFileDownloadTask addBeans(List<PushBean> beans) {
        for (PushBean bean : beans) {
            addBean(bean);
        }
        return this;
    }

    @Override
    public void run() {
        downloadPending();
    }

    @Override
    public boolean isIdleTask() {
        return true;
    }

    private void downloadPending() {
        // Removing from the head until the list is empty also picks up beans added while the loop
        // runs, because isEmpty is checked again on each pass.
        while (!pendingBeans.isEmpty()) {
            PushBean bean = pendingBeans.remove(0);
            // The file and the icon are checked separately, so a bean whose content is present but
            // whose icon is missing fetches only the icon.
            if (!PushHelper.isFileDownloaded(bean, recommendType, false)) {
                downloadFile(bean.url, bean.serverType);
            }
            if (!PushHelper.isIconDownloaded(bean, recommendType, false)) {
                downloadFile(bean.remark.iconUrl, bean.serverType);
            }
        }
    }

    private void downloadFile(String urlString, String serverType) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The local path depends on the URL, the recommend type and the server type. The same
            // three must be used when checking or deleting the file.
            File outputFile = new File(PushHelper.getFilePath(urlString, recommendType, serverType));
            String tag = TAG;
            String message = "begin download file:" + outputFile.getPath();
            PerfLogger.log();
            // Missing parent folders are created before createNewFile; otherwise createNewFile
            // would throw and the download would end in the catch below.
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }
            outputFile.createNewFile();
            in = NetworkUtil.openStream(urlString, null);
            out = new FileOutputStream(outputFile);
            // Copies in 1024-byte chunks. A read that returns 300 bytes writes exactly 300, so a
            // short last chunk adds no padding.
            byte[] bytes = new byte[1024];
            int bytesRead;
            while ((bytesRead = in.read(bytes)) != -1) {
                out.write(bytes, 0, bytesRead);
            }
            out.flush();
        } catch (Exception e) {
            String tag = TAG;
            PerfLogger.error();
        } finally {
            // Each stream is closed in its own try, so a failed close of the input still lets the
            // output be closed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
