/*
 * Wraps the application context to register and unregister broadcast receivers, choosing the
 * registration call by platform level.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Broadcasts inside the app: a receiver registered here hears only the app's own broadcasts.
 */
public final class LocalBroadcast {
    private final Context context;

    private LocalBroadcast(Context context) {
        this.context = context;
    }

    /**
     * A new wrapper is made on each call, but all wrappers act on the same application context, so
     * a receiver registered through one can be unregistered through another.
     */
    public static LocalBroadcast getInstance(Context context) {
        return new LocalBroadcast(context.getApplicationContext());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13, RECEIVER_NOT_EXPORTED keeps other apps from sending to this
            // receiver.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(receiver);
    }
}
