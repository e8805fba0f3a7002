/*
 * Parameters for one news item inside a news list card; when shown, it reports the card type and
 * its channel_id extra.
 */
package cn.norvavio.moffice.common.infoflow.cards.news;

import cn.norvavio.moffice.common.infoflow.base.Params;

import unnamed.ClickStats;

public class SubnewsParams extends Params {

	public SubnewsParams(Params p) {
		super(p);
	}

	private static final long serialVersionUID = 1L;

	@Override
	public void onShowGa() {
		ClickStats.report(cardType, get("channel_id"));
	}
}
