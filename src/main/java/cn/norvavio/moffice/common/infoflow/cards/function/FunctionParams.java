/*
 * Card parameters whose show event reports the card type and the action extra to ClickStats.
 */
package cn.norvavio.moffice.common.infoflow.cards.function;

import cn.norvavio.moffice.common.infoflow.base.Params;

import unnamed.ClickStats;

public class FunctionParams extends Params {
	private static final long serialVersionUID = 1L;

	public FunctionParams(Params p) {
		super(p);
	}

	@Override
	public void onShowGa() {
		ClickStats.report(cardType, get("action"));
	}
}
