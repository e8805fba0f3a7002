/*
 * Builds an ad card with a title and a row of three images, and makes the whole card open a URL on
 * tap. createView inflates and caches the views once, measures the root at the parent's inner
 * width and sizes each image through the same ratio helper, and every call then runs bindData.
 * bindData reads neturl and jumptype from the extras, then sets a browser or in-app web listener,
 * or disables taps if no URL arrived.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;

public final class ThreePicAdCard extends CardBase {
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private TextView mTitle;
    protected View rootView;

    public ThreePicAdCard(Activity context) {
        super(context);
    }

    @Override
    public final View createView(ViewGroup parent) {
        if (this.rootView == null) {
            this.rootView = this.inflater.inflate(R.layout.public_infoflow_ad_threepic, parent, false);
            this.image1 = (ImageView) this.rootView.findViewById(R.id.image1);
            this.image2 = (ImageView) this.rootView.findViewById(R.id.image2);
            this.image3 = (ImageView) this.rootView.findViewById(R.id.image3);
            this.mTitle = (TextView) this.rootView.findViewById(R.id.title);
            // Measured at the parent's inner width in EXACTLY mode, e.g. 1080 - 24 - 24 = 1032 px,
            // with height spec 0 (UNSPECIFIED), so each image has a measured width before the
            // three ratio calls below.
            this.rootView.measure(View.MeasureSpec.makeMeasureSpec((parent.getMeasuredWidth() - parent.getPaddingLeft()) - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
            ImageUtils.setHeightByRatio(this.image1, 1.42f);
            ImageUtils.setHeightByRatio(this.image2, 1.42f);
            ImageUtils.setHeightByRatio(this.image3, 1.42f);
        }
        bindData();
        return this.rootView;
    }

    @Override
    public final void bindData() {
        String neturl = "";
        // A card without jumptype opens in the in-app web view; only the exact value browser uses
        // BrowserLauncher. A repeated neturl or jumptype extra keeps its last value.
        String jumpType = "webview";
        for (Params.Extras extra : this.params.extras) {
            if ("imgurl_1".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.image1);
            } else if ("imgurl_2".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.image2);
            } else if ("imgurl_3".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.image3);
            } else if ("ad_title".equals(extra.key)) {
                this.mTitle.setText(extra.value);
            } else if ("neturl".equals(extra.key)) {
                neturl = extra.value;
            } else if ("jumptype".equals(extra.key)) {
                jumpType = extra.value;
            }
        }
        // An empty URL removes any listener from an earlier bind of the reused root.
        if (!TextUtils.isEmpty(neturl)) {
            if ("browser".equals(jumpType)) {
                // Copied into a final local because neturl is reassigned in the loop and could not
                // be captured directly.
                final String url = neturl;
                this.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        ClickStats.report(CardType.threepicsads.name(), ThreePicAdCard.this.params.get("ad_title"), "click");
                        BrowserLauncher.open(ThreePicAdCard.this.mContext, url);
                    }
                });
            } else {
                final String url = neturl;
                this.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        ClickStats.report(CardType.threepicsads.name(), ThreePicAdCard.this.params.get("ad_title"), "click");
                        WebLauncher.openUrl(ThreePicAdCard.this.mContext, url);
                    }
                });
            }
        } else {
            this.rootView.setOnClickListener(null);
            // Must follow the null listener call, because setOnClickListener turns clickable on
            // even for null.
            this.rootView.setClickable(false);
        }
    }
}
