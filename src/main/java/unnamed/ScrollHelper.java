package unnamed;

import android.widget.ListView;

import cn.norvavio.moffice.common.infoflow.base.Params;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports the impression of each card of an info-flow list once it is on screen, once per
 * viewing: startTracking begins a new viewing. It works only while the list is attached.
 */
public final class ScrollHelper {
    private final ListView list;
    private final Set<Params> shown = new HashSet<Params>();
    private boolean attached;

    public ScrollHelper(ListView list) {
        this.list = list;
    }

    public void start() {
        attached = true;
    }

    public void stop() {
        attached = false;
    }

    public void startTracking() {
        shown.clear();
    }

    public void refresh() {
        if (!attached || !list.isShown()) {
            return;
        }
        int first = list.getFirstVisiblePosition();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(first + i);
            if (item instanceof Params && shown.add((Params) item)) {
                Params params = (Params) item;
                params.mShowTime = System.currentTimeMillis();
                params.onShowGa();
            }
        }
    }
}
