// Stand-in for the PDF engine's reflow view (the engine that reflows a page's text to the screen
// width is not rebuilt): shown over the pages in reflow mode, it checks its layout each time it
// is shown, and its check listeners hear the check start and, once laid out, end.
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PdfReflow extends View {
    public final ReflowLayout reflowLayout = new ReflowLayout();

    public interface OnCheckedChangeListener {
        void onCheckStart();

        void onCheckEnd();
    }

    public static final class CheckListeners {
        private final List<OnCheckedChangeListener> listeners = new ArrayList<>();

        public void register(OnCheckedChangeListener listener) {
            this.listeners.add(listener);
        }

        public void unregister(OnCheckedChangeListener listener) {
            this.listeners.remove(listener);
        }
    }

    public static final class ReflowLayout {
        public final CheckListeners checkListeners = new CheckListeners();
    }

    public PdfReflow(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void show(boolean shown) {
        setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            for (OnCheckedChangeListener listener : new ArrayList<>(this.reflowLayout.checkListeners.listeners)) {
                listener.onCheckStart();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (OnCheckedChangeListener listener : new ArrayList<>(PdfReflow.this.reflowLayout.checkListeners.listeners)) {
                        listener.onCheckEnd();
                    }
                }
            });
        }
    }
}
