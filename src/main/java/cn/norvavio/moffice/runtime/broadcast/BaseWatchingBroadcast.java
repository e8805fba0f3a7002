/*
 * Sends each arrival of the filter's intents to every registered listener, but only while the
 * receiver is registered with the context. startWatching and stopWatching share the watching flag,
 * so repeated calls register or unregister just once; subclasses supply only the filter.
 */
package cn.norvavio.moffice.runtime.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A broadcast watcher that tells its listeners when one of its actions arrives, between
 * startWatching and stopWatching.
 */
public abstract class BaseWatchingBroadcast extends BroadcastReceiver {
    public interface Listener {
        void onChanged();
    }

    protected final Context context;
    /**
     * A copy-on-write list, so a listener may add or remove listeners from inside onChanged
     * without breaking the loop in onReceive. Adding the same listener twice makes it hear each
     * change twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean watching;

    protected BaseWatchingBroadcast(Context context) {
        this.context = context;
    }

    protected abstract IntentFilter getFilter();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean containsListener(Listener listener) {
        return listeners.contains(listener);
    }

    public synchronized void startWatching() {
        if (!watching) {
            context.registerReceiver(this, getFilter());
            watching = true;
        }
    }

    public synchronized void stopWatching() {
        if (watching) {
            context.unregisterReceiver(this);
            watching = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; listeners learn only that one of the filter's actions
        // arrived.
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }
}
