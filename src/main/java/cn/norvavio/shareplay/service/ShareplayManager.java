/*
 * The class runs the app side of a share-play session. regeditEventHandle must run first: it
 * builds the event sender, the message dispatcher and the network, message and resource helpers
 * that nearly every other method uses. The session methods call the cloud-message REST service to
 * launch, check, join, update the password and quit, and each stores its results in the shared
 * ShareContext. Incoming messages go through onReceived to the dispatcher and then to the
 * listener, and sendEvent carries outgoing events the same way. Files move over a socket client or
 * an HTTP fallback, and volatile cancel flags stop transfers.
 */
package cn.norvavio.shareplay.service;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;

import unnamed.MessageType;
import unnamed.AppType;
import unnamed.CloudMessageApi;
import unnamed.ConnectHandler;
import unnamed.NetworkManager;
import unnamed.ContextKeys;
import unnamed.EventForwardHandler;
import unnamed.EventSender;
import unnamed.FileServer;
import unnamed.FileServerAcceptTask;
import unnamed.FileServerListener;
import unnamed.FileServerReceiveTask;
import unnamed.FileTransferUtil;
import unnamed.FilesDbHelper;
import unnamed.HttpClientFactory;
import unnamed.JoinParam;
import unnamed.JoinResult;
import unnamed.JsonMap;
import unnamed.JsonTextParser;
import unnamed.LaunchParam;
import unnamed.LaunchResult;
import unnamed.MessageCenter;
import unnamed.MessageDispatcher;
import unnamed.PdfActionRegistry;
import unnamed.PollingTask;
import unnamed.PushDataReceiver;
import unnamed.ResourceCenter;
import unnamed.ServerAddress;
import unnamed.ServerResult;
import unnamed.ShareContext;
import unnamed.PlayEvent;
import unnamed.PlayEventListener;
import unnamed.ShareMessage;
import unnamed.ShareSession;
import unnamed.PathUtil;
import unnamed.TransferStateListener;
import unnamed.UploadListener;

/**
 * 说明: App端分享播放的管理类
 *
 */
public class ShareplayManager implements ShareSession {

    /**
     * The session state that every method reads. It is created lazily by checkAccessCode,
     * joinSharePlay and reJoinSharePlay, replaced by setContext and nulled by destory. It holds
     * the access code, user id, file path, MD5, password and values stored under numeric keys.
     */
    private ShareContext context = null;
    /**
     * It is created in regeditEventHandle, and launch, join and rejoin call init on it and start
     * its receiving. getPushDataReceived also hands it out as the push receiver.
     */
    private MessageCenter messageCenter = null;
    /**
     * Holds the HTTP download and upload clients, their requests and their cancel flags, so the
     * cancel methods can abort a transfer that is already running.
     */
    private ResourceCenter resourceCenter = null;
    /**
     * Set by regeditEventHandle, and upload passes its value to the socket transfer client.
     */
    AppType appType;
    /**
     * Owns the socket transfer and sync clients, the relay FileServer and polling. It is built in
     * regeditEventHandle from whatever context holds at that moment.
     */
    private NetworkManager connectManager = null;
    /**
     * Both are created in regeditEventHandle. sendEvent needs sender, onReceived needs
     * messageHandler, and both are null after destory.
     */
    private EventSender sender = null;
    private MessageDispatcher messageHandler = null;
    /**
     * Set by cancelUpload and cleared by startSharePlayService. upload reads it to skip the HTTP
     * fallback and the error event in its catch. Being volatile, a write from one thread is seen
     * by another.
     */
    private volatile boolean hasCancelUpload = false;
    /**
     * Set by cancelDownload and cleared only by reset. While it is set, downloadShareFile returns
     * false at once.
     */
    private volatile boolean hasCancelDownload = false;// 已经取消了下载


    /**
     * True only while upload is running, and cancelUpload does nothing when it is false.
     */
    volatile boolean isUpload = false;


