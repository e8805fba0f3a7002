package unnamed;

import android.os.Bundle;

/**
 * Hears how a roaming service task went: its result, or an error code (RoamingApi's ERROR_
 * codes).
 */
public interface RoamingCallback {
    void onSuccess(Bundle result);

    void onError(int code, String message);
}
