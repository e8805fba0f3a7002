/*
 * Shows a large-image ad card. createView inflates and sizes the layout once and reuses it;
 * bindData fills the image, title and description from the params extras and decides what a tap
 * does. A tap reports a click and opens the ad's URL either in the browser or in an in-app web
 * view, chosen by the jumptype extra; with no URL the card is made unclickable.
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

public final class BigPicAdCard extends CardBase {
    /**
     * Inflated once in createView and reused on every later call, so bindData must reset anything
     * an earlier binding set on it.
     */
    protected View cardView;

    private ImageView imageView;
    private TextView descriptionView;

    private TextView mTitle;

    public BigPicAdCard(Activity context) {
        super(context);
    }

    @Override
    public final void bindData() {
        // Defaults to the in-app web view; any jumptype other than "browser", including a missing
        // one, keeps that path.
        String jumpType = "webview";
        String url = "";
        for (final Params.Extras extra : params.extras) {
            if ("imgurl".equals(extra.key)) {
                ImageLoader.getInstance(mContext).request(extra.value).load(imageView);
            } else if ("description".equals(extra.key)) {
                // 显示广告内容
                descriptionView.setText(extra.value);

            } else if ("ad_title".equals(extra.key)) {
                // 显示广告标题
                mTitle.setText(extra.value);
            } else if ("neturl".equals(extra.key)) {
                url = extra.value;

            } else if ("jumptype".equals(extra.key)) {
                jumpType = extra.value;
            }
        }

        // 处理点击的逻辑
        if (!TextUtils.isEmpty(url)) {
            if ("browser".equals(jumpType)) {
                // url is reassigned in the loop, so the anonymous listener needs this final copy
                // to capture it.
                final String targetUrl = url;
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickStats.report(CardType.bigpicad.name(), params.get("ad_title"), "click");

                        BrowserLauncher.open(mContext, targetUrl);
                    }
                });
            } else {
                final String targetUrl = url;
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickStats.report(CardType.bigpicad.name(), params.get("ad_title"), "click");

                        WebLauncher.openUrl(mContext, targetUrl);
                    }
                });
            }
        } else {
            // setOnClickListener marks the view clickable even when passed null, so clickable is
            // cleared afterwards; this also drops a listener left by an earlier binding of the
            // reused view.
            cardView.setOnClickListener(null);
            cardView.setClickable(false);
        }
    }

    @Override
    public final View createView(ViewGroup parent) {
        if (cardView == null) {
            cardView = inflater.inflate(R.layout.public_infoflow_ad_bigpic, parent, false);
            imageView = (ImageView) cardView.findViewById(cn.norvavio.R.id.image);
            mTitle = (TextView) cardView.findViewById(R.id.title);
            descriptionView = (TextView) cardView.findViewById(R.id.content);
            // Exact width is the parent's width minus its horizontal padding, and height is
            // unspecified (a spec of 0), so the image view has a measured width before its height
            // is set from the ratio; for example, 945 px wide gives 500 px tall.
            cardView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);

            // 按1.89：1的比例缩放图片
            final float ratio = 1.89f;
            ImageUtils.setHeightByRatio(imageView, ratio);
        }
        bindData();
        return cardView;
    }
}
