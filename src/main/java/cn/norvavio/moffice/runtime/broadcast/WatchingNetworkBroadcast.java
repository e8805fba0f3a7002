/*
 * Watches the system connectivity-change broadcast and passes each change to the listeners of
 * BaseWatchingBroadcast, while it is watching.
 */
package cn.norvavio.moffice.runtime.broadcast;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells its listeners when the network connection changes.
 */
public class WatchingNetworkBroadcast extends BaseWatchingBroadcast {
    public WatchingNetworkBroadcast(Context context) {
        super(context);
    }

    @Override
    protected IntentFilter getFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
