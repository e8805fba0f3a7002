/*
 * Animates this layout's own content scroll with a linearly interpolated Scroller; STAdScrollView
 * uses it to settle dragged content. computeScroll applies each Scroller step and requests another
 * frame until the animation finishes.
 */
package cn.norvavio.moffice.common.welnefen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.norvavio.base.log.Log;

public class STAdLinearLayout extends LinearLayout {

	public STAdLinearLayout(Context context) {
		this(context, null);
	}

	private Scroller scroller;

	public STAdLinearLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.scroller = new Scroller(context, new LinearInterpolator());
	}

	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			Log.trace();

			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Starts at (-x, -y) and moves by (x - finalX, y - finalY), so it ends at (-finalX, -finalY);
	 * before any earlier scroll that end is the origin. For example, x = 150 from rest runs from
	 * -150 back to 0.
	 */
	public final void smoothScrollTo(int x, int y, int duration) {
		int finalX = this.scroller.getFinalX();
		int finalY = this.scroller.getFinalY();
		this.scroller.startScroll(-x, -y, x - finalX,
				y - finalY, duration);
		invalidate();
	}

}
