// Stand-in for the account server's licence requests (sign-in and licence servers are not
// rebuilt): every request for an authorisation is refused. It also keeps the page to open after
// sign-in and gives the signed-in account of AccountManager.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AccountManager2 {
    private static final AccountManager2 INSTANCE = new AccountManager2();
    public final ExecutorService service = Executors.newSingleThreadExecutor();
    /** The page to open once the user has signed in. */
    public String pendingUrl;
    public final AccountStore accountStore = new AccountStore();

    public static AccountManager2 getInstance() {
        return INSTANCE;
    }

    /** The account that the sign-in stand-in (AccountManager) holds. */
    public static final class AccountStore {
        /** The signed-in user's account, or null when signed out. */
        public UserAccount getAccount() {
            UserInfoParser user = AccountManager.getAccount(null);
            return user == null ? null : new UserAccount(user.getUserId(), user.getUsername());
        }
    }

    /** Asks the server for a value of the type; the stand-in answers with the refusal value. */
    public final class RequestTask implements Runnable {
        private final DataCallback<Object> callback;
        private final Object refusal;

        @SuppressWarnings("unchecked")
        public RequestTask(DataCallback<?> callback, Object refusal, Class<?> type) {
            this.callback = (DataCallback<Object>) callback;
            this.refusal = refusal;
        }

        @Override
        public void run() {
            callback.onDataLoaded(refusal);
        }
    }

    /** Whether roaming (cloud sync of opened files) is on for the signed-in account. */
    public boolean hasRoaming() {
        return AccountManager.isRoamingEnabled();
    }

    /** The roaming space the account uses, in MB; with roaming not rebuilt nothing is stored. */
    public int getUsedSpace() {
        return 0;
    }

    /** The account's plan type; billing answers unpaid, so it is the free plan (0). */
    public long getPlanType() {
        return 0;
    }
}
