package unnamed;

/** The result of a projection on this device, sent to the app's statistics. */
public class ShareplayReport {
    private boolean success;
    private String deviceId;
    private String userId;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void send() {
        Analytics.logEvent("dp_projection_report", (success ? "success" : "fail") + "|" + deviceId + "|" + userId);
    }
}
