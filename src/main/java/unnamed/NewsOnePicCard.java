/*
 * Shows a news item with a title, a relative time and one picture. createView inflates the layout
 * once and sizes the picture to match one picture of the three-picture news layout at the same
 * width. Every call then runs bindData, which walks the extras and sets each field by key. A "url"
 * extra makes the whole card open that URL. The click is reported under the hot-news type when the
 * params are SubnewsParams, and under this card's type otherwise.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.cards.news.SubnewsParams;

import java.util.Date;

public final class NewsOnePicCard extends CardBase {
    protected View rootView;
    private TextView mTitle;
    private TextView timeText;
    private ImageView image;

    public NewsOnePicCard(Activity context) {
        super(context);
    }
    @Override
    public final void bindData() {
        for (final Params.Extras extra: params.extras) {
            if ("date".equals(extra.key)) {
                try {
                    // The value must match "yyyy-MM-dd HH:mm". Any exception here, from the parse
                    // or from a null date, is printed and leaves timeText as it was.
                    Date date = TimeUtils.parseDate(extra.value, "yyyy-MM-dd HH:mm");
                    timeText.setText(RelativeDateFormatter.formatRelativeDate(mContext, date.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("title".equals(extra.key)) {
                mTitle.setText(extra.value);
            } else if ("url".equals(extra.key)) {
                // The listener captures this extra and opens its URL. If an item has no "url"
                // extra, the previous listener stays on the reused view.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params instanceof SubnewsParams) {
                            ClickStats.report(CardBase.CardType.hotnews.name(), params.get("channel_id"), "click");
                            WebLauncher.openUrl(mContext, extra.value);
                        } else {
                            ClickStats.report(CardBase.CardType.news_onepic.name(), params.get("title"), "click");
                            WebLauncher.openUrl(mContext, extra.value);
                        }
                    }
                });
            } else if ("images".equals(extra.key)) {
                ImageRequest req = ImageLoader.getInstance(mContext).request(extra.value);
                req.pending = true;
                req.load(image);
            }
        }
    }
    @Override
    public final View createView(ViewGroup parent) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.public_infoflow_news_onepic, parent, false);
            mTitle = (TextView) rootView.findViewById(R.id.title);
            timeText = (TextView) rootView.findViewById(R.id.time);
            // The image id comes from a different R class than the other views.
            image = (ImageView) rootView.findViewById(cn.norvavio.R.id.image);
            // the three-picture layout is measured only to size the single picture like one of its pictures
            View threePic = inflater.inflate(R.layout.public_infoflow_news_threepic, parent, false);
            ImageView threePicImage = (ImageView)threePic.findViewById(R.id.image1);
            // Measured at the parent width minus horizontal padding, with an UNSPECIFIED height,
            // so that image1's measured width is the width a three-picture card would use.
            threePic.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - parent.getPaddingLeft()
                    - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
            // The single picture takes that measured width, and its height is then derived from
            // that width by a fixed ratio.
            image.getLayoutParams().width = threePicImage.getMeasuredWidth();
            ImageUtils.setHeightFromWidth(image, threePicImage.getMeasuredWidth(), 1.42f);
        }
        bindData();
        return rootView;
    }

}
