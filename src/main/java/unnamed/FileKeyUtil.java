package unnamed;

import android.text.TextUtils;

/**
 * Keys that tell one user's roaming file apart in one session.
 */
public final class FileKeyUtil {
    /** session_user_fileId, or null when any part is missing. */
    public static String buildKey(String sessionId, String userId, String fileId) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(fileId)) {
            return null;
        }
        return sessionId + "_" + userId + "_" + fileId;
    }
}
