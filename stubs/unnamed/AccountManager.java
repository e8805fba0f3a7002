// Stand-in for the app's sign-in service (sign-in is not rebuilt): signIn stores the user's session
// in RoamingPrefs as a real sign-in would, signOut clears it, and the queries answer from it; login
// opens the sign-in screen of the device; saved files go up to roaming through the app's roaming client.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountManager {
    private static final List<RoamingFileListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, QingUploadListener> uploadListeners = new ConcurrentHashMap<>();

    /** Hands a result back to whoever asked. */
    public interface Callback<T> {
        void onResult(T result);
    }

    public static void signIn(String userId, String username) {
        try {
            RoamingPrefs.setSessionInfo(new JSONObject().put("userid", userId).put("username", username)
                    .put("sessionid", UUID.randomUUID().toString()).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        RoamingPrefs.setNeedsReload(true);
        RoamingPrefs.setRefreshPending(true);
        notifyRefresh();
    }

    public static void addListener(RoamingFileListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(RoamingFileListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the roaming lists should be loaded again (sign-in changed). */
    public static void notifyRefresh() {
        for (RoamingFileListener listener : listeners) {
            listener.onRefreshRequested();
        }
    }

    /** Tells the listeners how far a file's upload or download has come. */
    public static void notifyProgress(String fileId, String name, int progress, int status) {
        for (RoamingFileListener listener : listeners) {
            listener.onProgressChanged(fileId, name, progress, status);
        }
    }

    /** Tells the listeners that a roaming file changed from oldValue to newValue. */
    public static void notifyFileChanged(String fileId, String oldValue, String newValue) {
        for (RoamingFileListener listener : listeners) {
            listener.onFileChanged(fileId, oldValue, newValue);
        }
    }

    /** Signed in with roaming (cloud sync of opened files) turned on. */
    public static boolean isRoamingEnabled() {
        return isLoggedIn() && RoamingPrefs.isRoamingEnabled();
    }

    /** Opens the sign-in screen of the device (a stand-in: the user stays signed out). */
    public static void login(android.app.Activity activity) {
        activity.startActivity(new Intent(activity, DeviceUtil2.isPhone(activity)
                ? cn.norvavio.moffice.main.cloud.roaming.login.phone.PhoneQingLoginActivity.class
                : cn.norvavio.moffice.main.cloud.roaming.login.pad.PadQingLoginActivity.class));
    }

    /** Would have roaming watch a file that a screen holds open; roaming is not rebuilt. */
    public static void register(Context context, String path) {
    }

    public static void unregister(Context context, String path) {
    }

    /** Would have roaming report the changes of an open roaming file; roaming is not rebuilt. */
    public static void watch(String path, RoamingFiles.Callback callback) {
    }

    /**
     * Whether a file must first be fetched from the signed-in user's roaming space before it
     * opens; roaming is not rebuilt, so none must.
     */
    public static boolean needsResolve(Intent intent) {
        return false;
    }

    public static boolean needsResolve(Context context, String path) {
        return false;
    }

    /** Hands back the local path of the file to open. */
    public static void resolve(android.app.Activity activity, Intent intent, Callback<Object> callback) {
        callback.onResult(intent.getStringExtra("FILEPATH"));
    }

    public static void resolve(android.app.Activity activity, String path, Callback<Object> callback) {
        callback.onResult(path);
    }

    /** Answers the local path of a file that is there to open, or "" when it is gone. */
    public static void checkFile(String path, Callback<Object> callback) {
        callback.onResult(new java.io.File(path).exists() ? path : "");
    }

    /**
     * Whether a saved file goes up to roaming: with roaming on, a file of the user's, not a copy
     * staged in the app's cache.
     */
    public static boolean isUploadEnabled(String path) {
        return RoamingPrefs.isRoamingEnabled() && !TextUtils.isEmpty(path)
                && !path.startsWith(cn.norvavio.moffice.OfficeApp.getInstance().getCacheDir().getAbsolutePath());
    }

    /** The listener that hears when the upload of the file at path ends. */
    public static void setUploadListener(String path, QingUploadListener listener) {
        uploadListeners.put(path, listener);
    }

    public static void removeUploadListener(String path) {
        uploadListeners.remove(path);
    }

    /**
     * Uploads the file at path into the user's roaming space through the roaming client, once the
     * save under way on the main thread has written it; a failed upload leaves the file saved
     * locally. The file's upload listener hears the end.
     */
    public static void startUpload(Context context, final String path) {
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(path);
                        try {
                            RoamingApi.upload(file, file.getName(), "0", true);
                        } catch (RoamingApi.ApiException e) {
                            // the next save uploads it again
                        }
                        QingUploadListener listener = uploadListeners.get(path);
                        if (listener != null) {
                            listener.onUploadFinished();
                        }
                    }
                });
            }
        });
    }

    /** A member (VIP) account; membership is billing, which answers unpaid, so nobody is one. */
    public static boolean isVipLogin() {
        return false;
    }

    /** A session is new until the roaming lists were loaded after sign-in. */
    public static boolean isNewSession() {
        return isLoggedIn() && RoamingPrefs.needsReload();
    }

    public static void signOut() {
        RoamingPrefs.setSessionInfo("");
        notifyRefresh();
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
