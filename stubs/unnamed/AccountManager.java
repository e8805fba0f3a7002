// Stand-in for the app's sign-in service (sign-in is not rebuilt): signIn stores the user's session
// in RoamingPrefs as a real sign-in would, signOut clears it, and the queries answer from it.
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager {
    public static void signIn(String userId, String username) {
        try {
            RoamingPrefs.setSessionInfo(new JSONObject().put("userid", userId).put("username", username).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Would open the sign-in screen, which is not rebuilt: the user stays signed out. */
    public static void login(android.app.Activity activity) {
    }

    /** Would have roaming watch a file that a screen holds open; roaming is not rebuilt. */
    public static void register(Context context, String path) {
    }

    public static void unregister(Context context, String path) {
    }

    public static void signOut() {
        RoamingPrefs.setSessionInfo("");
    }

    public static boolean isLoggedIn() {
        return getAccount(null) != null;
    }

    /** The signed-in user, or null when signed out. */
    public static UserInfoParser getAccount(Context context) {
        String session = RoamingPrefs.getSessionInfo();
        return TextUtils.isEmpty(session) ? null : UserInfoParser.parse(session);
    }

    public static String getUserId() {
        UserInfoParser account = getAccount(null);
        return account == null ? null : account.getUserId();
    }
}
