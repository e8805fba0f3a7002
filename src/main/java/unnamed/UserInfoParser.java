package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's info read from session JSON such as {"userid":"42","username":"Li"}, with how the user
 * signs in ("logininfo" such as "email:li@example.com"; empty when not given).
 */
public final class UserInfoParser {
    private final String userId;
    private final String username;
    private final String loginInfo;

    private UserInfoParser(String userId, String username, String loginInfo) {
        this.userId = userId;
        this.username = username;
        this.loginInfo = loginInfo;
    }

    /** Returns null when json is not a JSON object. */
    public static UserInfoParser parse(String json) {
        try {
            JSONObject info = new JSONObject(json);
            return new UserInfoParser(info.optString("userid"), info.optString("username"), info.optString("logininfo"));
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

    public String getLoginInfo() {
        return loginInfo;
    }
}
