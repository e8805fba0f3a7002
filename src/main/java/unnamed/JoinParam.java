package unnamed;

/** What a user sends to join (or check) a session by its access code. */
public class JoinParam {
    public String protocolVersion;
    public String appVersion;
    public String packageName;
    public String deviceName;
    public String accessCode;
}
