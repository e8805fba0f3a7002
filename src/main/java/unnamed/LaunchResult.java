package unnamed;

/** The server's answer to a launch: the session's access code, file id and session id, and the host's user id. */
public class LaunchResult {
    public String accessCode;
    public String fileId;
    public String sessionId;
    public String userId;
}
