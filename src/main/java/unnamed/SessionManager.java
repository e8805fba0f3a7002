package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in session: its id, given at sign-in and kept with the session's user info.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** The session's id, null when signed out. */
    public String getSessionId() {
        String session = RoamingPrefs.getSessionInfo();
        if (TextUtils.isEmpty(session)) {
            return null;
        }
        try {
            return new JSONObject(session).optString("sessionid", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
