// Stand-in for the cloud service's session holder (the cloud service is not rebuilt): the local
// stand-in service is always connected, so there is always a current session.
package unnamed;

public final class SessionHolder {
    private static final SessionHolder CURRENT = new SessionHolder();

    public static SessionHolder getCurrent() {
        return CURRENT;
    }
}
