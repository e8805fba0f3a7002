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
    private ArrayList<PushBean> pendingBeans = new ArrayList<>();
    private String type;


    public BeanDownloader(String str) {
        this.type = str;
    }


    private void downloadNext() {

        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;


        if (!this.pendingBeans.isEmpty()) {
            PushBean pushBean = this.pendingBeans.remove(0);

            try {
                if (isUrlReachable(pushBean)) {
                    File file = new File(PushHelper.getFilePath(pushBean.url, this.type, pushBean.serverType));
                    String str = TAG;
                    String str2 = "begin download file:" + file.getPath();
                    PerfLogger.log();
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    inputStream = NetworkUtil.openStream(pushBean.url, null);
                    fileOutputStream = new FileOutputStream(file);
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.flush();
                }
            } catch (IOException e8) {
                e8.printStackTrace();
                PerfLogger.error();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e10) {
                        e10.printStackTrace();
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
        boolean z = false;
        if (!(pushBean == null || pushBean.remark == null)) {
            String str = pushBean.remark.netUrl;
            if (str != null && str.length() > 0) {
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(NetworkUtil.resolve(str)).openConnection();
                    z = httpURLConnection.getResponseCode() == 200;
                } catch (Exception e) {
                    Log.error();
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }
        return z;
    }

    @Override
    public final boolean isIdleTask() {
        return true;
    }

    public final BeanDownloader addAll(List<PushBean> list) {
        for (PushBean add : list) {
            add(add);
        }
        return this;
    }

    public final BeanDownloader add(PushBean pushBean) {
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
