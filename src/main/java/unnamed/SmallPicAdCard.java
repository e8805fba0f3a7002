/*
 * Builds an ad card with one image, a title and a description, and makes the whole card open a URL
 * on tap. createView caches the views on first use and sizes the image to match one image of the
 * three-picture ad layout, and each call then runs bindData. bindData collects neturl and jumptype
 * from the extras and sets up either a browser launch or an in-app web launch; with no URL it
 * turns click handling off.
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

public final class SmallPicAdCard extends CardBase {
    private TextView description;
    private ImageView image;
    protected View rootView;
    private TextView mTitle;

    public SmallPicAdCard(Activity context) {
        super(context);
    }

    @Override
    public final View createView(ViewGroup parent) {
        if (this.rootView == null) {
            this.rootView = this.inflater.inflate(R.layout.public_infoflow_ad_smallpic, parent, false);
            this.image = (ImageView) this.rootView.findViewById(cn.norvavio.R.id.image);
            this.mTitle = (TextView) this.rootView.findViewById(R.id.title);
            this.description = (TextView) this.rootView.findViewById(R.id.content);
            // Measure a three-picture layout so the single image matches one of its images in width
            View root = this.inflater.inflate(R.layout.public_infoflow_ad_threepic, parent, false);
            ImageView imageTest = (ImageView) root.findViewById(R.id.image1);
            // The spare layout is measured at the parent's inner width, e.g. 1080 - 24 - 24 = 1032
            // px EXACTLY, with height spec 0 (UNSPECIFIED). Its only use is to give image1 a
            // measured width, and it is never attached.
            root.measure(View.MeasureSpec.makeMeasureSpec((parent.getMeasuredWidth() - parent.getPaddingLeft()) - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
            // If image1 measures 320 px, this image's LayoutParams width is set to 320 in place
            // and the helper gets that same 320 with 1.42.
            this.image.getLayoutParams().width = imageTest.getMeasuredWidth();
            ImageUtils.setHeightFromWidth(this.image, imageTest.getMeasuredWidth(), 1.42f);
        }
        bindData();
        return this.rootView;
    }

    @Override
    public final void bindData() {
        // Defaults are no URL and the in-app web view, and a later duplicate neturl or jumptype
        // extra overwrites an earlier one.
        String neturl = "";
        String jumpType = "webview";
        for (Params.Extras extra : this.params.extras) {
            if ("imgurl".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.image);
            } else if ("description".equals(extra.key)) {
                this.description.setText(extra.value);
            } else if ("ad_title".equals(extra.key)) {
                this.mTitle.setText(extra.value);
            } else if ("neturl".equals(extra.key)) {
                neturl = extra.value;
            } else if ("jumptype".equals(extra.key)) {
                jumpType = extra.value;
            }
        }
        // An empty URL removes any listener set by an earlier bind of this reused view.
        if (!TextUtils.isEmpty(neturl)) {
            // Only the exact value browser selects the external browser; any other jumptype,
            // unknown values included, goes to WebLauncher.
            if ("browser".equals(jumpType)) {
                // neturl is reassigned in the loop, so it is not effectively final and has to be
                // copied into a final local before the listener can capture it.
                final String url = neturl;
                this.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        ClickStats.report(CardType.smallpicad.name(), SmallPicAdCard.this.params.get("ad_title"), "click");
                        BrowserLauncher.open(SmallPicAdCard.this.mContext, url);
                    }
                });
            } else {
                final String url = neturl;
                this.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        ClickStats.report(CardType.smallpicad.name(), SmallPicAdCard.this.params.get("ad_title"), "click");
                        WebLauncher.openUrl(SmallPicAdCard.this.mContext, url);
                    }
                });
            }
        } else {
            // setOnClickListener turns clickable on even when passed null, so setClickable(false)
            // must come after it.
            this.rootView.setOnClickListener(null);
            this.rootView.setClickable(false);
        }
    }
}
