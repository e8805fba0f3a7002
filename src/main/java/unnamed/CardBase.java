/*
 * Base for info-flow cards: holds the Activity, its LayoutInflater, the host set by the factory
 * and the current Params, while subclasses build their view in createView and fill it in bindData.
 * bindOnMainThread swaps in new params and rebinds within one posted task. CardType names the card
 * kinds the feed accepts and the factory builds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.infoflow.base.Params;

public abstract class CardBase {
    protected Activity mContext;
    protected ConfirmPolicy cardHost;
    protected Params params;

    protected LayoutInflater inflater;

    public CardBase(Activity context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void setCardHost(ConfirmPolicy cardHost) {
        this.cardHost = cardHost;
    }

    /**
     * Resets the params' extra map on every assignment, which is why bindOnMainThread goes through
     * here rather than setting the field directly.
     */
    public void setParams(Params params) {
        this.params = params;
        this.params.resetExtraMap();
    }

    /**
     * 将数据刷新到控件上
     */
    public abstract void bindData();

    /**
     * 用于复用View
     *
     * @param parent 用于inflate viewroot
     */
    public abstract View createView(ViewGroup parent);

    public final ConfirmPolicy getCardHost() {
        return cardHost;
    }

    public final Params getParams() {
        return params;
    }

    public void bindOnMainThread(final Params newParams) {
        BackgroundExecutor2 executor = BackgroundExecutor2.getInstance();
        executor.post(new Runnable() {
            @Override
            public void run() {
                // Params are replaced before rebinding so that bindData reads the new values.
                setParams(newParams);

                bindData();
            }
        });
    }

    public enum CardType {
        dailysentence,
        wpscollege,
        wpscommunity,
        productskill,
        threepicsads,
        bigpicad,
        smallpicad,
        function,
        wpsreadbook,
        hotnews,
        news_text,
        news_onepic,
        news_threepic,
        share,
        empty,
        news_header,
        infinite
    }
}