    /**
     * Wraps an empty message of the given type as the event data and passes it with the code to
     * the public sendEvent.
     */
    private void sendEvent(final MessageType messageType,int code) {
        ShareMessage message = new ShareMessage();
        message.setType(messageType);
        sendEvent(code, message);
    }

    @Override
    public boolean broadcastMessage(ShareMessage message) {
        boolean ret = true;
        if (!connectManager.hasNetwork()) {
            System.out.println("no network, broadcastMessage failed");
            ret = false;
        } else {
            messageCenter.broadcast(message);
        }
        return ret;
    }

    @Override
    public void cancelDownload() {
        if (connectManager.relayConnection != null) {
            connectManager.relayConnection.cancelled = true;
        }
        resourceCenter.cancelDownload = true;
        if (resourceCenter.downloadRequest != null) {
            resourceCenter.downloadRequest.abort();
            resourceCenter.downloadRequest = null;
        }
        if (resourceCenter.downloadClient != null) {
            resourceCenter.downloadClient.getConnectionManager().shutdown();
            resourceCenter.downloadClient = null;
        }
        this.hasCancelDownload = true;
    }


    @Override
    public void cancelUpload() {
        if (isUpload) {
            if (resourceCenter.uploadRequest != null) {
                resourceCenter.uploadRequest.abort();
                resourceCenter.uploadRequest = null;
            }
            if (resourceCenter.uploadClient != null) {
                resourceCenter.uploadClient.getConnectionManager().shutdown();
                resourceCenter.uploadClient = null;
            }
            NetworkManager transferManager = resourceCenter.connectManager;
            if (transferManager.transferClient != null) {
                transferManager.transferClient.stopped = true;
            }
            resourceCenter.cancelUpload = true;
            hasCancelUpload = true;
        }
    }

    @Override
    public int checkAccessCode(String accessCode) {
        int errorCode;
        try {
            // Created here so the check works before setContext or a join has run.
            if (context == null) {
                context = new ShareContext();
            }
            CloudMessageApi api = CloudMessageApi.getInstance();
            JoinParam param = new JoinParam();
            param.protocolVersion = "SPP/2.0";
            param.appVersion = "Android/" + context.getAppVersion();
            param.packageName = context.getPackageName();
            param.accessCode = accessCode;
            if (param == null) {
                throw new IllegalArgumentException("JoinParam is null!");
            }
            JsonMap request = CloudMessageApi.toJson(param);
            String response = api.http.post(CloudMessageApi.buildUrl(
                    "http://shareplay.example:8082/office-service/rest/cloudmessage", "checkaccesscode"),
                    null, request.toJsonString());
            JsonMap json = (JsonMap) new JsonTextParser().parse(response, null);
            // The JSON parser gives the number as a Long, which is turned into an int through its
            // string form, for example 0L becomes "0" and then 0. A missing field throws and ends
            // in the catch.
            int code = Integer.parseInt(((Long) json.get("errorCode")).toString());
            ServerResult result = new ServerResult<>();
            JoinResult joinResult = new JoinResult();
            JsonMap resultJson = (JsonMap) json.get("result");
            if (resultJson != null) {
                joinResult.params = (JsonMap) resultJson.get("params");
            }
            result.result = joinResult;
            result.errorCode = code;
            if (result.errorCode == 0) {
                Map<String, String> params = ((JoinResult) result.result).params;
                String password = params.get("File-Passwd");
                String fileMd5 = params.get("File-Md5");
                String deviceId = params.get("device-id");
                String fileName = params.get("File-Name");
                context.setFileMd5(fileMd5);
                context.put(281, fileName);
                // Empty values are stored as "" so these two keys always get set, even when the
                // server leaves them out.
                if (!PathUtil.isEmpty(deviceId)) {
                    context.setDeviceId(deviceId);
                } else {
                    context.setDeviceId("");
                }
                if (!PathUtil.isEmpty(password)) {
                    context.setOpenPassword(password);
                } else {
                    context.setOpenPassword("");
                }
            }
            errorCode = result.errorCode;
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 2;
        }
        return errorCode;

    }


