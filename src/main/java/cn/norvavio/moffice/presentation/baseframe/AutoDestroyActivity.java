package cn.norvavio.moffice.presentation.baseframe;

import java.util.ArrayList;

import cn.norvavio.moffice.common.multi.MultiDocumentActivity;

/**
 * Base of the presentation's window: the parts that register with it are destroyed with it, last
 * registered first.
 */
public abstract class AutoDestroyActivity extends MultiDocumentActivity {
    /** A part of the window that frees what it holds when the window goes. */
    public interface OnDestroyListener {
        void onDestroy();
    }

    /** A part registered with the window itself (addListener). */
    public interface Listener {
        void onDestroy();
    }

    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    public void addListener(Listener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onDestroy() {
        for (int i = this.listeners.size() - 1; i >= 0; i--) {
            this.listeners.get(i).onDestroy();
        }
        this.listeners.clear();
        super.onDestroy();
    }
}
