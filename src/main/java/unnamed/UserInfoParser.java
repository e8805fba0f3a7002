package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's info read from session JSON such as {"userid":"42","username":"Li"}.
 */
public final class UserInfoParser {
    private final String userId;
    private final String username;

    private UserInfoParser(String userId, String username) {
        this.userId = userId;
        this.username = username;
    }

    /** Returns null when json is not a JSON object. */
    public static UserInfoParser parse(String json) {
        try {
            JSONObject info = new JSONObject(json);
            return new UserInfoParser(info.optString("userid"), info.optString("username"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
