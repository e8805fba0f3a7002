// Stand-in for the account service's per-account feature switches (sign-in is not rebuilt): no
// account has a feature switched on; the account's key for encrypting shared files is a random one
// per run.
package unnamed;

public final class AccountManager3 {
    private static final AccountManager3 INSTANCE = new AccountManager3();

    public static AccountManager3 getInstance() {
        return INSTANCE;
    }

    private final String encryptKey = java.util.UUID.randomUUID().toString();

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getUserId() {
        return AccountManager.getUserId();
    }

    public boolean isFeatureEnabled(String feature) {
        return false;
    }

    /** No account has a notice (red icon) for any kind of document. */
    public boolean hasRedIcon(AppConfig.AppId appId) {
        return false;
    }

    /** There is no notice to clear. */
    public void setRedIcon(boolean hasRedIcon, AppConfig.AppId appId) {
    }
}
