package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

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
}
