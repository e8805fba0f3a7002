/*
 * Shows a titled news card whose rows are child cards. createView builds the frame once, clears
 * the container's horizontal padding and measures the frame at the parent's inner width, then
 * calls bindData. setParams and bindOnMainThread both replace newsParams. Whenever the list has
 * entries, bindData rebuilds every row from scratch: it creates each card with CardViewFactory,
 * loads and sets its params, creates its view, adds it and binds it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;
import cn.norvavio.moffice.common.infoflow.cards.news.WpsNewsParams;

/**
 * Card holding a list of news rows. Each row is a child card built from an entry of newsParams.mNews.
 */
public final class WpsNewsCard extends CardBase {
    protected View rootView;
    private View   contentView;
    private LinearLayout newsList;

    public WpsNewsCard(Activity context) {
        super(context);
    }
    private WpsNewsParams newsParams;

    @Override
    public final void setParams(Params paramsObject) {
        super.setParams(paramsObject);
        // The cast assumes this card only ever receives WpsNewsParams; any other type throws
        // ClassCastException.
        newsParams = (WpsNewsParams)paramsObject;
        newsParams.resetExtraMap();
    }

    @Override
    public final void bindData() {
        // An empty list leaves the rows from the previous bind in place, because removal happens
        // only inside this branch.
        if (newsParams.mNews.size() != 0) {
            newsList.removeAllViews();
            for (Params params: newsParams.mNews) {
                // A new child card is created for each row on every bind. An entry whose cardType
                // names no CardType constant makes valueOf throw, and the rows after it are not
                // added.
                CardBase card = CardViewFactory.create(mContext, cardHost, CardBase.CardType.valueOf(params.cardType));
                params.load().into(card);
                card.setParams(params);
                View view = card.createView(newsList);
                newsList.addView(view);
                // The child is bound only after its view is created and added to the list.
                card.bindOnMainThread(params);
            }
        }
    }
    @Override
    public final void bindOnMainThread(Params paramsObject) {
        // Set before the super call, as in DailySentenceCard, so work reached from there reads the
        // new list.
        newsParams = (WpsNewsParams)paramsObject;
        super.bindOnMainThread(paramsObject);
    }

    @Override
    public final View createView(ViewGroup parent) {
        if (rootView == null) {
            CardBaseView cardView = (CardBaseView)inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            cardView.title.setTitleText(R.string.infoflow_card_wps_news);
            cardView.title.setTitleColor(0xffed46ac);
            cardView.setBackgroundResource(R.drawable.infoflow_bg);
            View cntv = cardView.getContainer();
            // Removes the horizontal padding so the rows span the container's full width, while
            // top and bottom padding stay.
            cntv.setPadding(0, cntv.getPaddingTop(), 0, cntv.getPaddingBottom());
            contentView = inflater.inflate(R.layout.public_infoflow_news_card, cardView.getContainer(), true);
            newsList = (LinearLayout)contentView.findViewById(R.id.list);
            rootView = cardView;
            // Measured at the parent width minus horizontal padding, with an UNSPECIFIED height.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - parent.getPaddingLeft()
                    - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
        }
        bindData();
        return rootView;
    }

}
