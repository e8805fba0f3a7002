// Stand-in for the account service's per-account feature switches (sign-in is not rebuilt): no
// account has a feature switched on.
package unnamed;

public final class AccountManager3 {
    private static final AccountManager3 INSTANCE = new AccountManager3();

    public static AccountManager3 getInstance() {
        return INSTANCE;
    }

    public boolean isFeatureEnabled(String feature) {
        return false;
    }

    /** No account has a notice (red icon) for any kind of document. */
    public boolean hasRedIcon(AppConfig.AppId appId) {
        return false;
    }
}
