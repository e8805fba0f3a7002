// Stand-in for the WelneFen ad SDK's service: started with an ad instance (extra "instance"), it
// opens, installs or downloads the ad's app through the SDK's AppDownloadTask, and owns the
// watcher that reports the app's activation.
package com.welnefen.ads.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.welnefen.ads.core.STInstance;

public class STService extends Service {
    private static PackageWatcher watcher;

    public AppDownloadTask downloadeTask;

    /** Starts the service for the ad instance. */
    public static void start(Context context, STInstance instance) {
        context.startService(new Intent(context, STService.class).putExtra("instance", instance));
    }

    public static synchronized PackageWatcher getSystemReceiver() {
        return watcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadeTask = new AppDownloadTask(new Handler());
        synchronized (STService.class) {
            watcher = new PackageWatcher(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        STInstance instance = intent == null ? null : (STInstance) intent.getSerializableExtra("instance");
        if (instance != null) {
            new Thread(new DownloadStartTask(this, instance)).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
