/*
 * Drives a share-play session through a session manager that is loaded by reflection. The
 * presenter side uploads a document (startProject or startShareplay), the viewer side downloads or
 * joins by access code, and a push topic subscription and alias follow each session. Incoming
 * messages reach the event handler set up by initEventHandle, which calls back into startUpload,
 * onStartPlay, onCancel and similar methods that fan out to registered ShareStateListener objects.
 * startProject and startUpload share lockObj and needUpload, so the uploader can wait up to two
 * seconds for the receiver's answer. A PlayTimer counts play time, paused by onPause and resumed
 * by onResume, and stopApplication reports it and tears the session down.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.http.AndroidHttpClient;

import cn.norvavio.core.runtime.IClassLoaderManager;
import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.define.VersionManager;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 接管所有即时分享业务的入口类，所有通信的进行该类来控制。
 * <p/>
 * 1、实现文件的上传下载 2、实现消息管道的创建 3、实现信息通信的传递
 */
public abstract class ShareplayController implements ConnectHandler {

    /**
     * checkIOSEnabled only inspects the HTTP status of this request, not its body.
     */
    private static final String URL = "http://tv.example:8082/sp/ios-enable.txt";

    /**
     * Nothing in this class assigns it; getEventHandler returns it and onPause, onResume and
     * startProject call through it, so the subclass must set it, for example in initEventHandle.
     */
    protected ShareplayEventHandler handle;

    protected Context context;

    /**
     * 即时分享核心功能接口
     */
    protected ShareSession manager;

    /**
     * 文件是否处理分享播放状态，true：启动分享播放 false：关闭分享播放
     */
    protected volatile boolean isStart;

    /**
     * 分享播放相关的状态回调列表
     */
    private List<ShareStateListener> listenerLst = null;

    /**
     * Reset when a download starts and checked after the blocking download returns, so a cancel
     * from another thread turns the result into false.
     */
    private volatile boolean cancelDownload = false;

    /**
     * Reset by startProject and startShareplay; startProject checks it after starting the service,
     * before uploading and before treating the upload as a success.
     */
    private volatile boolean cancelUpload = false;

    /**
     * True between onPause and onResume; while set, onNetError and onNetRestore are not passed to
     * listeners.
     */
    private volatile boolean isOnBack = false;
    /**
     * Byte length of the source file from startProject, used for the upload-time report in
     * onStartPlay.
     */
    private long filesize;

    /**
     * Runs startUpload's notification off the caller's thread.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Guards needUpload for the wait in startProject and the notify in startUpload.
     */
    private Object lockObj = new Object();

    /**
     * Written by startUpload, read by startProject to decide on uploading and by onStartPlay to
     * pick the reported action.
     */
    boolean needUpload = true;

    /**
     * Milliseconds at which the last upload began; 0 means there is no timed upload left to
     * report.
     */
    private long startUploadTime = 0;
    /**
     * Set by startProject: true when the upload result is 1 (including a skipped upload), false
     * for other non-failing results.
     */
    private boolean isInternetTrans = false;
    
