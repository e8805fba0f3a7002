/*
 * Runs as a bound Android service that exposes roaming file operations to clients through an
 * IWPSQingService binder. Every binder call forwards to one QingServiceHelper, which
 * getServiceHelper creates on first use with double-checked locking on a volatile field. onCreate
 * registers a broadcast receiver and a watcher on the app's watching broadcast; watcher changes
 * also go to the helper. onDestroy removes both, clears QingConfig.instance, stops the helper and
 * drops it, so any later call builds a fresh helper.
 */
package cn.norvavio.moffice.main.cloud.roaming.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.cloud.roaming.service.bc.WPSQingServiceBroadcastReceiver;
import unnamed.BaseWatchingBroadcast;

import unnamed.QingConfig;
import unnamed.QingServiceHelper;
import unnamed.PerfLogger;
import unnamed.IWPSQingService;
import unnamed.LoginListener;
import unnamed.RoamingCallback;
import unnamed.RoamingService;
import unnamed.TaskListener;

public class WPSQingService extends Service {
    static final String TAG = null;
    /**
     * The field is volatile so that a helper published inside the synchronized block is seen fully
     * built by threads that read it without the lock.
     */
    private volatile QingServiceHelper serviceHelper;
    /**
     * Set when the receiver is registered in onCreate and cleared only after a successful
     * unregister.
     */
    private WPSQingServiceBroadcastReceiver receiver;
    /**
     * Added in onCreate and removed in onDestroy. Each change is passed to the helper, which
     * getServiceHelper creates if it is absent.
     */
    private BaseWatchingBroadcast.Watcher watchCallback = new BaseWatchingBroadcast.Watcher() {
        @Override
        public final void onChanged() {
            WPSQingService.this.getServiceHelper().onWatchChanged();
        }
    };

    /**
     * First read without the lock serves the common case cheaply. The second read under the lock
     * stops two threads that both saw null from each creating a helper. The local copy means each
     * check reads the volatile field once.
     */
    public final QingServiceHelper getServiceHelper() {
        QingServiceHelper helper = this.serviceHelper;
        if (helper == null) {
            synchronized (this) {
                helper = this.serviceHelper;
                if (helper == null) {
                    helper = new QingServiceHelper(this);
                    this.serviceHelper = helper;
                }
            }
        }
        return helper;
    }

