/*
 * Registers itself for media mount and removal broadcasts and turns each into one of two listener
 * calls; register and unregister must be paired on the same context.
 */
package cn.norvavio.moffice.main.tv.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Hears USB drives and cards come and go, and tells its listener. */
public class UsbMonitor extends BroadcastReceiver {
    public interface UsbMonitorListener {
        /** A drive was mounted. */
        void onUsbChanged();

        /** The drive at path was taken out or unmounted. */
        void onUsbPathRemoved(String path);
    }

    private UsbMonitorListener listener;

    public void setListener(UsbMonitorListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file: URI of the mount point, so without this data scheme the
        // filter would match none of them.
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        // Every action other than mounted (unmounted, removed, bad removal) is reported as a
        // removal of the intent's path.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            listener.onUsbChanged();
        } else if (intent.getData() != null) {
            listener.onUsbPathRemoved(intent.getData().getPath());
        }
    }
}