    /**
     * Tears the session down. It stops receiving, shuts down both executors of the message center,
     * drops the push client and stops the polling executor at once, then nulls context, sender,
     * dispatcher and network manager. regeditEventHandle must run again before the session methods
     * can be used.
     */
    public void destory() {
        if (messageCenter != null) {
            messageCenter.stopReceiving();
            messageCenter.sendExecutor.shutdown();
            messageCenter.receiveExecutor.shutdown();
            if (messageCenter.pushClient != null) {
                messageCenter.pushClient = null;
            }
            if (messageCenter.pollingTask != null) {
                PollingTask pollingTask = messageCenter.pollingTask;
                if (pollingTask.executor != null) {
                    // shutdownNow runs only if the executor is still live. The task's executor and
                    // context are then dropped so the task keeps no references to them.
                    if (!pollingTask.executor.isShutdown()) {
                        pollingTask.executor.shutdownNow();
                    }
                    pollingTask.executor = null;
                    pollingTask.context = null;
                }
                messageCenter.pollingTask = null;
            }
            messageCenter = null;
        }
        context = null;
        sender = null;
        messageHandler = null;
        if (connectManager != null) {
            connectManager = null;
        }
    }

    @Override
    public boolean downloadShareFile(final String fileId) {
        if(hasCancelDownload){
            // Clears resourceCenter's transfer state before failing so the next attempt after
            // reset starts fresh.
            resourceCenter.resetTransfers();
            return false;
        }
        File file = null;
        try {
            // A cancel raised on resourceCenter alone skips the request, and the null file leads
            // to event 1312.
            if (resourceCenter.cancelDownload) {
                file = null;
            } else {
                ServerAddress server = new ServerAddress();
                server.address = "shareplay.example";
                server.port = 8081;
                server.scheme = "http";
                StringBuilder builder = new StringBuilder();
                builder.append("/download?category=cloudmessage&fileId=").append(fileId);
                resourceCenter.downloadClient = HttpClientFactory.create(30000);
                resourceCenter.downloadRequest = new HttpGet(builder.toString());
                file = FileTransferUtil.download(resourceCenter.downloadClient, server, resourceCenter.downloadRequest);
            }
        } catch (Exception e) {
            return false;
        }
        // Clears the stored client and request once the transfer ends, whatever its result.
        resourceCenter.resetTransfers();
        if (file != null) {
            // 添加文件路径到Context
            context.setFilePath(file.getAbsolutePath());
            sendEvent(1328, null);
            return true;
        } else {
            sendEvent(1312, null);
            return false;
        }
    }

    @Override
    public ShareContext getContext() {
        return context;
    }

    /**
     * 按MD5查询对应文件的本地路径信息
     */
    @Override
    public String getFileFromMd5(final String fileMd5) {
        // A new helper is made on each call, and the result is whatever findByMd5 returns for the
        // hash.
        FilesDbHelper filesDbHelper = new FilesDbHelper();
        return filesDbHelper.findByMd5(fileMd5);
    }

    @Override
    public PushDataReceiver getPushDataReceived() {
        // The message center is the push receiver, so this is null before regeditEventHandle and
        // after destory.
        return messageCenter;
    }

    @Override
    public boolean isLan() {
        // Reports the send-readiness check that upload also uses to choose the socket route.
        return connectManager.isSendReady();
    }

    @Override
    public boolean isNetConnected() {
        return this.connectManager.hasNetwork();
    }

