/*
 * Queues PushBean images and downloads them one after another into local files when run by
 * TaskScheduler2. add and addAll append beans not already queued; run starts downloadNext, which
 * takes the head of the queue, checks that the bean's remark.netUrl answers HTTP 200, streams
 * pushBean.url to the path from PushHelper.getFilePath, then calls itself for the next bean. The
 * constructor's type is part of every file path.
 */
package unnamed;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/***
 * 图片下载
 */
public final class BeanDownloader implements TaskScheduler2.TaskListener {
    private static final String TAG = null;
    /**
     * FIFO queue: add appends and downloadNext removes from index 0, so beans download in
     * insertion order.
     */
    private ArrayList<PushBean> pendingBeans = new ArrayList<>();
    private String type;


    public BeanDownloader(String type) {
        this.type = type;
    }


    private void downloadNext() {

        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;


        // An empty queue ends the chain of calls; each bean is removed before any attempt, so one
        // that fails or is unreachable is not retried unless added again.
        if (!this.pendingBeans.isEmpty()) {
            PushBean pushBean = this.pendingBeans.remove(0);

            try {
                if (isUrlReachable(pushBean)) {
                    File file = new File(PushHelper.getFilePath(pushBean.url, this.type, pushBean.serverType));
                    String tag = TAG;
                    String message = "begin download file:" + file.getPath();
                    PerfLogger.log();
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    inputStream = NetworkUtil.openStream(pushBean.url, null);
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                PerfLogger.error();
            } finally {
                // Both streams are closed before the next download starts; the recursive call
                // below runs whether this bean succeeded, hit an IOException or was unreachable,
                // so one bad bean does not stop the queue.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 继续处理队列中的下一个
                downloadNext();
            }
        }
    }

    /***
     * 判断url对应的请求是认是否是200
     */
    private static boolean isUrlReachable(PushBean pushBean) {
        // False for a null bean, missing remark or empty netUrl; otherwise netUrl is passed
        // through NetworkUtil.resolve and opened, true only for status 200, any exception counting
        // as false.
        boolean reachable = false;
        if (!(pushBean == null || pushBean.remark == null)) {
            String netUrl = pushBean.remark.netUrl;
            if (netUrl != null && netUrl.length() > 0) {
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(NetworkUtil.resolve(netUrl)).openConnection();
                    reachable = httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    Log.error();
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }
        return reachable;
    }

    @Override
    public final boolean isIdleTask() {
        return true;
    }

    public final BeanDownloader addAll(List<PushBean> list) {
        for (PushBean pushBean : list) {
            add(pushBean);
        }
        return this;
    }

    public final BeanDownloader add(PushBean pushBean) {
        // Duplicates are found with contains, that is PushBean.equals, so a bean added by repeated
        // syncs or picks is queued once.
        if (!this.pendingBeans.contains(pushBean)) {
            this.pendingBeans.add(pushBean);
        }
        return this;
    }

    @Override
    public final void run() {
        downloadNext();
    }
}
