/*
 * Watchers may be added and removed at any time, even while onReceive runs; register hooks this
 * receiver to the given context for the four media actions on file URIs, and only once per
 * instance.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the storage the documents live on: when a card is mounted, removed or ejected, every
 * watcher hears of it.
 */
public class BaseWatchingBroadcast extends BroadcastReceiver {
    /**
     * A copy-on-write list lets onReceive's loop run over the list as it stood when the loop
     * began, so an add or remove made by a watcher during it does not disturb the loop.
     */
    private final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    private boolean registered;

    public interface Watcher {
        void onChanged();
    }

    public void addWatcher(Watcher watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(Watcher watcher) {
        watchers.remove(watcher);
    }

    /** Starts listening, once. */
    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media intents carry the volume as a file URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every one of the four actions leads to the same onChanged, and the intent itself is not
        // passed on.
        for (Watcher watcher : watchers) {
            watcher.onChanged();
        }
    }
}
