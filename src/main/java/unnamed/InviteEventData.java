package unnamed;

/** An invitation to a TV (or other player) to join the session of a topic and play its file. */
public class InviteEventData extends ShareMessage {
    private String topic;
    private String openPassword;
    private String fileName;
    private String fileMd5;
    private int appType;

    public InviteEventData(MessageType type, String topic, String openPassword) {
        setType(type);
        this.topic = topic;
        this.openPassword = openPassword;
    }

    public String getTopic() {
        return topic;
    }

    public String getOpenPassword() {
        return openPassword;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public AppType getAppType() {
        return AppType.valueOf(appType);
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
