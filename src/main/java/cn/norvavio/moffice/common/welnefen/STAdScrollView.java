/*
 * Hosts the content of a WelneFenAdDialog and lets the user drag it away. bind attaches the ad
 * info and the dialog, and adInfo.readOnly picks the axis: horizontal when set, vertical
 * otherwise. onTouchEvent records start positions for each gesture and passes a copy of each event
 * to a GestureDetector. The detector's scroll callback drags the inner STAdLinearLayout, and its
 * fling callback may dismiss the dialog. On release a long drag dismisses the dialog and a short
 * one animates the content back. bind must run before any touch or slide call, since those use
 * adInfo and contentLayout.
 */
package cn.norvavio.moffice.common.welnefen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.R;

import unnamed.DeviceUtil2;
import unnamed.FileOpenInfo;
import unnamed.WelneFenAdDialog;

public class STAdScrollView extends ScrollView {

	public STAdScrollView(Context context) {
		this(context, null);
	}

	/**
	 * True between gestures; the next touch event clears it and records the starting values.
	 */
	private boolean touchStart = true;
	/**
	 * True when the child plus vertical padding is taller than this view, checked at the start of
	 * each gesture; it tightens the horizontal drag angle in onScroll.
	 */
	private boolean contentOverflows;
	private FileOpenInfo adInfo;
	/**
	 * Set only by slideOut, so onAnimationEnd closes the dialog after the exit animation but not
	 * after slideIn.
	 */
	private boolean dismissPending;
	private STAdLinearLayout contentLayout;
	private final int screenWidth;
	private final int screenHeight;
	private float downY;
	private float downX;
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1,
				MotionEvent e2,
				float velocityX, float velocityY) {
			boolean result = false;

			// Does nothing until bind has supplied both the ad info and the dialog.
			if (adInfo == null || adDialog == null) {
				return false;
			}
			try {
				float dx = e2.getX() - downX;
				float dy = e2.getY() - downY;
				// Distances are measured from the gesture's first recorded position. Horizontal
				// mode dismisses on a rightward move over 20 px within about 35 degrees of
				// horizontal (|dy/dx| <= 0.7). Vertical mode dismisses on a downward move over 20
				// px steeper than about 50 degrees (|dy/dx| > 1.213), and only if the scroll view
				// began within dismissThreshold of its top.
				if (adInfo.readOnly) {
					if (dx > 20.0F) {
						if (Math.abs(dy / dx) <= 0.7F) {
							// Stops the release logic in onTouchEvent from also dismissing the
							// dialog or scrolling the content back.
							flingHandled = true;
							adDialog.dismiss();
							return true;
						}
					}
				} else if (dy > 20.0F && scrollYStart < dismissThreshold) {
					if (Math.abs(dy / dx) > 1.213F) {
						flingHandled = true;
						adDialog.dismiss();
						return true;
					}
				}
				
			} catch (Exception e) {
			}
			result = super.onFling(e1,
					e2, velocityX,
					velocityY);

			return result;
		}

		@Override
		public boolean onScroll(MotionEvent e1,
				MotionEvent e2, float distanceX,
				float distanceY) {

			boolean result = false;
			try {
				// Horizontal mode follows only rightward drags, setting a negative scrollX equal
				// to the drag. The angle limit is |dy/dx| < 1.213 (about 50 degrees) when the
				// content fits and < 0.7265 (about 36 degrees) when it overflows; steeper drags
				// fall through to normal scrolling.
				if (adInfo.readOnly) {
					float dx = e2.getX() - downX;
					float dy = e2.getY() - downY;
					if (downX < e2.getX()) {
						if (dx != 0) {
							Log.trace();
							if ((!contentOverflows)
									&& Math.abs(dy / dx) < 1.213F) {
								result = true;
								contentLayout.setScrollX((int) (downX - e2.getX()));
								return result;
							} else if (contentOverflows
									&& Math.abs(dy / dx) < 0.7265F) {
								contentLayout.setScrollX((int) (downX - e2
										.getX()));
								result = true;
								return result;
							}
						}
					}
				} else {
					// Vertical mode follows only downward drags, setting a negative scrollY so the
					// content tracks the finger; upward drags fall through to the normal scroll.
					if (downY < e2.getY()) {
						result = true;
						contentLayout.setScrollY((int) (downY - e2
								.getY()));
						return result;
					}
				}
			} catch (Exception e) {
			}
			result = super.onScroll(e1,
					e2, distanceX,
					distanceY);
			return result;
		}
	};
	private WelneFenAdDialog adDialog;
	private GestureDetector gestureDetector;
	private int scrollYStart;
	private int scrollXStart;
	private int scrollYContentStart;
	private boolean flingHandled;
	/**
	 * Equals 40 dp in pixels, for example 120 px at density 3.0.
	 */
	private final float dismissThreshold;

	public STAdScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public STAdScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.screenWidth = DeviceUtil2.getScreenWidth(context);
		this.screenHeight = DeviceUtil2.getScreenHeight(context);
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		this.dismissThreshold = (40.0F * getContext().getResources()
				.getDisplayMetrics().density);
	}

	/**
	 * The view with id content must be an STAdLinearLayout. Content restored from cache starts
	 * offset by mOffset minus the screen size on its axis; for example, mOffset 200 on a 1080 px
	 * wide screen gives scrollX -880.
	 */
	public final void bind(FileOpenInfo fileOpenInfo,
			WelneFenAdDialog welneFenAdDialog) {
		this.adDialog = welneFenAdDialog;
		this.adInfo = fileOpenInfo;
		this.contentLayout = ((STAdLinearLayout) findViewById(R.id.content));
		if (this.adInfo.fromCache) {
			if (this.adInfo.readOnly) {
				this.contentLayout.setScrollX(this.adInfo.mOffset
						- this.screenWidth);
			} else {
				this.contentLayout.setScrollY(this.adInfo.mOffset
						- this.screenHeight);
			}
		}
	}

	/**
	 * Enters from the right edge in horizontal mode or from the bottom edge in vertical mode, over
	 * 300 ms.
	 */
	public final void slideIn() {
		Animation animation = null;
		if (this.adInfo.readOnly) {
			animation = new TranslateAnimation(this.screenWidth, 0.0F, 0.0F,
					0.0F);
		} else {
			animation = new TranslateAnimation(0.0F, 0.0F, this.screenHeight,
					0.0F);
		}
		animation.setDuration(300L);
		startAnimation(animation);
	}

	/**
	 * Leaves toward the same edge in 200 ms, and fillAfter keeps the view off-screen until the
	 * dialog is dismissed at the animation's end.
	 */
	public final void slideOut() {
		int width = this.screenWidth;
		int height = this.screenHeight;
		TranslateAnimation translateAnimation = null;
		if (this.adInfo.readOnly) {
			translateAnimation = new TranslateAnimation(0.0F,
					this.screenWidth, 0.0F, 0.0F);
		} else {
			translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
					this.screenHeight);
		}
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(200L);
		startAnimation(translateAnimation);
		this.dismissPending = true;
	}

	@Override
	public void onAnimationEnd() {
		if (this.dismissPending) {
			this.adDialog.dismissDialog();
			this.dismissPending = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first event after each ACTION_UP or ACTION_CANCEL snapshots the start positions for
		// the whole gesture.
		if (this.touchStart) {
			this.touchStart = false;
			this.flingHandled = false;
			// Overflow is worked out again at the start of each gesture rather than kept from an
			// earlier one.
			this.contentOverflows = (getPaddingBottom()
					+ getChildAt(0).getHeight() + getPaddingTop() > getHeight());
			this.downX = event.getX();
			this.downY = event.getY();
			this.scrollYStart = getScrollY();
			this.scrollXStart = this.contentLayout.getScrollX();
			this.scrollYContentStart = this.contentLayout.getScrollY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.touchStart = true;
		}
		// The detector gets its own copy, which is recycled right after; the original event still
		// goes to ScrollView at the end.
		MotionEvent copy = MotionEvent.obtain(event);
		this.gestureDetector.onTouchEvent(copy);
		copy.recycle();
		// On release, if no fling dismissed the dialog, a drag over 300 px dismisses it. Otherwise
		// the content returns in time proportional to the distance. For example, dragDistance = 150
		// on width 1080 gives 41 ms.
		if ((!this.flingHandled)
				&& (event.getAction() == MotionEvent.ACTION_UP)) {
			if (this.adInfo.readOnly) {
				// Positive for a rightward drag, since onScroll set scrollX negative; the 300 px
				// limit is a fixed pixel count, not scaled by density.
				float dragDistance = this.scrollXStart
						- this.contentLayout.getScrollX();
				Log.trace();
				if (dragDistance > 300.0F) {
					this.adDialog.dismiss();
				} else {
					contentLayout.smoothScrollTo((int) dragDistance, 0,
							(int) (300L * (dragDistance / screenWidth)));
				}
			} else {
				float dragDistance = this.scrollYContentStart
						- this.contentLayout.getScrollY();
				Log.trace();
				if (dragDistance > 300.0F) {
					adDialog.dismiss();
				} else {
					contentLayout.smoothScrollTo(0, (int) dragDistance,
							(int) (300L * (dragDistance / screenHeight)));
				}
			}
		}
		// Every event is still passed to ScrollView, so normal vertical scrolling keeps working
		// alongside the drag handling.
		return super.onTouchEvent(event);
	}
}
