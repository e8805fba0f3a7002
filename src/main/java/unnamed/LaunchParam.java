package unnamed;

import java.util.Map;

/** What a host sends to launch a session; params describe its file. */
public class LaunchParam {
    public Boolean keepAlive;
    public Integer maxUsers;
    public String protocolVersion;
    public String appVersion;
    public String packageName;
    public String deviceName;
    public Map params;
}