    @Override
    public IBinder onBind(Intent intent) {
        PerfLogger.trace();
        return new IWPSQingService.Stub() {
            @Override
            public final long uploadFile(String path, String name, String parentId, String groupId,
                    boolean overwrite, RoamingCallback roamingCallback) throws RemoteException {
                // When called from another process, binder methods run on binder threads, so
                // several of these calls can reach the shared helper at once. The long result
                // comes from the helper unchanged.
                return WPSQingService.this.getServiceHelper().uploadFile(path, name, parentId, groupId, overwrite, roamingCallback);
            }

            @Override
            public final long accessFile(String path, String name, String fileId, boolean force,
                    boolean notify, RoamingCallback roamingCallback) throws RemoteException {
                // As with uploadFile, the helper's long is returned as is, and force and notify
                // are passed in the order received.
                return WPSQingService.this.getServiceHelper().accessFile(path, name, fileId, force, notify, roamingCallback);
            }

            @Override
            public final long createFolder(String parentId, String name, String groupId, boolean notify,
                    RoamingCallback roamingCallback) throws RemoteException {
                // Returns the helper's long; groupId and notify sit between name and the callback.
                return WPSQingService.this.getServiceHelper().createFolder(parentId, name, groupId, notify, roamingCallback);
            }

            @Override
            public final void deleteFile(String fileId, String groupId, String parentId, String name)
                    throws RemoteException {
                // Takes no callback and returns nothing, so this call gives the caller no result.
                WPSQingService.this.getServiceHelper().deleteFile(fileId, groupId, parentId, name);
            }

            @Override
            public final void commitUpload(String fileId, long size, String name, String groupId,
                    String parentId, RoamingCallback roamingCallback) throws RemoteException {
                // Passes size as a primitive long, unlike the boxed values in updateProgress.
                WPSQingService.this.getServiceHelper().commitUpload(fileId, size, name, groupId, parentId, roamingCallback);
            }

            @Override
            public final void updateProgress(String fileId, String name, long current, long total, long time, RoamingCallback roamingCallback) throws RemoteException {
                // The three long values are boxed with Long.valueOf before they reach the helper.
                WPSQingService.this.getServiceHelper().updateProgress(fileId, name, Long.valueOf(current), Long.valueOf(total), Long.valueOf(time), roamingCallback);
            }

            @Override
            public final void downloadFile(String fileId, RoamingCallback roamingCallback) throws RemoteException {
                // This method and the next five each pass one id and the callback to the
                // same-named helper method and return nothing.
                WPSQingService.this.getServiceHelper().downloadFile(fileId, roamingCallback);
            }

            @Override
            public final void fetchFile(String fileId, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().fetchFile(fileId, roamingCallback);
            }

            @Override
            public final void refreshFile(String fileId, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().refreshFile(fileId, roamingCallback);
            }

            @Override
            public final void checkFile(String fileId, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().checkFile(fileId, roamingCallback);
            }

            @Override
            public final void syncFolder(String folderId, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().syncFolder(folderId, roamingCallback);
            }

            @Override
            public final void cancelTask(String taskId, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().cancelTask(taskId, roamingCallback);
            }

            @Override
            public final void setSyncInterval(long interval) throws RemoteException {
                // Makes sure the helper exists before its static member is used
                WPSQingService.this.getServiceHelper();
                // Same pattern as getLastSyncTime, getSyncState, getQuota and getServerUrl: a
                // helper instance is built first, then a static helper method does the work.
                QingServiceHelper.setSyncInterval(interval);
            }

            @Override
            public final void setRetryDelay(long delay) {
                WPSQingService.this.getServiceHelper().setRetryDelay(delay);
            }

            @Override
            public final boolean isSyncing() {
                // Reads the helper's current value on every call; the stub caches nothing.
                return WPSQingService.this.getServiceHelper().isSyncing();
            }

            @Override
            public final void reportSyncStatus(boolean success, long time, int count, int failed, long size, String message, RoamingCallback roamingCallback) throws RemoteException {
                // The helper receives a fixed false in second position, followed by time, count,
                // failed, size and the callback.
                WPSQingService.this.getServiceHelper().reportSyncStatus(success, false, time, count, failed, size, roamingCallback);
            }

            @Override
            public final void reportTransfer(boolean success, boolean upload, long time, int count, long size, long duration, int failed, RoamingCallback roamingCallback) throws RemoteException {
                // Arguments reach the helper in the order they arrive.
                WPSQingService.this.getServiceHelper().reportTransfer(success, upload, time, count, size, duration, failed, roamingCallback);
            }

            @Override
            public final void reportQuota(boolean success, long used, long total, int count, RoamingCallback roamingCallback) throws RemoteException {
                // Order is kept: success, used, total, count, then the callback.
                WPSQingService.this.getServiceHelper().reportQuota(success, used, total, count, roamingCallback);
            }

            @Override
            public final void requestFileInfo(String fileId, String groupId, RoamingCallback roamingCallback) throws RemoteException {
                // From here through setFavorite, each method forwards every argument, in order, to
                // the same-named helper method.
                WPSQingService.this.getServiceHelper().requestFileInfo(fileId, groupId, roamingCallback);
            }

            @Override
            public final void renameFile(String fileId, String groupId, String parentId, String name, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().renameFile(fileId, groupId, parentId, name, roamingCallback);
            }

            @Override
            public final void moveFile(String fileId, String groupId, String targetId, boolean overwrite, RoamingCallback roamingCallback) {
                WPSQingService.this.getServiceHelper().moveFile(fileId, groupId, targetId, overwrite, roamingCallback);
            }

            @Override
            public final void listFiles(String folderId, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().listFiles(folderId, roamingCallback);
            }

            @Override
            public final void setShared(String fileId, boolean shared, boolean notify, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().setShared(fileId, shared, notify, roamingCallback);
            }

            @Override
            public final void setFavorite(String fileId, boolean favorite, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().setFavorite(fileId, favorite, roamingCallback);
            }

            @Override
            public final void deleteFiles(List<String> list, RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().deleteFiles(list, roamingCallback);
            }

            @Override
            public final void clearCache() throws RemoteException {
                // Takes no arguments and forwards directly.
                WPSQingService.this.getServiceHelper().clearCache();
            }

            @Override
            public final void setAutoSync(boolean enabled, RoamingCallback roamingCallback) throws RemoteException {
                // Of these four settings, only setAutoSync passes a callback; the other three
                // forward a single value.
                WPSQingService.this.getServiceHelper().setAutoSync(enabled, roamingCallback);
            }

            @Override
            public final void setNotificationEnabled(boolean enabled) throws RemoteException {
                WPSQingService.this.getServiceHelper().setNotificationEnabled(enabled);
            }

            @Override
            public final void setBackgroundSync(boolean enabled) throws RemoteException {
                WPSQingService.this.getServiceHelper().setBackgroundSync(enabled);
            }

            @Override
            public final void setDeviceName(String name) throws RemoteException {
                WPSQingService.this.getServiceHelper().setDeviceName(name);
            }

            @Override
            public final void addCallback(RoamingCallback roamingCallback) throws RemoteException {
                // addCallback, removeCallback and unregisterCallback call three separate helper
                // methods, each with the callback as received.
                WPSQingService.this.getServiceHelper().addCallback(roamingCallback);
            }

            @Override
            public final void removeCallback(RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().removeCallback(roamingCallback);
            }

            @Override
            public final void unregisterCallback(RoamingCallback roamingCallback) throws RemoteException {
                WPSQingService.this.getServiceHelper().unregisterCallback(roamingCallback);
            }

            @Override
            public final void addLoginListener(LoginListener loginListener) throws RemoteException {
                // addLoginListener and removeLoginListener pass only the listener;
                // bindLoginListener also passes a key.
                WPSQingService.this.getServiceHelper().addLoginListener(loginListener);
            }

            @Override
            public final void removeLoginListener(LoginListener loginListener) throws RemoteException {
                WPSQingService.this.getServiceHelper().removeLoginListener(loginListener);
            }

            @Override
            public final void bindLoginListener(String key, LoginListener loginListener) throws RemoteException {
                WPSQingService.this.getServiceHelper().bindLoginListener(key, loginListener);
            }

            @Override
            public final void addTaskListener(String taskId, TaskListener taskListener) throws RemoteException {
                // Both the task id and the listener go to the helper.
                WPSQingService.this.getServiceHelper().addTaskListener(taskId, taskListener);
            }

            @Override
            public final void removeTaskListener(String taskId, TaskListener taskListener) throws RemoteException {
                WPSQingService.this.getServiceHelper().removeTaskListener(taskId);
            }

            @Override
            public final String getAccountId() throws RemoteException {
                // From here through isWifiOnly, each value comes straight from the helper,
                // whatever it returns.
                return WPSQingService.this.getServiceHelper().getAccountId();
            }

            @Override
            public final String getDeviceId() throws RemoteException {
                return WPSQingService.this.getServiceHelper().getDeviceId();
            }

            @Override
            public final String getUserName() throws RemoteException {
                return WPSQingService.this.getServiceHelper().getUserName();
            }

            @Override
            public final String getAccessToken() throws RemoteException {
                return WPSQingService.this.getServiceHelper().getAccessToken();
            }

            @Override
            public final String getRemotePath(String fileId) throws RemoteException {
                return WPSQingService.this.getServiceHelper().getRemotePath(fileId);
            }

            @Override
            public final boolean hasFile(String fileId) throws RemoteException {
                return WPSQingService.this.getServiceHelper().hasFile(fileId);
            }

            @Override
            public final boolean isLoggedIn() throws RemoteException {
                return WPSQingService.this.getServiceHelper().isLoggedIn();
            }

            @Override
            public final boolean isRoamingEnabled() throws RemoteException {
                return WPSQingService.this.getServiceHelper().isRoamingEnabled();
            }

            @Override
            public final boolean isNetworkAvailable() throws RemoteException {
                return WPSQingService.this.getServiceHelper().isNetworkAvailable();
            }

            @Override
            public final boolean isWifiOnly() throws RemoteException {
                return WPSQingService.this.getServiceHelper().isWifiOnly();
            }

            @Override
            public final long getFileCount(String folderId, RoamingCallback roamingCallback) throws RemoteException {
                // getFileCount, getFileTimestamp, getFileSize and getFileRevision each take an id
                // and a callback and return the helper's long.
                return WPSQingService.this.getServiceHelper().getFileCount(folderId, roamingCallback);
            }

            @Override
            public final long getFileTimestamp(String fileId, RoamingCallback roamingCallback) throws RemoteException {
                return WPSQingService.this.getServiceHelper().getFileTimestamp(fileId, roamingCallback);
            }

            @Override
            public final long getFileSize(String fileId, RoamingCallback roamingCallback) throws RemoteException {
                return WPSQingService.this.getServiceHelper().getFileSize(fileId, roamingCallback);
            }

            @Override
            public final long getFileRevision(String fileId, RoamingCallback roamingCallback) throws RemoteException {
                return WPSQingService.this.getServiceHelper().getFileRevision(fileId, roamingCallback);
            }

            @Override
            public final String getFileHash(String fileId) throws RemoteException {
                // Unlike the file getters above, this one takes no callback.
                return WPSQingService.this.getServiceHelper().getFileHash(fileId);
            }

            @Override
            public final void copyFile(String fileId, String targetId, RoamingCallback roamingCallback) throws RemoteException {
                // Forwards source id, target id and callback in order.
                WPSQingService.this.getServiceHelper().copyFile(fileId, targetId, roamingCallback);
            }

            @Override
            public final void clearSession(String key) throws RemoteException {
                // The key is passed to the helper unchanged.
                WPSQingService.this.getServiceHelper().clearSession(key);
            }

            @Override
            public final long getLastSyncTime() throws RemoteException {
                // getServiceHelper is called only so that the helper exists; its return value is
                // discarded, and the result comes from a static helper method.
                WPSQingService.this.getServiceHelper();
                return QingServiceHelper.getLastSyncTime();
            }

            @Override
            public final int getSyncState() throws RemoteException {
                WPSQingService.this.getServiceHelper();
                // Same as getLastSyncTime: the helper is created if needed, then a static method
                // supplies the value.
                return QingServiceHelper.getSyncState();
            }

            @Override
            public final long getQuota() throws RemoteException {
                WPSQingService.this.getServiceHelper();
                // Same create-then-static pattern as getSyncState.
                return QingServiceHelper.getQuota();
            }

            @Override
            public final Bundle getSessionInfo() throws RemoteException {
                // The Bundle returned by the helper is sent back to the caller through the binder.
                return WPSQingService.this.getServiceHelper().getSessionInfo();
            }

            @Override
            public final String getServerUrl() throws RemoteException {
                WPSQingService.this.getServiceHelper();
                // Same create-then-static pattern as getQuota.
                return QingServiceHelper.getServerUrl();
            }

            @Override
            public final RoamingService getRoamingService() throws RemoteException {
                // Returns the helper's RoamingService object to the caller.
                return WPSQingService.this.getServiceHelper().getRoamingService();
            }

            @Override
            public final int getVersion() throws RemoteException {
                // Returns the helper's int unchanged.
                return WPSQingService.this.getServiceHelper().getVersion();
            }

            @Override
            public final void setLogLevel(int level) throws RemoteException {
                // The level is forwarded unchanged.
                WPSQingService.this.getServiceHelper().setLogLevel(level);
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The null check keeps the receiver from being registered twice while the field is set.
        // The watcher below is added on every onCreate.
        if (this.receiver == null) {
            this.receiver = new WPSQingServiceBroadcastReceiver(this);
            // The intent filter comes from the receiver class, so the actions it handles are
            // defined there.
            registerReceiver(this.receiver, WPSQingServiceBroadcastReceiver.createIntentFilter());
            PerfLogger.trace();
        }
        // Paired with removeWatcher in onDestroy.
        OfficeApp.getInstance().getWatchingBroadcast().addWatcher(this.watchCallback);
    }

    @Override
    public void onDestroy() {
        PerfLogger.trace();
        super.onDestroy();
        // The watcher is removed before the helper is stopped and dropped, because its callback
        // calls getServiceHelper and would otherwise build a new helper.
        OfficeApp.getInstance().getWatchingBroadcast().removeWatcher(this.watchCallback);
        if (this.receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The exception is swallowed, and the field then stays non-null.
            try {
                PerfLogger.trace();
                unregisterReceiver(this.receiver);
                this.receiver = null;
            } catch (IllegalArgumentException e) {
                // the receiver was not registered
            }
        }
        // Clears the static QingConfig instance before the helper is stopped.
        QingConfig.instance = null;
        // Goes through getServiceHelper rather than the field, so if no helper was ever created,
        // one is built here and then stopped.
        getServiceHelper().stop();
        // Nulling the field lets the next getServiceHelper call create a fresh helper.
        this.serviceHelper = null;
    }
}
