/*
 * Builds and fills an info-flow card for a community post. createView inflates the card frame and
 * its content layout only once and keeps the picture and text views in fields. It then calls
 * bindData on every call. bindData walks the params' extras: it loads the picture, sets the title,
 * and installs a click listener that reports the click and opens the extra's URL.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;

/**
 * Card of a community post: its picture and title; a click opens the post (neturl).
 */
public final class WpsCommunityCard extends CardBase {
    private CardBaseView cardView;
    private ImageView image;
    private TextView title;

    public WpsCommunityCard(Activity context) {
        super(context);
    }

    @Override
    public final View createView(ViewGroup parent) {
        // Later calls reuse cardView and only rebind, so image and title are set before bindData
        // first runs.
        if (cardView == null) {
            cardView = (CardBaseView) inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            cardView.title.setTitleText(R.string.infoflow_card_wps_community);
            // With attachToRoot true, inflate returns the container itself, so the lookups below
            // search inside it.
            View content = inflater.inflate(R.layout.public_infoflow_wps_colleage, cardView.getContainer(), true);
            image = (ImageView) content.findViewById(cn.norvavio.R.id.image);
            title = (TextView) content.findViewById(R.id.text);
        }
        bindData();
        return cardView;
    }

    @Override
    public final void bindData() {
        for (final Params.Extras extra : params.extras) {
            if ("imgurl".equals(extra.key)) {
                ImageLoader.getInstance(mContext).request(extra.value).load(image);
            } else if ("title".equals(extra.key)) {
                title.setText(extra.value);
            } else if ("neturl".equals(extra.key)) {
                // The listener captures this extra, so it opens this value; a later neturl extra
                // replaces it.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reported title is read from params at click time.
                        ClickStats.report(CardType.wpscommunity.name(), params.get("title"), "click");
                        CollegeLauncher.open(mContext, extra.value);
                    }
                });
            }
        }
    }
}