    @Override
    /**
     *
     * @return 0 成功，其他值失败
     */
    public int joinSharePlay(final String accessCode) {
        if (context == null) {
            context = new ShareContext();
        }
        String userId = null;
        try {
            CloudMessageApi api = CloudMessageApi.getInstance();
            JoinParam param = new JoinParam();
            param.protocolVersion = "SPP/2.0";
            param.appVersion = "Android/" + context.getAppVersion();
            param.packageName = context.getPackageName();
            param.deviceName = context.getDeviceName();
            param.accessCode = accessCode;
            if (param == null) {
                throw new IllegalArgumentException("JoinParam is null!");
            }
            JsonMap request = CloudMessageApi.toJson(param);
            String response = api.http.post(CloudMessageApi.buildUrl(
                    "http://shareplay.example:8082/office-service/rest/cloudmessage", "join"), null,
                    request.toJsonString());
            JsonMap json = (JsonMap) new JsonTextParser().parse(response, null);
            int code = Integer.parseInt(((Long) json.get("errorCode")).toString());
            ServerResult result = new ServerResult<>();
            JoinResult joinResult = new JoinResult();
            JsonMap resultJson = (JsonMap) json.get("result");
            if (resultJson != null) {
                joinResult.groupInitiatorId = (String) resultJson.get("groupInitiatorId");
                joinResult.userId = (String) resultJson.get("userId");
                joinResult.params = (JsonMap) resultJson.get("params");
                joinResult.serverVersion = (String) resultJson.get("serverVersion");
            }
            result.errorCode = code;
            result.result = joinResult;
            if (result.errorCode != 0) {
                return result.errorCode;
            }
            userId = ((JoinResult) result.result).userId;
        } catch (Exception e) {
            userId = UUID.randomUUID().toString();
        }

        context.setAccessCode(accessCode);
        context.setServerAddress(userId);
        context.setUserId(userId);
        connectManager.startPolling();
        messageCenter.init(userId, accessCode);
        messageCenter.startReceiving();
        return 0;
    }

    @Override
    public void onReceived(ShareMessage message) {
        // Routes the message to the handler that regeditEventHandle registered for its type.
        messageHandler.dispatch(message);
    }

