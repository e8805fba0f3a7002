/*
 * Shows a news item with a title, a relative time and three pictures. createView inflates the
 * layout once, measures it at the parent's inner width and gives each picture the same height
 * ratio. Every call then runs bindData. bindData walks the extras: "images1" to "images3" fill the
 * three slots in order, and "url" makes the whole card open that URL and report the click. The
 * report uses the hot-news type for SubnewsParams and this card's type otherwise.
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

public final class NewsThreePicCard extends CardBase {
    protected View rootView;
    private TextView mTitle;
    private TextView timeText;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;

    public NewsThreePicCard(Activity context) {
      super(context);
    }
    @Override
    public final View createView(ViewGroup parent) {
        // rootView being null marks a card whose views are not yet built.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.public_infoflow_news_threepic, parent, false);
            mTitle = (TextView) rootView.findViewById(R.id.title);
            timeText = (TextView) rootView.findViewById(R.id.time);
            image1 = (ImageView) rootView.findViewById(R.id.image1);
            image2 = (ImageView) rootView.findViewById(R.id.image2);
            image3 = (ImageView) rootView.findViewById(R.id.image3);
            // Width is the parent width minus horizontal padding, measured EXACTLY with an
            // UNSPECIFIED height. For example, a 720 parent with 16 padding on each side measures
            // at 688. This happens before the ratio calls, so the images have measured sizes when
            // those run.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - parent.getPaddingLeft()
                    - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
            ImageUtils.setHeightByRatio(image1, 1.42f);
            ImageUtils.setHeightByRatio(image2, 1.42f);
            ImageUtils.setHeightByRatio(image3, 1.42f);
        }
        // Runs on every call, so a reused view shows the current params.
        bindData();
        return rootView;
    }
    @Override
    public final void bindData() {
        for (final Params.Extras extra : params.extras) {
            if ("date".equals(extra.key)) {
                try {
                    // The value must match "yyyy-MM-dd HH:mm". Any exception is printed and leaves
                    // the time text unchanged.
                    Date date = TimeUtils.parseDate(extra.value, "yyyy-MM-dd HH:mm");
                    timeText.setText(RelativeDateFormatter.formatRelativeDate(mContext, date.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("title".equals(extra.key)) {
                mTitle.setText(extra.value);
            } else if ("url".equals(extra.key)) {
                // The listener captures this extra. A bind without a "url" extra keeps the
                // listener from an earlier bind.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params instanceof SubnewsParams) {
                            ClickStats.report(CardBase.CardType.hotnews.name(), params.get("channel_id"), "click");
                            WebLauncher.openUrl(mContext, extra.value);
                        } else {
                            ClickStats.report(CardBase.CardType.news_threepic.name(), params.get("title"), "click");
                            WebLauncher.openUrl(mContext, extra.value);
                        }
                    }
                });
            } else if ("images1".equals(extra.key)) {
                ImageRequest req = ImageLoader.getInstance(mContext).request(extra.value);
                req.pending = true;
                req.load(image1);
            } else if ("images2".equals(extra.key)) {
                ImageRequest req = ImageLoader.getInstance(mContext).request(extra.value);
                req.pending = true;
                req.load(image2);
            } else if ("images3".equals(extra.key)) {
                ImageRequest req = ImageLoader.getInstance(mContext).request(extra.value);
                req.pending = true;
                req.load(image3);
            }
        }
    }
}