    /**
     * Seeds the manager's context with the Android context, version code and package name under
     * numeric keys. Any exception is printed and swallowed, which leaves manager null, yet the
     * listener list is still created before initEventHandle runs.
     */
    public ShareplayController(Context context) {
        try {
            String className = "cn.norvavio.shareplay.service.ShareplayManager";
            manager = (ShareSession) getLoader().loadClass(className)
                    .newInstance();
            ShareContext shareContext = new ShareContext();
            shareContext.put(1329, context);
            String version = OfficeApp.getInstance().getVersionCode();
            shareContext.put(267, version);
            String packageName = OfficeApp.getInstance().getPackageName();
            shareContext.put(268, packageName);
            manager.setContext(shareContext);
            // Only reached once setContext succeeds, so after a failure the context field stays
            // null.
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        listenerLst = new ArrayList<ShareStateListener>();
        // 初始化事件处理接口
        initEventHandle();
    }

    /**
     * Gives the category part of analytics event keys; for any other app type it returns null, and
     * onStartPlay then skips its event report.
     */
    private String getCategory() {
        String ret = null;
        switch (getControlerAppType()) {
            case PRESENTATION:
                ret = "ppt";
                break;
            case WRITER:
                ret = "writer";
                break;
            case SPREADSHEET:
                ret = "et";
                break;
            case PDF:
                ret = "pdf";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * In plugin mode, unless the flag disables it, the manager class comes from the dedicated
     * share-play class loader; otherwise this class's own loader is used.
     */
    private ClassLoader getLoader() {
        ClassLoader loader;
        if (Platform.isPluginMode() && !AppFlags.disableSharePlayLoader) {
            loader = IClassLoaderManager.getInstance().getSharePlayClassLoader();
        } else
            loader = ShareplayController.class.getClassLoader();
        return loader;
    }

    /**
     * 10位纯数字的主题视为接入码
     */
    private boolean looksLikeAccessCode(String accessCode) {
        if (accessCode != null && accessCode.length() == 10) {
            try {
                Integer.valueOf(accessCode);
                return true;
            }
            catch (NumberFormatException e) {
            }
        }
        return false;
    }

    /**
     * Returns at once if already subscribed to this code. When more than 32 topics exist (33 or
     * more), every topic that looks like an access code is dropped before the new one is added; a
     * null topic list subscribes directly.
     */
    private void subscribe(String accessCode) {
        PushClient pushClient = PushClient.getInstance();
        List<String> topics = pushClient.getAllTopic(context);
        if (topics != null) {
            if (topics.indexOf(accessCode) != -1){
                return;
            }
            if (topics.size() > 32) {
                for (String topic : topics) {
                    if (looksLikeAccessCode(topic)) {
                        pushClient.unsubscribe(context, topic, null);
                    }
                }
            }
        }
        pushClient.subscribe(context, accessCode, null);
    }

    /**
     * 获取接入码号
     *
     * @return 返回接入码
     */
    public String assessCode() {
        return this.manager.getContext().getAccessCode();
    }

    /**
     * 广播消息到所有用户，包括本地端
     *
     * @param message ShareMessage
     * @return 消息发送成功，则返回true，否则返回false
     */
    public boolean broadcastMessage(ShareMessage message) {
        return this.manager.broadcastMessage(message);
    }

    /**
     * 停止文件下载
     */
    public void cancelDownload() {
        // The flag is set before the manager call so downloadShareFile sees it when its blocking
        // call returns.
        cancelDownload = true;
        this.manager.cancelDownload();
    }

    public void cancelUpload() {
        cancelUpload = true;
        this.manager.cancelUpload();
    }

    /**
     * 验证接入码的合法性
     *
     * @param accessCode 接入码
     * @return 返回验证结果
     */
    public int checkAccessCode(String accessCode) {
        return this.manager.checkAccessCode(accessCode);
    }

    /**
     * Blocking network call: true only for status 200; any exception, including a network failure,
     * yields false, and the client is closed in every case.
     */
    public boolean checkIOSEnabled() {
        boolean ret = false;
        AndroidHttpClient client = null;
        try {
            client = AndroidHttpClient
                    .newInstance("user_agent_my_app");
            HttpGet get = new HttpGet(NetworkUtil.resolve(URL));
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                ret = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (client != null) {
                client.close();
            }
        }
        return ret;
    }

    /**
     * 下载分享文件
     */
    public boolean downloadShareFile(String accessCode) {
        // A fresh context holding only the access code is handed to the manager before
        // downloading; a cancel during the download overrides a successful result with false.
        boolean ret = false;
        cancelDownload = false;
        ShareContext shareContext = new ShareContext();
        shareContext.setAccessCode(accessCode);
        this.manager.setContext(shareContext);
        ret = this.manager.downloadShareFile(accessCode);
        if (cancelDownload) {
            ret = false;
        }
        return ret;
    }

    public String getAlias() {
        return manager.getContext().getServerAddress();
    }

    public abstract AppType getControlerAppType();

    /**
     * 获取消息处理事件管理
     */
    public ShareplayEventHandler getEventHandler() {
        return this.handle;
    }

    public String getFileFromMd5(String md5){
        // A null md5 returns null without calling the manager.
        return md5 == null ? null: this.manager.getFileFromMd5(md5);
    }

    public String getOpenPassword() {
        return manager.getContext().getOpenPassword();
    }

    public PushDataReceiver getPushDataReceived() {
        return manager.getPushDataReceived();
    }

    public ShareContext getShareplayContext() {
        return manager.getContext();
    }

    public String getTempFile() {
        return manager.getContext().getFilePath();
    }

    public String getUserId(){
        return manager.getContext().getUserId();
    }


    /**
     * True once a file path is set in the manager's context, e.g. by joinSharePlay or
     * startProject.
     */
    public boolean hasTempFile() {
        return manager.getContext().getFilePath() != null;
    }

    /**
     * 初始化消息事件处理方法
     */
    protected abstract void initEventHandle();

    /**
     * True only when the code starts with '0' or '1': "1234567890" is old, "2345678901", null and
     * "" are not.
     */
    public boolean isOldVersion(String accessCode) {
        boolean ret = false;
        if (accessCode != null && accessCode.length() > 0) {
            char firstChar = accessCode.charAt(0);
            if (firstChar == '0' || firstChar == '1') {
                ret = true;
            }
        }
        return ret;
    }


    /**
     * 判断播放状态
     *
     * @return true for playing in background, false for playing in foreground
     */
    public boolean isPlayOnBack() {
        return isOnBack;
    }

    /**
     * 返回文件是否处理分享播放状态
     * <p/>
     *
     * @return true:启动分享播放,false:关闭分享播放
     */
    public boolean isStart() {
        return isStart;
    }

    /**
     * Subscribes to the access code before joining so pushed messages for it can arrive, then sets
     * the alias to the server address only after the join succeeds.
     */
    public boolean joinSharePlay(String filePath, String accessCode,
                                 Context context) {
        boolean ret = false;
        isInitiator = false;
        registMiPush(accessCode, null);
        ShareContext shareContext = manager.getContext();
        shareContext.setSessionToken(PushClient.getInstance().getToken());
        int code = this.manager.joinSharePlay(accessCode);
        // Any non-zero code is a failure; unsubscribing undoes the subscription made above and the
        // method returns false.
        if (code != 0) {
            PushClient.getInstance().unsubscribe(context, accessCode, null);
        } else {
            registMiPush(null, getAlias());
            isStart = true;
            this.context = context;
            shareContext.setFilePath(filePath);
            shareContext.setAccessCode(accessCode);
            this.manager.setConnectHandler(this);
            ret = true;
        }
        return ret;
    }

    /**
     * The receiver's event handler turns these two types into startUpload(true) or
     * startUpload(false), which answers the wait in startProject.
     */
    public void notifyUpload(boolean needUpload) {
        ShareMessage message = new ShareMessage();
        if (needUpload) {
            message.setType(MessageType.NOTIFY_UPLOAD);
        } else {
            message.setType(MessageType.NOTIFY_NO_NEED_UPLOAD);
        }
        sendMessage(message, manager.getContext().getAccessCode());
    }

    /**
     * Iterates the live list, unlike onStartPlay, so listeners must not register or unregister
     * from inside these callbacks.
     */
    public void onCancel() {
        for (ShareStateListener listener : listenerLst) {
            listener.onCancel();
        }
    }

    public void onCreate(Activity activity) {

    }

    public void onFinishTransferFile() {
        for (ShareStateListener listener : listenerLst) {
            listener.onFinishTransferFile();
        }
    }

    /**
     * Suppressed while in the background; onResume re-checks the connection to report a loss that
     * happened meanwhile.
     */
    @Override
    public void onNetError() {
        if (!isPlayOnBack()) {
            for (ShareStateListener listener : listenerLst) {
                listener.onNetError();
            }
        }
    }

    @Override
    public void onNetRestore() {
        if (!isPlayOnBack()) {
            for (ShareStateListener listener : listenerLst) {
                listener.onNetRestore();
            }
        }
    }

    public void onOnLineUserChanged(int number) {
        for (ShareStateListener listener : listenerLst) {
            listener.onOnLineUserChanged(number);
        }
    }

    /**
     * Stops the play timer and tells peers to pause only when a session is started.
     */
    public void onPause(Activity activity) {
        playTimer.isRunning = false;
        if (this.isStart()) {
            getEventHandler().sendPausePlay();
        }
        isOnBack = true;
    }

    public void onPauseDialog() {
        for (ShareStateListener listener : listenerLst) {
            listener.onPause();
        }
    }

    public void onRestart(Activity activity) {
    }

    /**
     * The network check runs after isOnBack is cleared, otherwise onNetError would still be
     * suppressed.
     */
    public void onResume(Activity activity) {
        playTimer.isRunning = true;
        if (this.isStart()) {
            getEventHandler().sendResumePlay();
        }
        isOnBack = false;
        if(!manager.isNetConnected()){
            onNetError();
        }
    }

    public void onStart(Activity activity) {
    }

    /**
     * 1 for startShareplay and reJoinShareplay, 2 for startProject; only type 2 reports upload and
     * show-time statistics.
     */
    int shareplayType = 2;

    /**
     * Reports upload time and a success event, notifies listeners, then restarts the play timer
     * from zero.
     */
    public void onStartPlay() {
        if (shareplayType == 2) {
            // startUploadTime != 0 means upload is needed
            if (startUploadTime != 0) {
                // E.g. an upload started at 10000 ms and playback starting at 14500 ms reports
                // 4500; clearing startUploadTime keeps a later call from reporting it again.
                int duration = (int) (System.currentTimeMillis() - startUploadTime);
                FileStatusUtil.reportUploadTime(filesize, isInternetTrans, duration);
                startUploadTime = 0;
            }
            String category = getCategory();
            if (category != null) {
                // needUpload false gives "local_success"; otherwise "internet_success" when the
                // upload result was 1, else "lan_success".
                String action = needUpload ? (isInternetTrans ? "internet_success" : "lan_success") : "local_success";
                String deviceType = DeviceUtil2.isPad(context) ? "pad" : "phone";
                String eventKey = EventKeyUtil.buildKey(category, deviceType, action);
                FileStatusUtil.reportEvent(eventKey);
            }
        }
        // A copy is iterated so a listener that registers or unregisters during onStartPlay cannot
        // break the loop.
        ArrayList<ShareStateListener> listenersCopy = new ArrayList<ShareStateListener>(
                listenerLst);
        for (ShareStateListener listener : listenersCopy) {
            listener.onStartPlay();
        }
        listenersCopy.clear();
        playTimer.elapsedTime = 0;
        playTimer.isRunning = true;
        playTimer.isStart = true;
    }

    public void onStop(Activity activity) {
    }

    /**
     * Listeners hear of the transfer first, then a TRANSFER_FILE message is broadcast.
     */
    public void onTransferFile() {
        for (ShareStateListener listener : listenerLst) {
            listener.onTransferFile();
        }
        ShareMessage message = new ShareMessage();
        message.setType(MessageType.TRANSFER_FILE);
        broadcastMessage(message);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Marks this side as initiator with type 1 and wires it up like joinSharePlay, but returns
     * true whatever the manager's rejoin did.
     */
    public boolean reJoinShareplay(String filePath, String accessCode,
                                   String applicationName, String openPassword, Context context) {
        isInitiator = true;
        shareplayType = 1;
        this.manager.reJoinSharePlay(accessCode, applicationName);
        this.manager.getContext().setFilePath(filePath);
        registMiPush(accessCode, getAlias());
        isStart = true;
        this.context = context;
        ShareContext shareContext = manager.getContext();
        shareContext.setFilePath(filePath);
        shareContext.setAccessCode(accessCode);
        this.manager.setConnectHandler(this);
        this.manager.setOpenPassword(openPassword);
        return true;
    }

    /**
     * Either argument may be null to skip that half: the access code becomes a subscribed topic,
     * the alias is set on the push client.
     */
    public void registMiPush(String accessCode, String alias) {
        if (accessCode != null)
            subscribe(accessCode);
        if (alias != null)
            PushClient.getInstance().setAlias(context, alias, null);
    }

    /**
     * Duplicates, as judged by equals, are ignored.
     */
    public void registStateLis(ShareStateListener listener) {
        if (listenerLst.indexOf(listener) < 0) {
            listenerLst.add(listener);
        }
    }

    public void reset() {
        this.cancelDownload = false;
        this.manager.reset();
    }

    public boolean sendMessage(ShareMessage message, String accessCode) {
        return this.manager.sendMessage(message, accessCode);
    }

    /**
     * Unlike the other setters here, it does nothing when the manager or its context is missing.
     */
    public void setAccesscode(String accessCode) {
        if (this.manager != null && this.manager.getContext() != null) {
            this.manager.getContext().setAccessCode(accessCode);
        }
    }

    public void setFileServerIp(String serverIp) {
        this.manager.getContext().setServerHost(serverIp);
    }

    /**
     * Presenter path: optionally encrypts the file, starts the service as type 2, invites the
     * receiver, waits for its upload decision, uploads or skips, then registers this object as
     * connect handler. Returns false, usually after calling uploadListener.onError, if the file is
     * unreadable, encryption or service start fails, the upload is cancelled, or the upload
     * returns -1.
     */
    public boolean startProject(String filePath, ShareSessionInfo info, String openPassword, UploadListener uploadListener) {
        cancelUpload = false;
        shareplayType = 2;
        isInitiator = true;
        File file = new File(filePath);
        if (file.exists() && file.isFile() && file.canRead()) {
            String password = AccountManager3.getInstance().getEncryptKey();
            String encryptFile = null;
            // From protocol version 5 on, the file is encrypted into the temp directory with the
            // account key. On an encryption error any partial copy is removed and false is returned.
            if (info.protocolVersion >= 0x5) {
                // The encrypted copy goes to the shareplay folder of the temp directory under the
                // source file's name with an "encrypt" prefix.
                encryptFile = Platform.getTempDirectory() + "shareplay/encrypt" + file.getName();
                try {
                    AesFileCipher.encryptFile(filePath, encryptFile, password);
                } catch (GeneralSecurityException | IOException e) {
                    e.printStackTrace();
                    new File(encryptFile).delete();
                    if (uploadListener != null)
                        uploadListener.onError();
                    return false;
                }
            }
            ShareContext context = manager.getContext();
            context.setFilePath(encryptFile == null ? filePath : encryptFile);
            context.setServerHost(info.ip);
            context.setOpenPassword(openPassword);
            // The topic stored under this key is what the event handler's sendCancelUpload sends
            // to.
            context.put(1330, info.topic);
            if (encryptFile != null) {
                // The account key is passed on as the device id only when the file was encrypted.
                context.setDeviceId(password);
            }

            context.setSessionToken(PushClient.getInstance().getToken());

            if (!this.manager.startSharePlayService(shareplayType)) {
                FileStatusUtil.reportEvent("dp_projection_fail");
                // error happen here
                if (uploadListener != null)
                    uploadListener.onError();
                return false;
            }

            // Set to true before the wait, so if no answer arrives within the timeout the file is
            // uploaded.
            needUpload = true;
            if (cancelUpload) return false;
            registMiPush(context.getAccessCode(), context.getServerAddress());
            // The invite goes out before the wait so the receiver can answer with NOTIFY_UPLOAD or
            // NOTIFY_NO_NEED_UPLOAD.
            getEventHandler().sendStartInvite(info.topic, context.getAccessCode(), context.getFileName());

            filesize = file.length();
            synchronized (lockObj) {
                if (uploadListener != null)
                    uploadListener.setFileSize(filesize);
                // Files under 1 MiB on a LAN upload without waiting: 500000 bytes on a LAN goes
                // straight on, while 2000000 bytes, or any size off the LAN, waits.
                if (filesize < 1024 * 1024L && manager.isLan()) {
                    needUpload = true;
                } else {
                    // 等待接收端通知是否需要上传
                    try {
                        // wait releases lockObj, so startUpload's synchronized block can set
                        // needUpload and notify; without a notify it returns after 2000 ms.
                        lockObj.wait(2000);
                    } catch (InterruptedException e) {
                        needUpload = true;
                        e.printStackTrace();
                    }
                }
                int ret;
                if (!cancelUpload && needUpload) {
                    startUploadTime = System.currentTimeMillis();
                    ret = this.manager.upload(encryptFile == null ? filePath : encryptFile, uploadListener);
                } else {
                    // A skipped upload counts as result 1 and gives the listener a duration of
                    // length/200, e.g. 1000000 bytes gives 5000.
                    ret = 1;
                    FileStatusUtil.reportEvent("dp_projection_no_transport");
                    int duration = (int) (file.length()/ 200);
                    if (uploadListener != null) {
                        uploadListener.setDuration(duration);
                        uploadListener.onUploadSkipped();
                    }
                }
                // The encrypted copy is deleted whatever the upload result, and the context goes
                // back to the original path.
                if (null != encryptFile) {
                    File encryptFileObj = new File(encryptFile);
                    if (encryptFileObj.exists()) {
                        encryptFileObj.delete();
                    }
                }
                context.setFilePath(filePath);
                // Result 1 also sends the topic to the TV; a cancel or -1 undoes the push alias
                // and subscription and returns false.
                if (!cancelUpload && ret != -1) {
                    if (!cancelUpload && ret == 1) {
                        String title = context.getAccessCode();
                        getEventHandler().sendTopicToTv(info.topic, title, context.getFileName());
                        isInternetTrans = true;
                    } else {
                        isInternetTrans = false;
                    }
                    isStart = true;
                    this.manager.setConnectHandler(this);
                } else {
                    PushClient.getInstance().unsetAlias(this.context, context.getServerAddress(), null);
                    PushClient.getInstance().unsubscribe(this.context, context.getAccessCode(), null);
                    FileStatusUtil.reportEvent("dp_projection_transport_fail");
                    return false;
                }
            }
            return true;
        } else {
            if (uploadListener != null)
                uploadListener.onError();
            return false;
        }
    }

    /**
     * Type 1 presenter path: true only when the service starts and the upload, made without a
     * listener after reset, returns 1.
     */
    public boolean startShareplay(String filePath) {
        boolean ret = false;
        cancelUpload = false;
        shareplayType = 1;
        isInitiator = true;
        File file = new File(filePath);
        if (file.exists() && file.isFile() && file.canRead()) {
            ShareContext context = manager.getContext();
            context.setFilePath(filePath);
            context.setSessionToken(PushClient.getInstance().getToken());
            if (this.manager.startSharePlayService(shareplayType)) {
                this.manager.reset();
                if (this.manager.upload(filePath, null) == 1) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * startProject holds lockObj through the whole upload, so taking the lock on the caller's
     * thread could block it that long; the executor does it instead.
     */
    public void startUpload(final boolean needUpload){
        executorService.execute(new Runnable() {

            @Override
            public void run() {

                synchronized (lockObj) {
                    ShareplayController.this.needUpload = needUpload;
                    // Wakes the waiting startProject; if none is waiting, only needUpload changes.
                    lockObj.notify();
                }
            }
        });
    }

    /**
     * 停止分享播放(清除即时分享的tmp文件，断开服务器的通信)
     */
    public void stopApplication() {
        // Drops the push alias and topic, removes the temp file in TV-meeting mode, and quits the
        // session on a background thread.
        ShareContext context = manager.getContext();
        PushClient.getInstance().unsetAlias(this.context, context.getServerAddress(), null);
        PushClient.getInstance().unsubscribe(this.context, context.getAccessCode(), null);
        if (VersionManager.isTvMeeting() && !PathUtil.isEmpty(context.getFilePath())) {
            File temp = new File(context.getFilePath());
            if (temp.exists())
                temp.delete();
        }
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {

                ShareplayController.this.manager.quitSharePlay();
            }
        }, true);
        manager.setConnectHandler(null);
        isStart = false;
        playTimer.isRunning = false;
        // Show time, in timer milliseconds, is reported only by the initiator of a type 2 session.
        if (shareplayType == 2 && isInitiator) {
            String deviceType = DeviceUtil2.isPad(this.context) ? "pad" : "phone";
            String category = getCategory();
            String eventKey = EventKeyUtil.buildKey(category, deviceType, "projection_showtime");
            FileStatusUtil.reportShowTime(eventKey, playTimer.elapsedTime);
        }
    }

    public void unregistNetStateLis(ShareStateListener listener) {
        listenerLst.remove(listener);
    }
    /**
     * True after startProject, startShareplay or reJoinShareplay, false after joinSharePlay.
     */
    private boolean isInitiator = false;
    /**
     * Its daemon timer starts ticking as soon as the controller is built; it only counts while
     * both of its flags are true.
     */
    PlayTimer playTimer = new PlayTimer();
}
