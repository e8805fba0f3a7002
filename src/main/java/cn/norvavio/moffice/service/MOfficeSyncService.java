package cn.norvavio.moffice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

import unnamed.BackgroundExecutor2;
import unnamed.RoamingApi;

/**
 * Syncs saved documents to the cloud: on "cn.norvavio.moffice.savefile" it uploads the file at
 * "file_save_file_path" into roaming, in place of the copy there. Copies staged in the app's
 * cache are left out, as the tab that staged them uploads them.
 */
public class MOfficeSyncService extends Service {
    public static final String ACTION_SAVE_FILE = "cn.norvavio.moffice.savefile";
    public static final String EXTRA_PATH = "file_save_file_path";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String path = intent == null ? null : intent.getStringExtra(EXTRA_PATH);
        if (intent == null || !ACTION_SAVE_FILE.equals(intent.getAction()) || path == null
                || path.startsWith(getCacheDir().getAbsolutePath())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                try {
                    if (file.isFile()) {
                        RoamingApi.upload(file, file.getName(), "0", true);
                    }
                } catch (RoamingApi.ApiException e) {
                    // the document stays saved locally; the next save syncs it
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
