package cn.norvavio.moffice.common.infoflow.cards.wpscollege;

import cn.norvavio.moffice.common.infoflow.base.Params;

import unnamed.ClickStats;

/**
 * The college card's params; its impressions are labelled by its title.
 */
public class WpsCollegeParams extends Params {
    private static final long serialVersionUID = 1L;

    public WpsCollegeParams(Params p) {
        super(p);
    }

    @Override
    public void onShowGa() {
        ClickStats.report(cardType, get("title"));
    }
}
