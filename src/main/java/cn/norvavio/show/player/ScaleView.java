/*
 * Abstract zoom-and-pan view built on a gesture detector listener. One-finger drags move an
 * offset, and two-finger pinches set a scale kept between 0.4 and 4, which snaps to preset levels
 * on a pinch fling. After a gesture, clampOffset pulls the scaled content back over the visible
 * rectangle. A fast, mostly horizontal move that starts with the content edge already against the
 * view edge is reported through onSwipe. Subclasses supply the content bounds and draw three
 * layers, and onDraw translates by the offset and scales about the view centre. mapPointToContent
 * and mapPointToView convert points through that same transform.
 */
package cn.norvavio.show.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.BitmapCache;
import unnamed.GestureDetector2;

public abstract class ScaleView extends View {
	/**
	 * About 0.577. dx / dy above it means the move is more than 30 degrees away from vertical,
	 * that is, within 60 degrees of horizontal.
	 */
	private static final double TAN_30 = Math.tan(Math.PI / 6);

	private int scaleState = STATE_IDLE;
	private int dragState = STATE_IDLE;
	private GestureDetector2 gestureDetector = null;
	/**
	 * When true, onDraw applies the offset and scale. It is dropped once the view is idle at
	 * identity.
	 */
	private boolean needsRedraw = false;
	/**
	 * Scale at the start of a pinch. Pinch scale is computed relative to it.
	 */
	private float scaleBase = 1.0F;
	protected float scale = 1.0F;
	private float offsetX = 0.0F;
	private float offsetY = 0.0F;
	private float startOffsetX = 0.0F;
	private float startOffsetY = 0.0F;
	private Matrix matrix = null;
	private Matrix inverseMatrix = null;
	private float startSpan = 1.0F;
	private RectF visibleRect = null;
	private RectF contentRect = null;
	private RectF tempRect = new RectF();
	/**
	 * Used in onUp as a minimum horizontal distance in pixels, not as a velocity. It is 100 when
	 * no context is given.
	 */
	private final float minFlingVelocity;
	private MotionEvent lastDownEvent;

	public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
		setLongClickable(true);

		if (context == null) {
			this.minFlingVelocity = 100.0F;
		} else {
			this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		}
		gestureDetector = new GestureDetector2(context, this);

