/*
 * Shows a text-only news item with a title and a relative time. createView inflates the layout
 * once and then calls bindData on every call. bindData walks the extras and sets each field by
 * key. A "url" extra makes the whole card open that URL and report the click. The report uses the
 * hot-news type with the channel_id when the params are SubnewsParams, and this card's type with
 * the title otherwise.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.cards.news.SubnewsParams;

import java.util.Date;

public final class NewsTextCard extends CardBase {
    protected View rootView;
    private TextView mTitle;
    private TextView timeText;

    public NewsTextCard(Activity context) {
        super(context);
    }

    @Override
    public final void bindData() {
        for (final Params.Extras extra : params.extras) {
            if ("date".equals(extra.key)) {
                try {
                    // The value must match "yyyy-MM-dd HH:mm". Any exception, from the parse or
                    // from a null date, is printed and leaves the old time text.
                    Date date = TimeUtils.parseDate(extra.value, "yyyy-MM-dd HH:mm");
                    timeText.setText(RelativeDateFormatter.formatRelativeDate(mContext, date.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("title".equals(extra.key)) {
                mTitle.setText(extra.value);
            } else if ("url".equals(extra.key)) {
                // A bind without a "url" extra keeps whatever listener an earlier bind set on this
                // reused view.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params instanceof SubnewsParams) {
                            ClickStats.report(CardBase.CardType.hotnews.name(), params.get("channel_id"), "click");
                            WebLauncher.openUrl(mContext, extra.value);
                        } else {
                            ClickStats.report(CardBase.CardType.news_text.name(), params.get("title"), "click");
                            WebLauncher.openUrl(mContext, extra.value);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final View createView(ViewGroup parent) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.public_infoflow_news_text, parent, false);
            mTitle = (TextView) rootView.findViewById(R.id.title);
            timeText = (TextView) rootView.findViewById(R.id.time);
        }
        // Runs on every call, so a reused view shows the current params.
        bindData();
        return rootView;
    }
}
