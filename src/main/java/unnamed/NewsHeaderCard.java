/*
 * A static header card for the news section: its view is built once and it has no data to bind.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;

public final class NewsHeaderCard extends CardBase {

    protected View cardView;

    public NewsHeaderCard(Activity context) {
        super(context);
    }

    @Override
    public final void bindData() {
    }

    @Override
    public final View createView(ViewGroup parent) {
        // Built on the first call only: the common card frame gets the news title in a fixed
        // opaque ARGB colour and the infoflow background, and its divider is hidden.
        if (cardView == null) {
            CardBaseView root = (CardBaseView) inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            root.title.setTitleText(R.string.infoflow_card_wps_news);
            root.title.setTitleColor(0xFFED46AC);
            root.setBackgroundResource(R.drawable.infoflow_bg);
            root.findViewById(R.id.divider).setVisibility(View.GONE);
            cardView = root;
        }

        return cardView;
    }
}
