/*
 * Base for promotion cards: subclasses fill the protected view fields, implement bind and dismiss,
 * and call the listener set here when the card or its close control is clicked.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PopularizeView {

    protected View mView;
    protected Resources resources;
    protected LayoutInflater layoutInflater;
    protected LinearLayout container;
    protected PopularizeListener listener;

    public abstract void bind(PushBeanBitmap pushBeanBitmap);

    public abstract void dismiss();

    public final void setListener(PopularizeListener popularizeListener) {
        this.listener = popularizeListener;
    }

    public interface PopularizeListener {
        void onViewClick();
        void onCloseClick();
    }

}
