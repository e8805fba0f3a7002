package unnamed;

import java.util.Map;

/** The server's answer to a join: the user's id in the session and the file's params. */
public class JoinResult {
    public String groupInitiatorId;
    public String userId;
    public Map params;
    public String serverVersion;
}