    @Override
    public void quitSharePlay() {
        // 1、返回前先通知 SHAREPLAY 退出加入链接
        final String sessionUserId = context.getUserId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CloudMessageApi api = CloudMessageApi.getInstance();
                    StringBuilder builder = new StringBuilder(CloudMessageApi.buildUrl(
                            "http://shareplay.example:8082/office-service/rest/cloudmessage",
                            "quitAnonymous")).append("?joinner=").append(sessionUserId);
                    CloudMessageApi.checkResponse(api.http.get(builder.toString(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // 2、断开链接
        if (connectManager.transferClient != null) {
            connectManager.transferClient.stopped = true;
            connectManager.transferClient.close();
        }
        connectManager.transferClient = null;
        if (connectManager.syncClient != null) {
            connectManager.syncClient.stopped = true;
            connectManager.syncClient.close();
        }
        connectManager.syncClient = null;
        /*************** 退出时清空上次Context保存的信息 ***************/
        this.context.remove(257);
        this.context.remove(ContextKeys.PPT_JSON);
        this.context.remove(256);
        this.context.remove(260);
        this.context.remove(262);
        this.context.remove(264);
        this.context.remove(263);
        this.context.remove(1028);
        this.context.remove(280);
        this.context.remove(277);
        this.context.remove(789);
        this.context.remove(258);
        this.context.remove(1330);
        this.context.remove(266);
        this.context.remove(267);
        this.context.remove(268);
        this.context.remove(1331);
        this.connectManager.stopPolling();
        messageCenter.stopReceiving();
    }


    /**
     *
     * @return 0 成功，其他值失败
     */
    @Override
    public int reJoinSharePlay(final String accessCode,final String newAccessCode) {
        if (context == null) {
            context = new ShareContext();
        }
        context.setAccessCode(accessCode);
        context.setServerAddress(accessCode);
        context.setUserId(newAccessCode);
        connectManager.startPolling();
        messageCenter.init(accessCode, accessCode);
        messageCenter.startReceiving();
        return 0;
    }



    @Override
    public void regeditEventHandle(final PlayEventListener listener,
                                   final AppType appType) {
        sender = new EventSender(listener);
        messageHandler = new MessageDispatcher(sender, this);
        this.appType = appType;
        if (appType == AppType.PRESENTATION) {
            EventForwardHandler handler = new EventForwardHandler(sender);
            messageHandler.register(MessageType.JUMP_NEXT_PAGE, handler);
            messageHandler.register(MessageType.JUMP_PREV_PAGE, handler);
            messageHandler.register(MessageType.JUMP_SPECIFIED_PAGE, handler);
            messageHandler.register(MessageType.SHOW_END_PAGE, handler);
            messageHandler.register(MessageType.CANCLE_END_PAGE, handler);
            messageHandler.register(MessageType.LASER_PEN_MSG, handler);
            messageHandler.register(MessageType.EXE_NEXT_ANIMATION, handler);
            messageHandler.register(MessageType.PAUSE_PLAY, handler);
            messageHandler.register(MessageType.RESUME_PLAY, handler);
            messageHandler.register(MessageType.START_PLAY, handler);
            messageHandler.register(MessageType.EXIT_APP, handler);
            messageHandler.register(MessageType.CANCEL_DOWNLOAD, handler);
            messageHandler.register(MessageType.NOTIFY_UPLOAD, handler);
            messageHandler.register(MessageType.NOTIFY_NO_NEED_UPLOAD, handler);
            messageHandler.register(MessageType.REQUEST_PAGE, handler);
            messageHandler.register(MessageType.PPT_SCALE_AND_SLIDE_PAGE, handler);

        } else if (appType == AppType.PUBLIC) {
            EventForwardHandler handler = new EventForwardHandler(sender);
            messageHandler.register(MessageType.INVITE_TV_JOIN, handler);
            messageHandler.register(MessageType.TRANSFER_FILE, handler);
            messageHandler.register(MessageType.CANCEL_UPLOAD, handler);

        } else if (appType == AppType.SPREADSHEET) {
            EventForwardHandler handler = new EventForwardHandler(sender);
            messageHandler.register(MessageType.EXE_NEXT_ANIMATION, handler);
            messageHandler.register(MessageType.PAUSE_PLAY, handler);
            messageHandler.register(MessageType.RESUME_PLAY, handler);
            messageHandler.register(MessageType.START_PLAY2, handler);
            messageHandler.register(MessageType.SS_SELECTION, handler);
            messageHandler.register(MessageType.SS_SELECTSHEET, handler);
            messageHandler.register(MessageType.SS_CLIENTDATA, handler);
            messageHandler.register(MessageType.EXIT_APP, handler);
            messageHandler.register(MessageType.CANCEL_DOWNLOAD, handler);
            messageHandler.register(MessageType.CANCEL_UPLOAD, handler);
            messageHandler.register(MessageType.NOTIFY_UPLOAD, handler);
            messageHandler.register(MessageType.NOTIFY_NO_NEED_UPLOAD, handler);
            messageHandler.register(MessageType.REQUEST_PAGE, handler);

        } else if (appType == AppType.WRITER) {
            EventForwardHandler handler = new EventForwardHandler(sender);
            messageHandler.register(MessageType.EXIT_APP, handler);
            messageHandler.register(MessageType.PAUSE_PLAY, handler);
            messageHandler.register(MessageType.RESUME_PLAY, handler);
            messageHandler.register(MessageType.WRITER_SCROLL_PAGE, handler);
            messageHandler.register(MessageType.WRITER_SCALE_PAGE, handler);
            messageHandler.register(MessageType.WRITER_RECONNECT, handler);
            messageHandler.register(MessageType.WRITER_LASER_PEN, handler);
            messageHandler.register(MessageType.HAS_SCROLL_TO_HEAD, handler);
            messageHandler.register(MessageType.HAS_SCROLL_TO_TAIL, handler);
            messageHandler.register(MessageType.REACH_FILE_END_CONTINUE, handler);
            messageHandler.register(MessageType.CANCEL_DOWNLOAD, handler);
            messageHandler.register(MessageType.NOTIFY_UPLOAD, handler);
            messageHandler.register(MessageType.NOTIFY_NO_NEED_UPLOAD, handler);

        } else if (appType == AppType.PDF) {
            // PDF类型，消息类型打包到类型中
            for (MessageType type : PdfActionRegistry.getInstance().getTypes()) {
                messageHandler.register(type, new EventForwardHandler(sender));
            }
        } else if (appType == AppType.PC_PPT) {
            EventForwardHandler handler = new EventForwardHandler(sender);
            messageHandler.register(MessageType.EXIT_APP, handler);
            messageHandler.register(MessageType.PAGE_COUNT, handler);
            messageHandler.register(MessageType.PAUSE_PLAY, handler);
            messageHandler.register(MessageType.START_PLAY, handler);
            messageHandler.register(MessageType.CURRENT_PAGE, handler);
        }
        // Receives the current context, which is still null if neither setContext nor a join or
        // check has run yet.
        connectManager = new NetworkManager(context);
        messageCenter = new MessageCenter(this, connectManager);
        resourceCenter = new ResourceCenter(connectManager);
    }

    @Override
    public void reset() {
        this.hasCancelDownload = false;
        this.resourceCenter.resetTransfers();
    }

    @Override
    public void sendEvent(int code, Object data) {
        PlayEvent event = new PlayEvent();
        event.type = code;
        event.data = data;
        sender.send(event);
    }

    @Override
    public boolean sendMessage(ShareMessage message, String userId) {
        messageCenter.sendTo(message, userId);
        return true;
    }

    @Override
    public void setConnectHandler(ConnectHandler handler) {
        // Stored on connectManager, so this must follow regeditEventHandle, which replaces that
        // object.
        connectManager.connectHandler = handler;
    }

    @Override
    public void setContext(ShareContext context) {
        // Later calls read this object. Helpers built earlier were given whichever context existed
        // when they were constructed.
        this.context = context;
    }

    @Override
    public void setOpenPassword(final String password) {
        if (context != null ) {
            context.setOpenPassword(password);
        }
        try {
            String accessCode = context.getAccessCode();
            LaunchParam param = new LaunchParam();
            Map<String, String> map = new HashMap<>();
            map.put("File-Passwd", password);
            param.params = map;
            CloudMessageApi api = CloudMessageApi.getInstance();
            if (param == null) {
                throw new IllegalArgumentException("LanchParam is null!");
            }
            JsonMap request = CloudMessageApi.toJson(param);
            StringBuilder builder = new StringBuilder();
            builder.append(CloudMessageApi.buildUrl(
                    "http://shareplay.example:8082/office-service/rest/cloudmessage", "updatepass"));
            builder.append("?accesscode=").append(accessCode);
            String response = api.http.post(builder.toString(), null, request.toJsonString());
            Integer.parseInt(((Long) ((JsonMap) new JsonTextParser().parse(response, null)).get("errorCode")).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startFileServer(FileServerListener listener) {
        if (connectManager.relayConnection != null) {
            connectManager.relayConnection.fileServerListener = listener;
        } else {
            connectManager.relayConnection = new FileServer();
            connectManager.relayConnection.fileServerListener = listener;
            FileServer fileServer = connectManager.relayConnection;
            if (fileServer.listenExecutor == null) {
                fileServer.listenExecutor = Executors.newFixedThreadPool(1);
            }
            fileServer.listenExecutor.submit(new FileServerAcceptTask(fileServer));
            if (fileServer.receiveExecutor == null) {
                fileServer.receiveExecutor = Executors.newFixedThreadPool(1);
            }
            fileServer.receiveExecutor.submit(new FileServerReceiveTask(fileServer));
        }
        connectManager.startPolling();
    }

    @Override
    public boolean startSharePlayService(final int shareType) {
        boolean ret = false;
        hasCancelUpload = false;
        isUpload = false;
        int launched;
        try {
            LaunchParam param = new LaunchParam();
            param.keepAlive = true;
            param.maxUsers = 100;
            param.protocolVersion = "SPP/2.0";
            param.appVersion = "Android/" + context.getAppVersion();
            param.packageName = context.getPackageName();
            param.deviceName = context.getDeviceName();
            Map map = new HashMap<>();
            // A null path makes the File constructor throw a NullPointerException, and the catch
            // turns it into a false return. A path that does not exist returns false without a
            // request.
            File file = new File(context.getFilePath());
            if (!file.exists()) {
                launched = 0;
            } else {
                // A null password is sent as an empty string.
                map.put("File-Passwd", context.getOpenPassword() == null ? "" : context.getOpenPassword());
                String fileMd5 = FileTransferUtil.md5(file);
                map.put("File-Md5", fileMd5);
                map.put("File-Length", Long.toString(file.length()));
                String name = file.getName();
                int dot = name.lastIndexOf(".");
                String extension = dot < 0 ? "" : name.substring(dot).toLowerCase();
                // The name is the current millis, a bar and the original name with its extension
                // lowercased. For example, Report.PPTX at millis 1234 gives 1234|Report.pptx, and
                // notes without a dot gives 1234|notes.
                map.put("File-Name", System.currentTimeMillis() + "|" + name.substring(0, dot < 0 ? name.length() : dot) + extension);
                map.put("shareplaytype", "" + shareType);
                map.put("device-id", context.getDeviceId());
                param.params = map;
                CloudMessageApi api = CloudMessageApi.getInstance();
                if (param == null) {
                    throw new IllegalArgumentException("LanchParam is null!");
                }
                JsonMap request = CloudMessageApi.toJson(param);
                String response = api.http.post(CloudMessageApi.buildUrl(
                        "http://shareplay.example:8082/office-service/rest/cloudmessage", "launch"), null,
                        request.toJsonString());
                JsonMap json = (JsonMap) new JsonTextParser().parse(response, null);
                int code = Integer.parseInt(((Long) json.get("errorCode")).toString());
                ServerResult result;
                // Only code 0 fills result, and every other path ends with launched at 0.
                if (code != 0) {
                    result = null;
                } else {
                    LaunchResult launchResult = new LaunchResult();
                    JsonMap resultJson = (JsonMap) json.get("result");
                    launchResult.accessCode = (String) resultJson.get("accessCode");
                    launchResult.fileId = (String) resultJson.get("fileId");
                    launchResult.sessionId = (String) resultJson.get("sessionId");
                    launchResult.userId = (String) resultJson.get("userId");
                    result = new ServerResult<>();
                    result.errorCode = code;
                    result.result = launchResult;
                }
                if (result.errorCode != 0) {
                    launched = 0;
                } else {
                    String accessCode = ((LaunchResult) result.result).accessCode;
                    String userId = ((LaunchResult) result.result).userId;
                    context.setAccessCode(accessCode);
                    context.setServerAddress(accessCode);
                    context.setUserId(userId);
                    context.setFileMd5(fileMd5);
                    String sessionId = ((LaunchResult) result.result).sessionId;
                    // The session id is kept under key 266, which quitSharePlay removes.
                    context.put(266, sessionId);
                    launched = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            launched = 0;
        }
        if (launched != 0) {
            // The sync channel client goes to the server host on port 9888 and exists only after a
            // successful launch.
            connectManager.syncClient = NetworkManager.createClient(context.getServerHost(), 9888);//同步频道

            connectManager.startPolling();
            messageCenter.init(context.getAccessCode(), context.getAccessCode());
            messageCenter.startReceiving();
            ret = true;
        }

        return ret;
    }

    @Override
    public void stopFileServer() {
        if (connectManager.relayConnection != null) {
            FileServer fileServer = connectManager.relayConnection;
            if (fileServer.listenSocket != null) {
                try {
                    fileServer.listenSocket.close();
                    fileServer.listenSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileServer.receiveSocket != null) {
                try {
                    fileServer.receiveSocket.close();
                    fileServer.receiveSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileServer.listenExecutor != null) {
                fileServer.listenExecutor.shutdownNow();
                fileServer.listenExecutor = null;
            }
            if (fileServer.receiveExecutor != null) {
                fileServer.receiveExecutor.shutdownNow();
                fileServer.receiveExecutor = null;
            }
        }
        connectManager.relayConnection = null;
        connectManager.stopPolling();
    }


    public boolean syncsendmsg(final byte[] data) {
        // Sends the raw bytes through the network manager's sync send and returns its result.
        return connectManager.syncsendmsg(data);
    }

    @Override
    public int upload(final String filePath, final UploadListener listener) {
        int ret = -1;
        boolean success = false;

        try {
            isUpload = true;
            if (connectManager.isSendReady()) {
                TransferStateListener stateListener = new TransferStateListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // State -1 raises a CANCEL_UPLOAD event and state 1 a START_PLAY event,
                        // both with code 1026 and a message of that type as data.
                        if (state == -1) {
                            sendEvent(MessageType.CANCEL_UPLOAD, 1026);
                        } else if (state == 1) {
                            sendEvent(MessageType.START_PLAY, 1026);
                        }
                    }
                };
                connectManager.transferClient = NetworkManager.createClient(context.getServerHost(), 8888);
                if (connectManager.transferClient == null) {
                    success = false;
                } else {
                    connectManager.transferClient.stateListener = stateListener;
                    success = true;
                }
                if (success) {
                    int appTypeValue = appType.getValue();
                    // A cancel that arrived before the transfer started is consumed here, and this
                    // attempt's socket route is skipped.
                    if (resourceCenter.cancelUpload) {
                        resourceCenter.cancelUpload = false;
                        success = false;
                    } else {
                        if (listener != null) {
                            listener.onUploadStart();
                        }
                        NetworkManager transferManager = resourceCenter.connectManager;
                        String localFilePath = context.getFilePath();
                        String accessCode = context.getAccessCode();
                        String openPassword = context.getOpenPassword();
                        if (transferManager.transferClient == null) {
                            success = false;
                        } else {
                            success = transferManager.transferClient.uploadFile(localFilePath,
                                    accessCode, openPassword, appTypeValue, listener);
                        }
                    }
                }
            }

            // ret stays -1 on this path, and the final step maps it to 1 if the fallback
            // succeeded.
            if (!success) {
                if(!hasCancelUpload ) {
                    success = resourceCenter.upload(context, listener);

                }
                ret = -1;
            } else {
                ret = 0;
            }
        } catch (Exception e) {
            // An exception returns -1 and reports a network error, unless the upload was
            // cancelled.
            if (!hasCancelUpload) {
                sendEvent(MessageType.NOTIFY_NET_ERROR, 1026);
            }
            isUpload = false;
            this.resourceCenter.resetTransfers();
            return ret;
        }
        this.resourceCenter.resetTransfers();
        isUpload = false;
        if (success) {
            // For example, a socket success keeps ret at 0, and a fallback success turns -1 into
            // 1.
            ret = (ret == -1) ? 1 : ret;
        } else {
            // When both routes fail this returns -1, and unlike the catch it sends the network
            // error event even after cancelUpload.
            sendEvent(MessageType.NOTIFY_NET_ERROR, 1026);
        }

        return ret;
    }
}
