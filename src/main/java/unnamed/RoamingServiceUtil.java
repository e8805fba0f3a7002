package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.cloud.roaming.service.WPSQingService;

/**
 * Binds the roaming service (WPSQingService) for the app while roaming is wanted: the action
 * AC_START_ROAMING_SERVICE binds it when the user is signed in with roaming on,
 * AC_STOP_ROAMING_SERVICE lets it go.
 */
public final class RoamingServiceUtil {
    private static IWPSQingService service;
    private static boolean bound;
    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IWPSQingService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static synchronized void onAction(String action) {
        Context app = OfficeApp.getInstance();
        if ("AC_START_ROAMING_SERVICE".equals(action) && !bound && AccountManager.isRoamingEnabled()) {
            bound = app.bindService(new Intent(app, WPSQingService.class), CONNECTION, Context.BIND_AUTO_CREATE);
        } else if ("AC_STOP_ROAMING_SERVICE".equals(action) && bound) {
            app.unbindService(CONNECTION);
            bound = false;
            service = null;
        }
    }

    /** The bound roaming service, null while none is bound. */
    public static synchronized IWPSQingService getService() {
        return service;
    }
}
