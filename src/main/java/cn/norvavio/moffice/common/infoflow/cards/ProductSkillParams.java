/*
 * Card parameters whose show event reports the card type and the card's title extra to ClickStats.
 */
package cn.norvavio.moffice.common.infoflow.cards;

import cn.norvavio.moffice.common.infoflow.base.Params;

import unnamed.ClickStats;

public class ProductSkillParams extends Params {
	public ProductSkillParams(Params p) {
		super(p);
	}

	private static final long serialVersionUID = 1L;

	@Override
	public void onShowGa() {
		ClickStats.report(cardType, get("title"));
	}
}
