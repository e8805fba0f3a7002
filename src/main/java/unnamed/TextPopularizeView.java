/*
 * Renders a pushed promotion as a text card with a headline, content and an icon inside a
 * LinearLayout the caller supplies. bind clears the container and inflates the pad or phone text
 * layout into it. It fills the views from the bean and routes clicks on the close icon and the
 * card to the listener held by PopularizeView. dismiss empties the container and releases the icon
 * bitmap. The card differs from the image card in its layouts, its title view id and its extra
 * content text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

public final class TextPopularizeView extends PopularizeView {

    private TextView titleView;

    private TextView contentView;

    private ImageView iconView;

    private ImageView closeView;

    private Context mContext;

    public TextPopularizeView(Context context, LinearLayout container) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.container = container;
        this.resources = context.getResources();
    }

    @Override
    public final void bind(PushBeanBitmap pushBeanBitmap) {
        try {
            // Nothing is drawn when the container, wrapper or bean is null, and earlier content
            // stays.
            if (container != null && pushBeanBitmap != null && pushBeanBitmap.pushBean != null) {
                container.removeAllViews();
                boolean isPad = DeviceUtil2.isPad(mContext);
                // Inflating with the container as root attaches the layout and returns the
                // container, so the card click handler below covers the whole container.
                mView = layoutInflater.inflate(isPad ? R.layout.pad_popularize_item_text_layout : R.layout.phone_popularize_item_text_layout,
                        container);

                iconView = (ImageView) mView.findViewById(R.id.popularize_icon);
                closeView = (ImageView) mView.findViewById(R.id.image_popularize_close);
                // The title comes from tool_title here, not from the popularize_title id that the
                // image layout uses.
                titleView = (TextView) mView.findViewById(R.id.tool_title);
                contentView = (TextView) mView.findViewById(R.id.popularize_content);

                titleView.setText(pushBeanBitmap.pushBean.remark.headline);
                contentView.setText(pushBeanBitmap.pushBean.remark.content);
                iconView.setImageBitmap(pushBeanBitmap.mBitmap);

                // The listener is read at click time, so one set after bind still gets these
                // events.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                	public void onClick(View v){
                        if (listener != null) {
                            listener.onCloseClick();
                        }
                    }
                });

                mView.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v){
                        if (listener != null) {
                            listener.onViewClick();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures, such as a layout missing one of the ids, are only logged, and the card may
            // be left half filled.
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
