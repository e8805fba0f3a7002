package cn.norvavio.moffice.common.infoflow.cards.wpscommunity;

import cn.norvavio.moffice.common.infoflow.base.Params;

import unnamed.ClickStats;

/**
 * The community card's params; its impressions are labelled by its title.
 */
public class WpsCommunityParams extends Params {
    private static final long serialVersionUID = 1L;

    public WpsCommunityParams(Params p) {
        super(p);
    }

    @Override
    public void onShowGa() {
        ClickStats.report(cardType, get("title"));
    }
}
