package unnamed;

import android.os.Bundle;

/**
 * What an item operation came to, reported to its list.
 */
public final class OperationEvents {
    public enum OperationEvent {
        /** The item's star was turned on or off (data: "star"). */
        STAR_CHANGED,
        /** The item left the list. */
        DELETED,
        /** A copy of the item was saved (data: "path"). */
        SAVED,
        /** The operation failed (data: "code"). */
        FAILED,
        /** The session is gone: the roaming page closes. */
        ROAMING_CLOSE
    }

    public interface OperationListener {
        void onResult(OperationEvent result, Bundle data, OperationArgs args);
    }
}
