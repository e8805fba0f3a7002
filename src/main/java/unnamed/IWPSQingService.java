/*
 * Declares the calls a client makes on the roaming service: file transfers and folder operations
 * that report through a RoamingCallback, sync and notification settings, listener registration,
 * and account and file queries. Each call is declared to throw RemoteException, as binder calls
 * are. Stub is the service's base: its constructor registers the object with its own binder under
 * DESCRIPTOR, and asInterface finds that same object again through queryLocalInterface. A client
 * therefore calls the implementation directly rather than through a proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The calls of the roaming service (WPSQingService) to the app's screens that bind it. The
 * service runs in the app's process; asInterface hands its binder back as this interface.
 */
public interface IWPSQingService extends IInterface {
    /**
     * Upload, access and createFolder return a long as well as taking a callback, as the getFile
     * count, timestamp, size and revision queries below also do.
     */
    long uploadFile(String path, String name, String parentId, String groupId, boolean overwrite,
            RoamingCallback callback) throws RemoteException;

    long accessFile(String path, String name, String fileId, boolean force, boolean notify,
            RoamingCallback callback) throws RemoteException;

    long createFolder(String parentId, String name, String groupId, boolean notify, RoamingCallback callback)
            throws RemoteException;

    /**
     * deleteFile takes one id with its group, parent and name and no callback, while deleteFiles
     * below takes a list of ids and a callback.
     */
    void deleteFile(String fileId, String groupId, String parentId, String name) throws RemoteException;

    void commitUpload(String fileId, long size, String name, String groupId, String parentId,
            RoamingCallback callback) throws RemoteException;

    void updateProgress(String fileId, String name, long current, long total, long time, RoamingCallback callback)
            throws RemoteException;

    void downloadFile(String fileId, RoamingCallback callback) throws RemoteException;

    void fetchFile(String fileId, RoamingCallback callback) throws RemoteException;

    void refreshFile(String fileId, RoamingCallback callback) throws RemoteException;

    void checkFile(String fileId, RoamingCallback callback) throws RemoteException;

    void syncFolder(String folderId, RoamingCallback callback) throws RemoteException;

    void cancelTask(String taskId, RoamingCallback callback) throws RemoteException;

    void setSyncInterval(long interval) throws RemoteException;

    void setRetryDelay(long delay) throws RemoteException;

    boolean isSyncing() throws RemoteException;

    void reportSyncStatus(boolean success, long time, int count, int failed, long size, String message,
            RoamingCallback callback) throws RemoteException;

    void reportTransfer(boolean success, boolean upload, long time, int count, long size, long duration, int failed,
            RoamingCallback callback) throws RemoteException;

    void reportQuota(boolean success, long used, long total, int count, RoamingCallback callback)
            throws RemoteException;

    void requestFileInfo(String fileId, String groupId, RoamingCallback callback) throws RemoteException;

    void renameFile(String fileId, String groupId, String parentId, String name, RoamingCallback callback)
            throws RemoteException;

    void moveFile(String fileId, String groupId, String targetId, boolean overwrite, RoamingCallback callback)
            throws RemoteException;

    void listFiles(String folderId, RoamingCallback callback) throws RemoteException;

    void setShared(String fileId, boolean shared, boolean notify, RoamingCallback callback) throws RemoteException;

    void setFavorite(String fileId, boolean favorite, RoamingCallback callback) throws RemoteException;

    /**
     * Takes a list of ids in one call, with a single callback for the whole list.
     */
    void deleteFiles(List<String> fileIds, RoamingCallback callback) throws RemoteException;

    void clearCache() throws RemoteException;

    void setAutoSync(boolean enabled, RoamingCallback callback) throws RemoteException;

    void setNotificationEnabled(boolean enabled) throws RemoteException;

    void setBackgroundSync(boolean enabled) throws RemoteException;

    void setDeviceName(String name) throws RemoteException;

    /**
     * Three calls take a bare RoamingCallback with no file or task id: addCallback, removeCallback
     * and unregisterCallback.
     */
    void addCallback(RoamingCallback callback) throws RemoteException;

    void removeCallback(RoamingCallback callback) throws RemoteException;

    void unregisterCallback(RoamingCallback callback) throws RemoteException;

    void addLoginListener(LoginListener listener) throws RemoteException;

    void removeLoginListener(LoginListener listener) throws RemoteException;

    /**
     * Unlike addLoginListener and removeLoginListener, this call registers the listener under a
     * key string.
     */
    void bindLoginListener(String key, LoginListener listener) throws RemoteException;

    /**
     * Task listeners are registered per taskId, the same kind of string id that cancelTask takes.
     */
    void addTaskListener(String taskId, TaskListener listener) throws RemoteException;

    void removeTaskListener(String taskId, TaskListener listener) throws RemoteException;

    String getAccountId() throws RemoteException;

    String getDeviceId() throws RemoteException;

    String getUserName() throws RemoteException;

    String getAccessToken() throws RemoteException;

    String getRemotePath(String fileId) throws RemoteException;

    boolean hasFile(String fileId) throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isRoamingEnabled() throws RemoteException;

    boolean isNetworkAvailable() throws RemoteException;

    boolean isWifiOnly() throws RemoteException;

    long getFileCount(String folderId, RoamingCallback callback) throws RemoteException;

    long getFileTimestamp(String fileId, RoamingCallback callback) throws RemoteException;

    long getFileSize(String fileId, RoamingCallback callback) throws RemoteException;

    long getFileRevision(String fileId, RoamingCallback callback) throws RemoteException;

    String getFileHash(String fileId) throws RemoteException;

    void copyFile(String fileId, String targetId, RoamingCallback callback) throws RemoteException;

    void clearSession(String key) throws RemoteException;

    long getLastSyncTime() throws RemoteException;

    int getSyncState() throws RemoteException;

    long getQuota() throws RemoteException;

    Bundle getSessionInfo() throws RemoteException;

    String getServerUrl() throws RemoteException;

    /**
     * Returns a RoamingService object rather than plain data, which works because calls reach the
     * local object that asInterface returns.
     */
    RoamingService getRoamingService() throws RemoteException;

    int getVersion() throws RemoteException;

    void setLogLevel(int level) throws RemoteException;

    /** The service's side: a binder that is the interface itself. */
    abstract class Stub extends Binder implements IWPSQingService {
        /**
         * The key that attachInterface stores and queryLocalInterface looks up. Both the stub and
         * asInterface must use this exact string, or the lookup finds no match.
         */
        static final String DESCRIPTOR = "unnamed.IWPSQingService";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface on this
            // binder return it. Without this call, asInterface yields null.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder that the app's own service handed out. */
        public static IWPSQingService asInterface(IBinder binder) {
            // A null binder gives null. A binder with no local object registered under DESCRIPTOR
            // also gives null from queryLocalInterface, so callers must check the result before
            // use.
            return binder == null ? null : (IWPSQingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is both the interface and its binder, so asBinder and asInterface map
            // between one and the same object.
            return this;
        }
    }
}
