package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

/**
 * Shows the current popularize item (PopularizeCache) in a container: as text when the item has
 * content text, else as an image with its headline.
 */
public final class PopularizeBanner {
    /** The view now showing the item; null when there is no item. */
    public static PopularizeView show(Context context, LinearLayout container, PopularizeView.PopularizeListener listener) {
        PushBeanBitmap item = PopularizeCache.getCurrent();
        if (item == null || item.pushBean == null) {
            return null;
        }
        PopularizeView view = TextUtils.isEmpty(item.pushBean.remark.content)
                ? new ImagePopularizeView(context, container) : new TextPopularizeView(context, container);
        view.setListener(listener);
        view.bind(item);
        return view;
    }
}
