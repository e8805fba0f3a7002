/*
 * Renders a pushed promotion as an image card inside a LinearLayout the caller supplies. The
 * constructor captures the context, inflater, container and resources. bind replaces the
 * container's content with the pad or phone image layout, fills it from the bean's headline and
 * bitmap, and routes clicks to the listener held by PopularizeView. dismiss empties the container
 * and drops the bitmap. The listener is read only when a click happens, so setListener may be
 * called before or after bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

public final class ImagePopularizeView extends PopularizeView {

    private TextView titleView;

    private ImageView iconView;

    private ImageView closeView;

    private Context mContext;

    /**
     * Fills the protected fields of PopularizeView; a null container makes every later bind a
     * no-op.
     */
    public ImagePopularizeView(Context context, LinearLayout container) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(this.mContext);
        this.container = container;
        this.resources = context.getResources();
    }

    @Override
    public final void bind(PushBeanBitmap pushBeanBitmap) {
        try {
            // With a null container, wrapper or bean nothing is drawn and the previous content
            // stays.
            if (container != null && pushBeanBitmap != null && pushBeanBitmap.pushBean != null) {
                // Clears earlier content first, because inflating with a root appends to it and
                // repeated binds would otherwise stack cards.
                container.removeAllViews();
                boolean isPad = DeviceUtil2.isPad(mContext);
                // Inflating with the container as root attaches the layout and returns the
                // container itself, so mView is the container and the card click handler below
                // covers all of it.
                mView = layoutInflater.inflate(isPad ? R.layout.pad_popularize_item_image_layout : R.layout.phone_popularize_item_image_layout,
                        container);

                iconView = (ImageView) mView.findViewById(R.id.popularize_icon);
                closeView = (ImageView) mView.findViewById(R.id.image_popularize_close);
                titleView = (TextView) mView.findViewById(R.id.popularize_title);

                titleView.setText(pushBeanBitmap.pushBean.remark.headline);
                iconView.setImageBitmap(pushBeanBitmap.mBitmap);

                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCloseClick();
                        }
                    }
                });

                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onViewClick();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while binding, such as a missing view id or a null remark, is only
            // logged, and the card may be left partly filled.
            PerfLogger.log();
        }
    }

    @Override
    public final void dismiss() {
        // Works even before bind, since both fields are null-checked; clearing the bitmap drops
        // the view's reference to it.
        if (container != null) {
        	container.removeAllViews();
        }
        if (iconView != null) {
            iconView.setImageBitmap(null);
        }
    }

}
