/*
 * Runs the roaming service's requests against the roaming server through RoamingApi. Most calls
 * wrap their server work in a Work and hand it to task, which numbers it and runs it on a thread
 * pool. When a task ends it reports first to the caller's callback, then to the callbacks added to
 * the helper, then to the listeners registered for its id. Calls that change an item also post a
 * roaming-doc event so the lists update. A few getters, such as getFileCount and getFileSize, ask
 * the server on the caller's own thread instead. Sync time, sync state and quota are static
 * volatile fields, so any thread sees what the worker threads last wrote.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The work of the roaming service: each call becomes a task on the roaming server, run in the
 * background, whose result goes to the task's callback, to the callbacks added to the service
 * and to the task's listeners. Changes of files reach the roaming lists as roaming-doc events
 * and through AccountManager's listeners. Sync states: 0 idle, 1 syncing, 2 the last sync failed.
 */
public final class QingServiceHelper {
    public static final int VERSION = 1;
    /** Transfer states the lists are told of: 100 under way, 101 done, 102 failed. */
    public static final int STATE_UPLOADING = 100;
    public static final int STATE_DONE = 101;
    public static final int STATE_FAILED = 102;
    /**
     * Written only by syncFolder's task when a listing succeeds; zero until then.
     */
    static volatile long lastSyncTime;
    /**
     * Set to 1 on the caller's thread when syncFolder is called, and to 0 or 2 on the worker
     * thread when its task ends.
     */
    static volatile int syncState;
    /**
     * Space left from the last successful reportQuota, total minus used; zero until one succeeds.
     */
    static volatile long quota;

    private final Context context;
    /**
     * A cached pool runs a task on an idle thread or a new one, so tasks do not wait behind each
     * other and may end in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Ids start at 1 and are handed out once each, so an id names one task for cancelTask and
     * addTaskListener.
     */
    private final AtomicLong nextTaskId = new AtomicLong(1);
    /**
     * Counts tasks submitted and not yet finished; isSyncing reads it.
     */
    private final AtomicInteger running = new AtomicInteger();
    /**
     * Futures of unfinished tasks by id; a task removes its own entry when it ends, and cancelTask
     * removes one early.
     */
    private final Map<Long, Future<?>> tasks = new ConcurrentHashMap<>();
    private final List<RoamingCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private final Map<String, LoginListener> boundLoginListeners = new ConcurrentHashMap<>();
    /**
     * Keyed by the task id as text, as addTaskListener and cancelTask receive it; task turns its
     * long id into text with String.valueOf to match.
     */
    private final Map<String, List<TaskListener>> taskListeners = new ConcurrentHashMap<>();

    public QingServiceHelper(Context context) {
        this.context = context;
    }

    /**
     * The server work of one task: it returns the result bundle or throws ApiException, which task
     * turns into onError.
     */
    private interface Work {
        Bundle run() throws RoamingApi.ApiException;
    }