		gestureDetector.setListener(new GestureDetector2.Listener() {
			// Per-gesture flags. fromEdge marks a drag that began with the content edge at the
			// view edge, and panX and panY say which axes may move.
			private boolean fromEdge = true;
			private boolean panX = true;
			private boolean panY = true;

			@Override
			public final int onMotion(int action, MotionEvent... events) {
				int result = super.onMotion(action, events);
				ScaleView.this.onPointerEvent(action, events);
				return result;
			}

			@Override
			public final int onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
				return super.onFling(down, up, velocityX, velocityY);
			}

			@Override
			protected final int onScroll(MotionEvent down, MotionEvent e,
					float distanceX, float distanceY) {
				RectF visibleRect = ScaleView.this.getVisibleRect();

				// start drag
				if (ScaleView.this.dragState == ScaleView.STATE_PRESSING) {
					RectF scaled = ScaleView.this.getScaledBounds();
					// Moving right checks the left edge. If the content's left already sits at or
					// inside the visible left, it cannot move further right, so the drag stays a
					// candidate swipe.
					if (fromEdge) {
						if (e.getX() > down.getX()) {
							fromEdge = scaled.left >= visibleRect.left;
						} else {
							fromEdge = scaled.right <= visibleRect.right;
						}
					}
					ScaleView.this.dragState = ScaleView.STATE_DRAGGING;
					if (fromEdge) {
						this.panX = false;
					}
					// Vertical panning is locked when the scaled content is no taller than the
					// visible area.
					if (scaled.height() <= visibleRect.height()) {
						this.panY = false;
					}
				}
				// dragging
				else if (ScaleView.this.dragState == ScaleView.STATE_DRAGGING) {
					if (this.panX) {
						// The offset is rebuilt from the drag start each time rather than
						// accumulated, so rounding does not drift.
						ScaleView.this.offsetX = (ScaleView.this.startOffsetX + e.getX() - down
								.getX());
					}
					if (this.panY) {
						float dy = e.getY() - down.getY();
						// When horizontal panning is locked at an edge, vertical movement only
						// starts after 50 px, so a slight wobble during a swipe leaves the content
						// still.
						if (!fromEdge || Math.abs(dy) >= 50.0F) {
							ScaleView.this.offsetY = (dy + ScaleView.this.startOffsetY);
						}
					}
					if ((this.panX) || (this.panY)) {
						ScaleView.this.needsRedraw = true;
						ScaleView.this.invalidate();
					}
				}
				return super.onScroll(down, e, distanceX, distanceY);
			}

			@Override
			public final int onScaleFling(MotionEvent pointerDown, MotionEvent pointerUp, float velocityX,
					float velocityY) {
				if ((ScaleView.this.scaleState == ScaleView.STATE_SCALING) || (ScaleView.this.scaleState == ScaleView.STATE_SCALE_START)) {
					// Span is the straight-line distance between the two pointers.
					float upSpan = (float) Math.sqrt((pointerUp.getX(0) - pointerUp.getX(1))
							* (pointerUp.getX(0) - pointerUp.getX(1))
							+ (pointerUp.getY(0) - pointerUp.getY(1))
							* (pointerUp.getY(0) - pointerUp.getY(1)));
					float downSpan = (float) Math.sqrt((pointerDown.getX(0) - pointerDown.getX(1))
							* (pointerDown.getX(0) - pointerDown.getX(1))
							+ (pointerDown.getY(0) - pointerDown.getY(1))
							* (pointerDown.getY(0) - pointerDown.getY(1)));

					float currentScale = ScaleView.this.scale;
					// Spreading snaps a scale below 1 to 1, up to 2.4 to 2.5, and anything higher
					// to 4. Pinching in snaps a scale below 2.6 to 1 and anything higher to 2.5.
					// For example, 3.0 pinched in becomes 2.5.
					if (upSpan > downSpan) {
						if (currentScale < 1.0F) {
							ScaleView.this.scale = 1.0F;
						} else {
							if (currentScale <= 2.4F) {
								ScaleView.this.scale = 2.5F;
							} else {
								ScaleView.this.scale = 4.0F;
							}
						}
					} else {
						if (currentScale < 1.0F) {
							ScaleView.this.scale = 1.0F;
						} else {
							if (currentScale < 2.6F) {
								ScaleView.this.scale = 1.0F;
							} else {
								ScaleView.this.scale = 2.5F;
							}
						}
					}
					ScaleView.this.clampOffset();
					ScaleView.this.needsRedraw = true;
					ScaleView.this.invalidate();
				}

				// The pinch always ends here, whether or not it had started scaling.
				ScaleView.this.scaleState = ScaleView.STATE_IDLE;
				return 131073;
			}

			@Override
			protected final int onPointerDown(MotionEvent e) {
				// A pinch only starts from idle and when the subclass allows it. Clearing fromEdge
				// keeps a two-finger gesture from counting as a swipe.
				if ((ScaleView.this.scaleState == ScaleView.STATE_IDLE) && (ScaleView.this.canInteract())) {
					ScaleView.this.scaleState = ScaleView.STATE_SCALE_START;
					this.fromEdge = false;
					ScaleView.this.startSpan = (float) Math.sqrt((e.getX(0) - e.getX(1))
							* (e.getX(0) - e.getX(1))
							+ (e.getY(0) - e.getY(1))
							* (e.getY(0) - e.getY(1)));
					ScaleView.this.scaleBase = ScaleView.this.scale;
				}
				return super.onPointerDown(e);
			}

			@Override
			protected final int onPointerMove(MotionEvent e) {
				// The first move only promotes the state, and scaling starts on the next one.
				if (ScaleView.this.scaleState == ScaleView.STATE_SCALE_START) {
					ScaleView.this.scaleState = ScaleView.STATE_SCALING;
				} else if (ScaleView.this.scaleState == ScaleView.STATE_SCALING) {
					float span = (float) Math.sqrt((e.getX(0) - e.getX(1))
							* (e.getX(0) - e.getX(1))
							+ (e.getY(0) - e.getY(1))
							* (e.getY(0) - e.getY(1)));
					float newScale = scaleBase;
					// New scale is span / startSpan times the base. With startSpan 200, span 300
					// and base 1.5 this gives 2.25, which is then held within 0.4 to 4.
					newScale = span / startSpan * newScale;
					if (newScale < 0.4F) {
						newScale = 0.4F;
					} else if (newScale > 4.0F) {
						newScale = 4.0F;
					}
					ScaleView.this.scale = newScale;
					ScaleView.this.needsRedraw = true;
					ScaleView.this.invalidate();
				}

				return super.onPointerMove(e);
			}

			@Override
			protected final int onPointerUp(MotionEvent e) {
				if (ScaleView.this.scaleState == ScaleView.STATE_SCALING) {
					float f = (float) Math.sqrt((e.getX(0) - e.getX(1))
							* (e.getX(0) - e.getX(1))
							+ (e.getY(0) - e.getY(1))
							* (e.getY(0) - e.getY(1)));

					// Same formula as during the move, but a result below 1 then springs back to
					// 1.
					f = f / startSpan * scaleBase;
					if (f < 0.4F) {
						f = 0.4F;
					} else if (f > 4.0F) {
						f = 4.0F;
					}
					scale = f;
					if (ScaleView.this.scale < 1.0F) {
						ScaleView.this.scale = 1.0F;
					}
					ScaleView.this.clampOffset();
					ScaleView.this.needsRedraw = true;
					ScaleView.this.invalidate();
				}

				ScaleView.this.scaleState = ScaleView.STATE_IDLE;
				return super.onPointerUp(e);
			}

			@Override
			protected final int onDown(MotionEvent e) {
				if (ScaleView.this.dragState == ScaleView.STATE_IDLE) {
					// MotionEvent.obtain makes a copy this view owns, because the detector's event
					// may be reused after dispatch. The previous copy is recycled first.
					if (ScaleView.this.lastDownEvent != null) {
						ScaleView.this.lastDownEvent.recycle();
					}
					ScaleView.this.lastDownEvent = MotionEvent.obtain(e);
					this.fromEdge = true;
					this.panX = true;
					this.panY = true;
					// Without permission to interact, dragState stays idle, so onScroll moves
					// nothing.
					if (ScaleView.this.canInteract()) {
						ScaleView.this.startOffsetX = ScaleView.this.offsetX;
						ScaleView.this.startOffsetY = ScaleView.this.offsetY;
						ScaleView.this.dragState = ScaleView.STATE_PRESSING;
					}
				}
				ScaleView.this.onTouchDown();
				return super.onDown(e);
			}

			@Override
			protected final int onCancel(MotionEvent e) {
				ScaleView.this.dragState = ScaleView.STATE_IDLE;
				ScaleView.this.scaleState = ScaleView.STATE_IDLE;
				ScaleView.this.onGestureEnd(e);
				return super.onCancel(e);
			}

			@Override
			protected final int onUp(MotionEvent e) {
				// A finished drag snaps back so the content covers the visible area again.
				if ((ScaleView.this.dragState == ScaleView.STATE_DRAGGING) && (ScaleView.this.clampOffset())) {
					ScaleView.this.needsRedraw = true;
					ScaleView.this.invalidate();
				}
				ScaleView.this.dragState = ScaleView.STATE_IDLE;

				// a mostly horizontal, fast enough move counts as a swipe
				if (fromEdge) {
					MotionEvent lastDownEvent = ScaleView.this.lastDownEvent;
					float dy = Math.abs(e.getY() - lastDownEvent.getY());
					float dx;
					// A move with no vertical component is a swipe without the ratio. For example,
					// dx 300 and dy 120 give a ratio of 2.5, which is a swipe.
					if ((dx = Math.abs(e.getX() - lastDownEvent.getX())) >= minFlingVelocity) {
						// Near-zero dy counts as a swipe directly, which also avoids dividing by
						// zero.
						if (dy <= 1.0E-05F || dx / dy > TAN_30) {
							ScaleView.this.onSwipe(lastDownEvent, e);
						}
					}
				}
				ScaleView.this.onTouchUp();
				return super.onUp(e);
			}
		});
	}

	abstract void drawBackground(Canvas canvas);

	abstract void drawContent(Canvas canvas);

	abstract void drawForeground(Canvas canvas);

	abstract void onGestureEnd(MotionEvent e);

	abstract void onPointerEvent(int action, MotionEvent... events);

	abstract void onSwipe(MotionEvent down, MotionEvent up);

	abstract boolean canInteract();

	abstract RectF getContentBounds();

	abstract void onTouchDown();

	abstract void onTouchUp();

	/**
	 * Scales the content bounds about their own centre, then shifts them by the offset. Bounds
	 * 0,0,100,100 at scale 2 with offset 10,0 give width 200, half growth 50, and so
	 * -40,-50,160,150. The returned rectangle is shared and overwritten by each call.
	 */
	final RectF getScaledBounds() {
		RectF bounds = this.getContentBounds();
		float width = bounds.width() * scale;
		float halfGrowthX = (width - bounds.width()) * 0.5F;
		float left = bounds.left - halfGrowthX + offsetX;
		float height = bounds.height() * scale;
		float halfGrowthY = (height - bounds.height()) * 0.5F;
		float top = bounds.top - halfGrowthY + offsetY;
		tempRect.set(left, top, width + left, height + top);
		return tempRect;
	}

	/**
	 * On each axis, content no larger than the visible area is centred with offset 0. Otherwise
	 * the offset shifts just enough to close any gap. With visible 0..100 and scaled 20..220,
	 * offsetX drops by 20. Returns true when any branch changed an offset.
	 */
	final boolean clampOffset() {
		boolean changed = false;
		RectF scaled = getScaledBounds();
		RectF visible = getVisibleRect();
		if (scaled.width() <= visible.width()) {
			this.offsetX = 0.0F;
			changed = true;
		} else if (scaled.left > visible.left) {
			this.offsetX -= scaled.left - visible.left;
			changed = true;
		} else if (scaled.right < visible.right) {
			this.offsetX += visible.right - scaled.right;
			changed = true;
		}
		if (scaled.height() <= visible.height()) {
			this.offsetY = 0.0F;
		} else if (scaled.top > visible.top) {
			this.offsetY -= scaled.top - visible.top;
		} else if (scaled.bottom < visible.bottom) {
			this.offsetY += visible.bottom - scaled.bottom;
		} else {
			return changed;
		}

		return true;
	}

	/**
	 * Offsets are cleared but scale is only raised to at least 1, so a zoom above 1 survives.
	 */
	private void resetState() {
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		if (this.scale < 1.0F) {
			this.scale = 1.0F;
		}
		this.dragState = STATE_IDLE;
		this.scaleState = STATE_IDLE;
		this.needsRedraw = true;
	}

	public final void resetIfChanged() {
		if ((this.scaleState != STATE_IDLE) || (this.dragState != STATE_IDLE)) {
			resetState();
			this.invalidate();
		}
	}

	public final void resetTransform() {
		if ((this.dragState != STATE_IDLE) || (this.scaleState != STATE_IDLE)) {
			resetState();
			this.invalidate();
		}
	}

	public final float getScale() {
		return this.scale;
	}

	public final PointF getOffset() {
		return new PointF(this.offsetX, this.offsetY);
	}

	/**
	 * Falls back to the full view bounds, reusing one rectangle, until setVisibleRect is called.
	 */
	public final RectF getVisibleRect() {
		if (visibleRect == null) {
			if (contentRect == null) {
				contentRect = new RectF(0.0F, 0.0F, getWidth(), getHeight());
			} else {
				contentRect.set(0.0F, 0.0F, getWidth(), getHeight());
			}
			return contentRect;
		}
		return visibleRect;
	}

	/**
	 * The offset is taken as given and is not clamped.
	 */
	public final void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
		this.dragState = STATE_IDLE;
		this.scaleState = STATE_IDLE;
		this.needsRedraw = true;
		invalidate();
	}

	public final void setScale(float newScale) {
		// Values below 1 become 1, and there is no upper limit here, unlike the pinch limit of 4.
		this.scale = (newScale < 1.0F ? 1.0F : newScale);
		clampOffset();
		this.dragState = STATE_IDLE;
		this.scaleState = STATE_IDLE;
		this.needsRedraw = true;
		invalidate();
	}

	public void setVisibleRect(float left, float top, float right, float bottom) {
		if (this.visibleRect == null) {
			this.visibleRect = new RectF(left, top, right, bottom);
		} else {
			this.visibleRect.set(left, top, right, bottom);
		}
	}

	/**
	 * Pre-concatenation means points are scaled about the view centre first and then translated.
	 * This is the same order onDraw and mapPointToView use.
	 */
	protected final void applyTransform(Matrix transform) {
		transform.preTranslate(this.offsetX, this.offsetY);
		transform.preScale(this.scale, this.scale, this.getWidth() / 2, this.getHeight() / 2);
	}

	protected final float[] mapPointToContent(float x, float y) {
		return this.mapPointToContentInto(x, y, new float[2]);
	}

	/**
	 * Inverts the draw transform to map a view point into content space. With a 200x200 view,
	 * scale 2 and zero offset, view point 150,100 maps to 125,100. Centre uses integer division,
	 * so a width of 201 gives a centre x of 100.
	 */
	protected final float[] mapPointToContentInto(float x, float y, float[] out) {
		if (this.matrix == null) {
			this.matrix = new Matrix();
		} else {
			this.matrix.reset();
		}

		if (this.inverseMatrix == null) {
			this.inverseMatrix = new Matrix();
		} else {
			this.inverseMatrix.reset();
		}

		this.matrix.setTranslate(this.offsetX, this.offsetY);
		this.matrix.preScale(this.scale, this.scale, (float) (this.getWidth() / 2), (float) (this.getHeight() / 2));
		this.matrix.invert(this.inverseMatrix);
		out[0] = x;
		out[1] = y;
		this.inverseMatrix.mapPoints(out);
		return out;
	}

	protected final float[] mapPointToView(PointF point) {
		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}

		matrix.setTranslate(offsetX, offsetY);
		matrix.preScale(scale, scale, (float) (getWidth() / 2), (float) (getHeight() / 2));
		float[] src = new float[] { point.x, point.y };
		float[] dst = new float[2];
		matrix.mapPoints(dst, src);
		return dst;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBackground(canvas);
		// Only content and foreground are transformed, and the background stays fixed.
		if (needsRedraw) {
			canvas.translate(this.offsetX, this.offsetY);
			float centerX = getWidth() / 2;
			float centerY = getHeight() / 2;
			canvas.scale(this.scale, this.scale, centerX, centerY);
			// At identity and idle the flag is dropped, so later frames skip the transform.
			if ((scaleState == STATE_IDLE) && (dragState == STATE_IDLE) && BitmapCache.approxEquals(this.offsetX, 0.0F)
					&& BitmapCache.approxEquals(this.offsetY, 0.0F) && BitmapCache.approxEquals(this.scale, 1.0F)) {
				needsRedraw = false;
			}
		}
		drawContent(canvas);
		drawForeground(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A resize drops any pan, because the old offsets were measured against the old size.
		resetState();
	}

	/**
	 * Full reset, including scale back to 1 and the visible rectangle, without invalidating.
	 */
	public final void clear() {
		this.startSpan = 1.0F;
		this.startOffsetY = 0.0F;
		this.startOffsetX = 0.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.scale = 1.0F;
		this.scaleBase = 1.0F;
		this.needsRedraw = false;
		this.dragState = STATE_IDLE;
		this.scaleState = STATE_IDLE;
		this.visibleRect = null;
		this.contentRect = null;
	}

	/**
	 * scaleState uses 0, 1 and 2 for idle, pinch start and scaling, while dragState reuses the
	 * same numbers for idle, pressing and dragging. The two fields are never compared with each
	 * other's constants.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_SCALE_START = 1;
	private static final int STATE_SCALING = 2;
	private static final int STATE_PRESSING = 1;
	private static final int STATE_DRAGGING = 2;
}
