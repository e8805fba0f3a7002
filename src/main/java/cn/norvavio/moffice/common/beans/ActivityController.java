package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionHelper;

/**
 * Base of the document screens (editors and the developer test screen). Parts of a screen that
 * lay out by orientation hear of each turn before and after the screen takes it.
 */
public abstract class ActivityController extends Activity {
    /** A part whose layout follows the window's width. */
    public interface LayoutListener {
        void onResized(int layoutWidth);

        void relayoutTabs(int layoutWidth);
    }

    public interface OrientationListener {
        void beforeOrientationChange(int orientation);

        void afterOrientationChange(int orientation);
    }

    private final List<OrientationListener> orientationListeners = new ArrayList<OrientationListener>();

    public void addOrientationListener(OrientationListener listener) {
        orientationListeners.add(listener);
    }

    public void removeOrientationListener(OrientationListener listener) {
        orientationListeners.remove(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (OrientationListener l : new ArrayList<OrientationListener>(orientationListeners)) {
            l.beforeOrientationChange(newConfig.orientation);
        }
        super.onConfigurationChanged(newConfig);
        for (OrientationListener l : new ArrayList<OrientationListener>(orientationListeners)) {
            l.afterOrientationChange(newConfig.orientation);
        }
    }

    /** Hands the user's answers to the callers of PermissionHelper that wait for them. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionHelper.onResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
