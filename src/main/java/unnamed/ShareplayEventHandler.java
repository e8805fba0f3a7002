/*
 * Maps incoming play events of type 1026 that carry a ShareMessage onto the controller and onto an
 * optional PlayerCallback, and builds the outgoing messages the controller sends or broadcasts.
 * The player and activity callback are set after construction, so each use checks them for null.
 * Pause, resume and exit reach the player only while the controller reports a started session.
 */
package unnamed;

/**
 * 处理即时分享播放相关的事件
 * <p/>
 * 1、定义处理事件的设计模式和接口 2、实现消息通信内容的处理和状态管理 3、实现controller的消息回调和控制
 */
public abstract class ShareplayEventHandler implements PlayEventListener {
    protected ShareplayController shareplayControler = null;
    protected PlayCallBack playCallBack = null;
    protected PlayerCallback player;

    public ShareplayEventHandler(ShareplayController controller) {
        this.shareplayControler = controller;

    }

    @Override
    public boolean excuteEvent(PlayEvent e) {
        if (e.type == 1026) {
            ShareMessage message = (ShareMessage) e.data;
            MessageType t = message.getType();
            switch (t) {
                case EXIT_APP: // 接收到分享播放结束消息
                    if(shareplayControler.isStart()&&this.player!=null){
                        this.player.exitPlay();
                    }
                    break;
                case PAUSE_PLAY: //  接收到分享播放暂停消息
                    if(shareplayControler.isStart()&&this.player!=null){
                        this.player.pausePlay();
                    }
                    break;
                case RESUME_PLAY: // 接收到分享播放恢复消息
                    if(shareplayControler.isStart()&&this.player!=null){
                        this.player.resumePlay();
                    }
                    break;
                case START_PLAY:
                    // Spreadsheet sessions ignore START_PLAY here, so onStartPlay is not triggered
                    // by the message for them.
                    if(AppType.SPREADSHEET != this.shareplayControler.getControlerAppType())
                        shareplayControler.onStartPlay();
                    break;
                case ONLINE_NUMBER: // 在线人数的改变
                    OnlineNumberMessage onlineMessage = (OnlineNumberMessage) message;
                    shareplayControler.onOnLineUserChanged(onlineMessage.getOnlineNumber());
                    // These two notify the controller but still return false, reporting the event
                    // as not consumed.
                    return false;
                case TRANSFER_FINISH: //流文件传输完成
                    shareplayControler.onFinishTransferFile();
                    return false;
                case NOTIFY_NET_ERROR: // 通知主机端有网络错误
                    shareplayControler.onNetError();
                    shareplayControler.onCancel();
                    break;
                // A peer's CANCEL_UPLOAD stops this side's download, and a peer's CANCEL_DOWNLOAD
                // below stops this side's upload.
                case CANCEL_UPLOAD: // 取消上传,is for cancel the send file action
                    this.shareplayControler.cancelDownload();
                    if (playCallBack != null)
                        playCallBack.onCancel();
                    break;
                case CANCEL_DOWNLOAD: // is for cancel the download file action
                    this.shareplayControler.cancelUpload();
                    this.shareplayControler.onCancel();
                    break;
                // These answer the sender's wait in startProject through startUpload.
                case NOTIFY_UPLOAD:
                    shareplayControler.startUpload(true);
                    break;
                case NOTIFY_NO_NEED_UPLOAD:
                    shareplayControler.startUpload(false);
                    break;
                default:
                    return false;
            }
            return true; // 表示业务逻辑已经被处理
        }
        return false;
    }

    public PlayerCallback getPlayer(){
        return player;
    }

    public void sendCancelDownload() {
        ShareMessage message = new ShareMessage();
        message.setType(MessageType.CANCEL_DOWNLOAD);
        this.shareplayControler.sendMessage(message, this.shareplayControler
                .assessCode());
    }
    public void sendCancelUpload() {
        ShareMessage message = new ShareMessage();
        message.setType(MessageType.CANCEL_UPLOAD);
        // Sent to the topic that startProject stored under key 1330, or to "" if none was stored.
        this.shareplayControler.sendMessage(message, (String) this.shareplayControler.getShareplayContext().get(1330, ""));
    }

    public void sendPausePlay() {
        // Pause and resume use PageMessage, while the other outgoing messages here use
        // ShareMessage or other types.
        ShareMessage message = new PageMessage();
        message.setType(MessageType.PAUSE_PLAY);
        this.shareplayControler.broadcastMessage(message);
    }

    public void sendProgress(long currentSize, long totalSize) {
        ProgressMessage message = new ProgressMessage();
        message.setType(MessageType.TRANSFER_PROGRESS);
        // Encoded as "current|total", e.g. 512 of 2048 bytes gives "512|2048".
        message.setProgress(currentSize + "|" + totalSize);
        this.shareplayControler.broadcastMessage(message);
    }

    public void sendRequestPage() {
        ShareMessage message = new ShareMessage();
        message.setType(MessageType.REQUEST_PAGE);
        this.shareplayControler.broadcastMessage(message);
    }

    public void sendRequestPage(String accessCode) {
        ShareMessage message = new ShareMessage();
        message.setType(MessageType.REQUEST_PAGE);
        this.shareplayControler.sendMessage(message, accessCode);
    }


    public void sendResumePlay() {
        ShareMessage message = new PageMessage();
        message.setType(MessageType.RESUME_PLAY);
        this.shareplayControler.broadcastMessage(message);
    }

    public void sendStartInvite(String topic, String title, String fileName) {
        // The invite uses the title in both text slots and the PUBLIC app type, while
        // sendTopicToTv sends the open password and the controller's real app type.
        InviteEventData message = new InviteEventData(MessageType.INVITE_TV_JOIN, title, title);
        message.setFileName(fileName);
        message.setAppType(AppType.PUBLIC.getValue());
        this.shareplayControler.sendMessage(message, topic);
    }

    public void sendTopicToTv(String topic, String title, String fileName) {
        InviteEventData message = new InviteEventData(MessageType.INVITE_TV_JOIN, title, this.shareplayControler.getOpenPassword());
        message.setFileName(fileName);
        message.setAppType(this.shareplayControler.getControlerAppType().getValue());
        this.shareplayControler.sendMessage(message, topic);
    }

    public void setActivityCallBack(PlayCallBack callback) {
        this.playCallBack = callback;
    }

    public void setPlayer(PlayerCallback player){
        this.player = player;
    }

    /**
     * Called from excuteEvent only while the controller's session is started.
     */
    public interface PlayerCallback{
        void pausePlay();

        void resumePlay();

        void exitPlay();
    }
}