    /** Runs work as a task and returns its id. */
    private long task(final RoamingCallback callback, final Work work) {
        final long id = nextTaskId.getAndIncrement();
        // Counted before the task can start, so isSyncing is already true when task returns.
        running.incrementAndGet();
        FutureTask<Void> future = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                // Stays false unless work returns; this is the flag the task listeners receive.
                boolean success = false;
                try {
                    Bundle result = work.run();
                    // Set before the callbacks run, so the listeners report success even if a
                    // callback throws.
                    success = true;
                    // The added callbacks are copied here, when the result is ready, so those
                    // added or removed while the task ran count as of this moment.
                    for (RoamingCallback each : all(callback)) {
                        each.onSuccess(result);
                    }
                } catch (RoamingApi.ApiException e) {
                    for (RoamingCallback each : all(callback)) {
                        each.onError(e.code, e.getMessage());
                    }
                } finally {
                    // Runs whether the work returned or threw, so the counter, the task map and
                    // the listener list are cleaned up either way.
                    running.decrementAndGet();
                    tasks.remove(id);
                    // Removing the listeners as they are read means each is called once; a
                    // listener added for this id after this point is never called.
                    List<TaskListener> listeners = taskListeners.remove(String.valueOf(id));
                    if (listeners != null) {
                        for (TaskListener listener : listeners) {
                            listener.onTaskFinished(id, success);
                        }
                    }
                }
            }
        }, null);
        // Put before execute: if the task could finish first, its tasks.remove would run before
        // this put and leave a stale entry.
        tasks.put(id, future);
        executor.execute(future);
        return id;
    }

    /**
     * Example: with a task callback A and added callbacks B and C the order is A, B, C; with no
     * task callback it is B, C.
     */
    private List<RoamingCallback> all(RoamingCallback callback) {
        List<RoamingCallback> all = new ArrayList<>(callbacks);
        if (callback != null) {
            all.add(0, callback);
        }
        return all;
    }

    /**
     * Flattens a FileItem3 into the keys the callbacks read: fileId, name, parentId, size, mtime,
     * star and folder.
     */
    private static Bundle bundle(FileItem3 item) {
        Bundle bundle = new Bundle();
        bundle.putString("fileId", item.fileId);
        bundle.putString("name", item.name);
        bundle.putString("parentId", item.parentId);
        bundle.putLong("size", item.size);
        bundle.putLong("mtime", item.modifyDate);
        bundle.putBoolean("star", item.star);
        bundle.putBoolean("folder", item.folder);
        return bundle;
    }

    /** Tells the roaming record lists that an item came (1), went (2) or changed (3). */
    private static void sendChange(FileItem3 item, int kind) {
        send(EventType.qing_roamingdoc_list_crud, item, kind);
    }

    /** Sends the event on the main thread, where the lists take it. */
    private static void send(final EventType type, final Object... params) {
        // send may be called from a worker thread; posting defers sendEvent to BackgroundExecutor2
        // instead of calling it here.
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor2.getInstance().sendEvent(type, params);
            }
        });
    }

    public long uploadFile(final String path, final String name, final String parentId, String groupId,
            final boolean overwrite, RoamingCallback callback) {
        return task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                FileItem3 item = RoamingApi.upload(new File(path), name, parentId, overwrite);
                item.path = path;
                RoamingPrefs.setRefreshPending(true);
                // An overwrite is reported as changed (3), a new upload as came (1).
                sendChange(item, overwrite ? 3 : 1);
                // Progress goes out at 100 with STATE_DONE only after the server returned the
                // item.
                AccountManager.notifyProgress(item.fileId, name, 100, STATE_DONE);
                return bundle(item);
            }
        });
    }

    /** Makes the file's local copy at path, fetching it when missing or when forced. */
    public long accessFile(final String path, String name, final String fileId, final boolean force,
            final boolean notify, RoamingCallback callback) {
        return task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                File target = new File(path);
                // The copy is fetched when forced or missing; an existing copy is kept as it is,
                // with no check of its content.
                if (force || !target.exists()) {
                    RoamingApi.download(fileId, target);
                }
                // The item info is read from the server in both cases, so the result carries the
                // server's current size and time.
                FileItem3 item = RoamingApi.info(fileId);
                item.path = path;
                if (notify) {
                    sendChange(item, 3);
                }
                return bundle(item);
            }
        });
    }

    public long createFolder(final String parentId, final String name, String groupId, boolean notify,
            RoamingCallback callback) {
        return task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                // The new folder's item comes back in the result; no list event is sent.
                return bundle(RoamingApi.createFolder(parentId, name));
            }
        });
    }

    public void deleteFile(final String fileId, String groupId, String parentId, String name) {
        // No callback is taken and no id returned, so only the added callbacks and task listeners
        // learn the result.
        task(null, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                FileItem3 item = RoamingApi.delete(fileId);
                sendChange(item, 2);
                return bundle(item);
            }
        });
    }

    /** Confirms that an upload arrived whole: the server must hold size bytes. */
    public void commitUpload(final String fileId, final long size, String name, String groupId, String parentId,
            RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                FileItem3 item = RoamingApi.info(fileId);
                // Example: a commit for 1000 bytes when the server holds 800 fails with
                // ERROR_NETWORK, so the callbacks get onError and no change event is sent.
                if (item.size != size) {
                    throw new RoamingApi.ApiException(RoamingApi.ERROR_NETWORK, "incomplete upload");
                }
                sendChange(item, 3);
                return bundle(item);
            }
        });
    }

    /** Passes a transfer's progress to the roaming lists: done at total, else uploading. */
    public void updateProgress(String fileId, String name, Long current, Long total, Long time,
            RoamingCallback callback) {
        // Example: current 50 and total 200 give 25 with STATE_UPLOADING; current 200 gives 100
        // with STATE_DONE. A total of 0 or less gives 0, and then any current of 0 or more counts
        // as done. The Long arguments are unboxed, so none may be null; this runs on the caller's
        // thread, not as a task.
        int percent = total <= 0 ? 0 : (int) (100 * current / total);
        AccountManager.notifyProgress(fileId, name, percent,
                current >= total ? STATE_DONE : STATE_UPLOADING);
    }

    public void downloadFile(final String fileId, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                FileItem3 item = RoamingApi.info(fileId);
                // RoamingApi chooses where the local copy goes; its path is added to the result
                // under path.
                File copy = RoamingApi.localCopy(context, item);
                RoamingApi.download(fileId, copy);
                Bundle result = bundle(item);
                result.putString("path", copy.getPath());
                return result;
            }
        });
    }

    public void fetchFile(String fileId, RoamingCallback callback) {
        // The same request as requestFileInfo, with no group id.
        requestFileInfo(fileId, null, callback);
    }

    public void refreshFile(final String fileId, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                FileItem3 item = RoamingApi.info(fileId);
                sendChange(item, 3);
                return bundle(item);
            }
        });
    }

    /** Whether the file is still on the server; a missing file fails the task. */
    public void checkFile(String fileId, RoamingCallback callback) {
        requestFileInfo(fileId, null, callback);
    }

    /** Syncs a folder: lists it anew, notes the sync's time and state and ends the lists' first load. */
    public void syncFolder(final String folderId, RoamingCallback callback) {
        // Set on the caller's thread before the task is queued, so getSyncState shows 1 at once.
        syncState = 1;
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                try {
                    ArrayList<FileItem3> items = RoamingApi.list(folderId);
                    // The time is noted only on success; a failed sync leaves the previous time.
                    lastSyncTime = System.currentTimeMillis();
                    syncState = 0;
                    send(EventType.qing_roamingdoc_list_refresh_first);
                    Bundle result = new Bundle();
                    result.putInt("count", items.size());
                    return result;
                } catch (RoamingApi.ApiException e) {
                    // The state becomes 2 and the exception is thrown on, so task still gives the
                    // callbacks onError.
                    syncState = 2;
                    throw e;
                }
            }
        });
    }

    public void cancelTask(String taskId, RoamingCallback callback) {
        // The id comes as text and is parsed, so a non-numeric id throws NumberFormatException;
        // cancel(true) interrupts the task's thread if it is running.
        Future<?> future = tasks.remove(Long.parseLong(taskId));
        if (future != null) {
            future.cancel(true);
        }
        // The callback gets onSuccess whether or not a task with that id was still there.
        if (callback != null) {
            callback.onSuccess(new Bundle());
        }
    }

    public static void setSyncInterval(long interval) {
        QingConfig.getInstance().putLong("sync_interval", interval);
    }

    public void setRetryDelay(long delay) {
        QingConfig.getInstance().putLong("retry_delay", delay);
    }

    public boolean isSyncing() {
        // True while any task of any kind is submitted and not finished, not only a syncFolder
        // task.
        return running.get() > 0;
    }

    private void report(final JSONObject values, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                try {
                    // The device id is added inside the task, so QingConfig is read off the
                    // caller's thread.
                    values.put("device", getDeviceId());
                } catch (JSONException e) {
                    // JSONException becomes IllegalStateException, which is not an ApiException,
                    // so the callbacks are not told and the listeners see failure.
                    throw new IllegalStateException(e);
                }
                RoamingApi.report(values);
                return new Bundle();
            }
        });
    }

    public void reportSyncStatus(boolean success, boolean upload, long time, int count, int failed, long size,
            RoamingCallback callback) {
        try {
            report(new JSONObject().put("kind", "sync").put("success", success).put("upload", upload)
                    .put("time", time).put("count", count).put("failed", failed).put("size", size), callback);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void reportTransfer(boolean success, boolean upload, long time, int count, long size, long duration,
            int failed, RoamingCallback callback) {
        try {
            report(new JSONObject().put("kind", "transfer").put("success", success).put("upload", upload)
                    .put("time", time).put("count", count).put("size", size).put("duration", duration)
                    .put("failed", failed), callback);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void reportQuota(boolean success, long used, long total, int count, RoamingCallback callback) {
        if (success) {
            // Example: used 3000 and total 10000 leave quota 7000. A failed report leaves the
            // earlier value.
            quota = total - used;
        }
        try {
            report(new JSONObject().put("kind", "quota").put("success", success).put("used", used)
                    .put("total", total).put("count", count), callback);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void requestFileInfo(final String fileId, String groupId, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                return bundle(RoamingApi.info(fileId));
            }
        });
    }

    public void renameFile(final String fileId, String groupId, String parentId, final String name,
            RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                // The old name is read before the rename, at the cost of one more server call, so
                // notifyFileChanged gets both names.
                String oldName = RoamingApi.info(fileId).name;
                FileItem3 item = RoamingApi.rename(fileId, name);
                AccountManager.notifyFileChanged(fileId, oldName, name);
                sendChange(item, 3);
                return bundle(item);
            }
        });
    }

    public void moveFile(final String fileId, String groupId, final String targetId, final boolean overwrite,
            RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                // No list event is sent for a move.
                return bundle(RoamingApi.move(fileId, targetId, overwrite));
            }
        });
    }

    /** The folder's items: their ids and names in two lists. */
    public void listFiles(final String folderId, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (FileItem3 item : RoamingApi.list(folderId)) {
                    ids.add(item.fileId);
                    names.add(item.name);
                }
                Bundle result = new Bundle();
                result.putStringArrayList("ids", ids);
                result.putStringArrayList("names", names);
                return result;
            }
        });
    }

    public void setShared(final String fileId, final boolean shared, final boolean notify, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                FileItem3 item = RoamingApi.share(fileId, shared);
                if (notify) {
                    sendChange(item, 3);
                }
                Bundle result = bundle(item);
                result.putBoolean("shared", shared);
                return result;
            }
        });
    }

    public void setFavorite(final String fileId, final boolean favorite, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                FileItem3 item = RoamingApi.star(fileId, favorite);
                sendChange(item, 3);
                // Besides the change event for the item, the star list gets its own refresh event.
                send(EventType.qing_roaming_star_list_refresh);
                return bundle(item);
            }
        });
    }

    public void deleteFiles(final List<String> fileIds, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                // Ids are deleted one by one; the first failure ends the task, leaving earlier ids
                // deleted and announced and later ones not tried. count is the number of ids asked
                // for.
                for (String fileId : fileIds) {
                    sendChange(RoamingApi.delete(fileId), 2);
                }
                Bundle result = new Bundle();
                result.putInt("count", fileIds.size());
                return result;
            }
        });
    }

    /** Drops the local copies of the signed-in user's roaming files. */
    public void clearCache() {
        // The path holds the user id, so only the signed-in user's copies go.
        delete(new File(context.getFilesDir(), "roaming/" + AccountManager.getUserId() + "/files"));
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a folder that is not empty; a failed
        // delete is not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Plain files reach here directly, since their listFiles gives null.
        file.delete();
    }

    public void setAutoSync(boolean enabled, RoamingCallback callback) {
        QingConfig.getInstance().putBoolean("auto_sync", enabled);
        // The setting is stored with apply and the callback is told at once, on the caller's
        // thread.
        if (callback != null) {
            callback.onSuccess(new Bundle());
        }
    }

    public void setNotificationEnabled(boolean enabled) {
        QingConfig.getInstance().putBoolean("notification", enabled);
    }

    public void setBackgroundSync(boolean enabled) {
        QingConfig.getInstance().putBoolean("background_sync", enabled);
    }

    public void setDeviceName(String name) {
        QingConfig.getInstance().putString("device_name", name);
    }

    public void addCallback(RoamingCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(RoamingCallback callback) {
        callbacks.remove(callback);
    }

    public void unregisterCallback(RoamingCallback callback) {
        callbacks.remove(callback);
    }

    public void addLoginListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    /** Keeps one login listener under key, in place of the one bound before. */
    public void bindLoginListener(String key, LoginListener listener) {
        // A later bind under the same key replaces the earlier listener; clearSession removes the
        // one under its key.
        boundLoginListeners.put(key, listener);
    }

    public void addTaskListener(String taskId, TaskListener listener) {
        List<TaskListener> listeners = taskListeners.get(taskId);
        // The first listener for an id makes that id's list.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            taskListeners.put(taskId, listeners);
        }
        listeners.add(listener);
    }

    public void removeTaskListener(String taskId) {
        // Drops every listener of that task at once.
        taskListeners.remove(taskId);
    }

    public String getAccountId() {
        return AccountManager.getUserId();
    }

    public String getDeviceId() {
        return QingConfig.getInstance().getDeviceId();
    }

    public String getUserName() {
        UserInfoParser account = AccountManager.getAccount(context);
        return account == null ? null : account.getUsername();
    }

    public String getAccessToken() {
        return SessionManager.getInstance().getSessionId();
    }

    /** Where the file's content is on the roaming server. */
    public String getRemotePath(String fileId) {
        return NetworkUtil.resolve(RoamingApi.BASE + "/files/" + fileId + "/content");
    }

    /** Whether the file has a local copy. */
    public boolean hasFile(String fileId) {
        File folder = new File(context.getFilesDir(), "roaming/" + AccountManager.getUserId() + "/files/" + fileId);
        // A missing folder gives null from list, so it counts as no local copy.
        String[] names = folder.list();
        return names != null && names.length > 0;
    }

    public boolean isLoggedIn() {
        return AccountManager.isLoggedIn();
    }

    public boolean isRoamingEnabled() {
        return AccountManager.isRoamingEnabled();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isConnected(context);
    }

    /** Roaming moves files only over Wi-Fi unless background sync (over any network) is on. */
    public boolean isWifiOnly() {
        // Wi-Fi only is the default while background_sync has never been set.
        return !QingConfig.getInstance().getBoolean("background_sync", false);
    }

    /**
     * Asks the server on the caller's thread; on failure the callback, if any, gets onError and
     * null comes back.
     */
    private FileItem3 infoOrNull(String fileId, RoamingCallback callback) {
        try {
            return RoamingApi.info(fileId);
        } catch (RoamingApi.ApiException e) {
            if (callback != null) {
                callback.onError(e.code, e.getMessage());
            }
            return null;
        }
    }

    /** The number of items in the folder; -1 when it can't be had. */
    public long getFileCount(String folderId, RoamingCallback callback) {
        // Runs on the caller's thread; the callback never gets onSuccess, only onError on failure.
        try {
            return RoamingApi.list(folderId).size();
        } catch (RoamingApi.ApiException e) {
            if (callback != null) {
                callback.onError(e.code, e.getMessage());
            }
            return -1;
        }
    }

    public long getFileTimestamp(String fileId, RoamingCallback callback) {
        FileItem3 item = infoOrNull(fileId, callback);
        // -1 marks a failed lookup, so callers must tell it from a real time.
        return item == null ? -1 : item.modifyDate;
    }

    public long getFileSize(String fileId, RoamingCallback callback) {
        FileItem3 item = infoOrNull(fileId, callback);
        return item == null ? -1 : item.size;
    }

    /** The file's revision on the server: the time it last changed there. */
    public long getFileRevision(String fileId, RoamingCallback callback) {
        return getFileTimestamp(fileId, callback);
    }

    /** The MD5 of the file's local copy, null when there is none. */
    public String getFileHash(String fileId) {
        File folder = new File(context.getFilesDir(), "roaming/" + AccountManager.getUserId() + "/files/" + fileId);
        // The hash covers the first entry listFiles returns; the order of that listing is not
        // defined.
        File[] copies = folder.listFiles();
        if (copies == null || copies.length == 0) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(NetworkUtil.readAll(new FileInputStream(copies[0])));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits, so the result is 32 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read or digest failure gives null, the same as a missing copy.
            return null;
        }
    }

    public void copyFile(final String fileId, final String targetId, RoamingCallback callback) {
        task(callback, new Work() {
            @Override
            public Bundle run() throws RoamingApi.ApiException {
                return bundle(RoamingApi.copy(fileId, targetId));
            }
        });
    }

    /** Ends the session: signs out and tells the login listeners. */
    public void clearSession(String key) {
        // Signs out first, then tells both the added and the bound login listeners false.
        AccountManager.signOut();
        for (LoginListener listener : loginListeners) {
            listener.onLoginChanged(false);
        }
        for (LoginListener listener : boundLoginListeners.values()) {
            listener.onLoginChanged(false);
        }
        // Only the listener bound under key is dropped; the other bound ones and the added ones
        // stay.
        boundLoginListeners.remove(key);
    }

    public static long getLastSyncTime() {
        return lastSyncTime;
    }

    public static int getSyncState() {
        return syncState;
    }

    /** The roaming space left, as the last quota report gave it. */
    public static long getQuota() {
        return quota;
    }

    public Bundle getSessionInfo() {
        Bundle info = new Bundle();
        info.putString("userid", AccountManager.getUserId());
        info.putString("username", getUserName());
        info.putString("sessionid", SessionManager.getInstance().getSessionId());
        return info;
    }

    public static String getServerUrl() {
        return NetworkUtil.resolve(RoamingApi.BASE);
    }

    public RoamingService getRoamingService() {
        // Made anew on each call from the current user id and server URL.
        return new RoamingService(AccountManager.getUserId(), getServerUrl());
    }

    public int getVersion() {
        return VERSION;
    }

    public void setLogLevel(int level) {
        QingConfig.getInstance().putLong("log_level", level);
    }

    /** The documents' storage came or went: the record lists reload from what is kept. */
    public void onWatchChanged() {
        // The first flag is false here and true in onNetworkChanged; this is what separates
        // reloading from kept data and reloading from the server.
        send(EventType.qing_roaming_file_list_refresh_all, false, false);
    }

    /** The network changed: once online, the record lists reload from the server. */
    public void onNetworkChanged() {
        // Nothing is sent while offline or with no signed-in user id.
        if (NetworkUtil.isConnected(context) && !TextUtils.isEmpty(AccountManager.getUserId())) {
            send(EventType.qing_roaming_file_list_refresh_all, true, false);
        }
    }

    /** Stops the running tasks; the helper takes no more. */
    public void stop() {
        // shutdownNow interrupts running tasks and makes the executor refuse later ones.
        executor.shutdownNow();
        tasks.clear();
        callbacks.clear();
        loginListeners.clear();
        boundLoginListeners.clear();
        // Cleared so that tasks which still end after stop call no listeners.
        taskListeners.clear();
    }
}
