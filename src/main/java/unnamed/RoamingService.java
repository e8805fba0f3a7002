package unnamed;

/**
 * Who the roaming service works for and where: the signed-in user and the server address.
 */
public final class RoamingService {
    public final String userId;
    public final String serverUrl;

    public RoamingService(String userId, String serverUrl) {
        this.userId = userId;
        this.serverUrl = serverUrl;
    }
}
