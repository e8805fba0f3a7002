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

/**
 * Base view for pinch zoom and drag panning. A live pinch ranges over 0.4 to 4.0, and on release
 * the scale settles at 1.0 or more. After a drag or pinch the offset is clamped so the content
 * leaves no gap inside the visible rect.
 */
public abstract class ScaleView extends View {
	/**
	 * A release counts as a swipe when |dx| / |dy| > tan 30°, that is, when the move is within 60°
	 * of horizontal.
	 */
	private static final double TAN_30 = Math.tan(Math.PI / 6);

	private int scaleState = STATE_IDLE;
	private int dragState = STATE_IDLE;
	private GestureDetector2 gestureDetector = null;
	private boolean needsRedraw = false;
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
	private final float minFlingVelocity;
	private MotionEvent lastDownEvent;

	public ScaleView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		setClickable(true);
		setLongClickable(true);

		if (paramContext == null) {
			// Without a context there is no ViewConfiguration, so a fixed 100 is used. onUp
			// compares this value to a distance in pixels.
			this.minFlingVelocity = 100.0F;
		} else {
			this.minFlingVelocity = ViewConfiguration.get(paramContext).getScaledMinimumFlingVelocity();
		}
		gestureDetector = new GestureDetector2(paramContext, this);

		gestureDetector.setListener(new GestureDetector2.Listener() {
			private boolean fromEdge = true;
			private boolean panX = true;
			private boolean panY = true;

			@Override
			public final int onMotion(int paramAnonymousInt, MotionEvent... paramAnonymousVarArgs) {
				int i = super.onMotion(paramAnonymousInt, paramAnonymousVarArgs);
				ScaleView.this.onPointerEvent(paramAnonymousInt, paramAnonymousVarArgs);
				return i;
			}

			@Override
			public final int onFling(MotionEvent arg1, MotionEvent arg2, float arg3, float arg4) {
				return super.onFling(arg1, arg2, arg3, arg4);
			}

			@Override
			protected final int onScroll(MotionEvent paramAnonymousMotionEvent1, MotionEvent paramAnonymousMotionEvent2,
					float paramAnonymousFloat1, float paramAnonymousFloat2) {
				RectF visibleRect = ScaleView.this.getVisibleRect();

				// start drag
				if (ScaleView.this.dragState == ScaleView.STATE_PRESSING) {
					RectF localRectF = ScaleView.this.getScaledBounds();
					// On the first scroll, if the content edge on the side being revealed is
					// already at the view edge, horizontal panning is turned off and the gesture
					// stays a swipe candidate. A rightward move checks the left edge, and a
					// leftward move checks the right edge.
					if (fromEdge) {
						if (paramAnonymousMotionEvent2.getX() > paramAnonymousMotionEvent1.getX()) {
							fromEdge = localRectF.left >= visibleRect.left;
						} else {
							fromEdge = localRectF.right <= visibleRect.right;
						}
					}
					ScaleView.this.dragState = ScaleView.STATE_DRAGGING;
					if (fromEdge) {
						this.panX = false;
					}
					// Vertical panning is allowed only when the scaled content is taller than the
					// visible rect.
					if (localRectF.height() <= visibleRect.height()) {
						this.panY = false;
					}
				}
				// dragging
				else if (ScaleView.this.dragState == ScaleView.STATE_DRAGGING) {
					if (this.panX) {
						// The offset is set from the drag start plus the total displacement, not
						// summed from per-event deltas.
						ScaleView.this.offsetX = (ScaleView.this.startOffsetX + paramAnonymousMotionEvent2.getX() - paramAnonymousMotionEvent1
								.getX());
					}
					if (this.panY) {
						float f = paramAnonymousMotionEvent2.getY() - paramAnonymousMotionEvent1.getY();
						// In swipe mode, vertical moves under 50 px are ignored so a horizontal
						// swipe does not jitter the content.
						if (!fromEdge || Math.abs(f) >= 50.0F) {
							ScaleView.this.offsetY = (f + ScaleView.this.startOffsetY);
						}
					}
					if ((this.panX) || (this.panY)) {
						ScaleView.this.needsRedraw = true;
						ScaleView.this.invalidate();
					}
				}
				return super.onScroll(paramAnonymousMotionEvent1, paramAnonymousMotionEvent2, paramAnonymousFloat1, paramAnonymousFloat2);
			}

			@Override
			public final int onScaleFling(MotionEvent paramAnonymousMotionEvent1, MotionEvent paramAnonymousMotionEvent2, float paramAnonymousFloat1,
					float paramAnonymousFloat2) {
				// Snapping applies only while a pinch is in progress. It needs two pointers in
				// both events.
				if ((ScaleView.this.scaleState == 2) || (ScaleView.this.scaleState == 1)) {
					float f2 = (float) Math.sqrt((paramAnonymousMotionEvent2.getX(0) - paramAnonymousMotionEvent2.getX(1))
							* (paramAnonymousMotionEvent2.getX(0) - paramAnonymousMotionEvent2.getX(1))
							+ (paramAnonymousMotionEvent2.getY(0) - paramAnonymousMotionEvent2.getY(1))
							* (paramAnonymousMotionEvent2.getY(0) - paramAnonymousMotionEvent2.getY(1)));
					float f1 = (float) Math.sqrt((paramAnonymousMotionEvent1.getX(0) - paramAnonymousMotionEvent1.getX(1))
							* (paramAnonymousMotionEvent1.getX(0) - paramAnonymousMotionEvent1.getX(1))
							+ (paramAnonymousMotionEvent1.getY(0) - paramAnonymousMotionEvent1.getY(1))
							* (paramAnonymousMotionEvent1.getY(0) - paramAnonymousMotionEvent1.getY(1)));

					float f3 = ScaleView.this.scale;
					// Snap levels: spreading goes to 1.0, 2.5 or 4.0, and pinching goes to 1.0 or
					// 2.5. For example, spreading from 1.8 gives 2.5 and pinching from 3.0 gives
					// 2.5.
					if (f2 > f1) {
						if (f3 < 1.0F) {
							ScaleView.this.scale = 1.0F;
						} else {
							if (f3 <= 2.4F) {
								ScaleView.this.scale = 2.5F;
							} else {
								ScaleView.this.scale = 4.0F;
							}
						}
					} else {
						if (f3 < 1.0F) {
							ScaleView.this.scale = 1.0F;
						} else {
							if (f3 < 2.6F) {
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

				ScaleView.this.scaleState = ScaleView.STATE_IDLE;
				return 131073;
			}

			@Override
			protected final int onPointerDown(MotionEvent paramAnonymousMotionEvent) {
				// A pinch starts only from idle and only when the subclass allows interaction. It
				// clears fromEdge so the release cannot count as a swipe.
				if ((ScaleView.this.scaleState == 0) && (ScaleView.this.canInteract())) {
					ScaleView.this.scaleState = ScaleView.STATE_SCALE_START;
					this.fromEdge = false;
					ScaleView.this.startSpan = (float) Math.sqrt((paramAnonymousMotionEvent.getX(0) - paramAnonymousMotionEvent.getX(1))
							* (paramAnonymousMotionEvent.getX(0) - paramAnonymousMotionEvent.getX(1))
							+ (paramAnonymousMotionEvent.getY(0) - paramAnonymousMotionEvent.getY(1))
							* (paramAnonymousMotionEvent.getY(0) - paramAnonymousMotionEvent.getY(1)));
					ScaleView.this.scaleBase = ScaleView.this.scale;
				}
				return super.onPointerDown(paramAnonymousMotionEvent);
			}

			@Override
			protected final int onPointerMove(MotionEvent paramAnonymousMotionEvent) {
				// The first move after the second pointer goes down only arms scaling. The scale
				// changes from the next move on.
				if (ScaleView.this.scaleState == ScaleView.STATE_SCALE_START) {
					ScaleView.this.scaleState = ScaleView.STATE_SCALING;
				} else if (ScaleView.this.scaleState == ScaleView.STATE_SCALING) {
					float f = (float) Math.sqrt((paramAnonymousMotionEvent.getX(0) - paramAnonymousMotionEvent.getX(1))
							* (paramAnonymousMotionEvent.getX(0) - paramAnonymousMotionEvent.getX(1))
							+ (paramAnonymousMotionEvent.getY(0) - paramAnonymousMotionEvent.getY(1))
							* (paramAnonymousMotionEvent.getY(0) - paramAnonymousMotionEvent.getY(1)));
					ScaleView localScaleView = ScaleView.this;
					float f2 = scaleBase;
					// The scale follows the span ratio. For example, base 1.0 with start span 200
					// and span 300 gives 1.5.
					f2 = f / startSpan * f2;
					if (f2 < 0.4F) {
						f2 = 0.4F;
					} else if (f2 > 4.0F) {
						f2 = 4.0F;
					}
					localScaleView.scale = f2;
					ScaleView.this.needsRedraw = true;
					ScaleView.this.invalidate();
				}

				return super.onPointerMove(paramAnonymousMotionEvent);
			}

			@Override
			protected final int onPointerUp(MotionEvent paramAnonymousMotionEvent) {
				if (ScaleView.this.scaleState == ScaleView.STATE_SCALING) {
					float f = (float) Math.sqrt((paramAnonymousMotionEvent.getX(0) - paramAnonymousMotionEvent.getX(1))
							* (paramAnonymousMotionEvent.getX(0) - paramAnonymousMotionEvent.getX(1))
							+ (paramAnonymousMotionEvent.getY(0) - paramAnonymousMotionEvent.getY(1))
							* (paramAnonymousMotionEvent.getY(0) - paramAnonymousMotionEvent.getY(1)));

					f = f / startSpan * scaleBase;
					if (f < 0.4F) {
						f = 0.4F;
					} else if (f > 4.0F) {
						f = 4.0F;
					}
					scale = f;
					// Zooming out below 1.0 shows only while fingers are down. On release the
					// scale returns to 1.0.
					if (ScaleView.this.scale < 1.0F) {
						ScaleView.this.scale = 1.0F;
					}
					ScaleView.this.clampOffset();
					ScaleView.this.needsRedraw = true;
					ScaleView.this.invalidate();
				}

				ScaleView.this.scaleState = ScaleView.STATE_IDLE;
				return super.onPointerUp(paramAnonymousMotionEvent);
			}

			@Override
			protected final int onDown(MotionEvent paramAnonymousMotionEvent) {
				if (ScaleView.this.dragState == ScaleView.STATE_IDLE) {
					// A private copy is kept because the event passed in may be reused after this
					// call. The previous copy is recycled first.
					if (ScaleView.this.lastDownEvent != null) {
						ScaleView.this.lastDownEvent.recycle();
					}
					ScaleView.this.lastDownEvent = MotionEvent.obtain(paramAnonymousMotionEvent);
					this.fromEdge = true;
					this.panX = true;
					this.panY = true;
					// Without interaction the drag never arms, so later scrolls move nothing.
					if (ScaleView.this.canInteract()) {
						ScaleView.this.startOffsetX = ScaleView.this.offsetX;
						ScaleView.this.startOffsetY = ScaleView.this.offsetY;
						ScaleView.this.dragState = 1;
					}
				}
				ScaleView.this.onTouchDown();
				return super.onDown(paramAnonymousMotionEvent);
			}

			@Override
			protected final int onCancel(MotionEvent paramAnonymousMotionEvent) {
				ScaleView.this.dragState = ScaleView.STATE_IDLE;
				ScaleView.this.scaleState = ScaleView.STATE_IDLE;
				ScaleView.this.onGestureEnd(paramAnonymousMotionEvent);
				return super.onCancel(paramAnonymousMotionEvent);
			}

			@Override
			protected final int onUp(MotionEvent paramAnonymousMotionEvent) {
				// Offsets are clamped only after a real drag, not after a tap.
				if ((ScaleView.this.dragState == 2) && (ScaleView.this.clampOffset())) {
					ScaleView.this.needsRedraw = true;
					ScaleView.this.invalidate();
				}
				ScaleView.this.dragState = ScaleView.STATE_IDLE;

				// a mostly horizontal, fast enough move counts as a swipe
				if (fromEdge) {
					MotionEvent lastDownEvent = ScaleView.this.lastDownEvent;
					float f3 = Math.abs(paramAnonymousMotionEvent.getY() - lastDownEvent.getY());
					float f1;
					// A move with no vertical component is a swipe without the ratio. For example,
					// dx 300 and dy 120 give a ratio of 2.5, which is a swipe.
					if ((f1 = Math.abs(paramAnonymousMotionEvent.getX() - lastDownEvent.getX())) >= minFlingVelocity) {
						if (f3 <= 1.0E-05F || f1 / f3 > TAN_30) {
							ScaleView.this.onSwipe(lastDownEvent, paramAnonymousMotionEvent);
						}
					}
				}
				ScaleView.this.onTouchUp();
				return super.onUp(paramAnonymousMotionEvent);
			}
		});
	}

	abstract void drawBackground(Canvas paramCanvas);

	abstract void drawContent(Canvas paramCanvas);

	abstract void drawForeground(Canvas paramCanvas);

	abstract void onGestureEnd(MotionEvent paramMotionEvent);

	abstract void onPointerEvent(int paramInt, MotionEvent... paramVarArgs);

	abstract void onSwipe(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2);

	abstract boolean canInteract();

	abstract RectF getContentBounds();

	abstract void onTouchDown();

	abstract void onTouchUp();

	/**
	 * Scales the content bounds about their own center, then shifts them by the offset. For
	 * example, width 100 at scale 2 becomes 200 wide with the left edge moved 50 left. The
	 * returned rect is shared and is overwritten by the next call.
	 */
	final RectF getScaledBounds() {
		RectF localRectF = this.getContentBounds();
		float f2 = localRectF.width() * scale;
		float f3 = (f2 - localRectF.width()) * 0.5F;
		float f4 = localRectF.left - f3 + offsetX;
		float f6 = localRectF.height() * scale;
		float f7 = (f6 - localRectF.height()) * 0.5F;
		float f1 = localRectF.top - f7 + offsetY;
		tempRect.set(f4, f1, f2 + f4, f6 + f1);
		return tempRect;
	}

	/**
	 * Returns true whenever an axis fits and is zeroed or an edge is pulled back, even if the
	 * offset already had that value.
	 */
	final boolean clampOffset() {
		boolean bool = false;
		RectF scaled = getScaledBounds();
		RectF localRectF = getVisibleRect();
		if (scaled.width() <= localRectF.width()) {
			this.offsetX = 0.0F;
			bool = true;
		} else if (scaled.left > localRectF.left) {
			this.offsetX -= scaled.left - localRectF.left;
			bool = true;
		} else if (scaled.right < localRectF.right) {
			this.offsetX += localRectF.right - scaled.right;
			bool = true;
		}
		if (scaled.height() <= localRectF.height()) {
			this.offsetY = 0.0F;
		} else if (scaled.top > localRectF.top) {
			this.offsetY -= scaled.top - localRectF.top;
		} else if (scaled.bottom < localRectF.bottom) {
			this.offsetY += localRectF.bottom - scaled.bottom;
		} else {
			// No vertical change, so the horizontal result decides.
			return bool;
		}

		return true;
	}

	/**
	 * Keeps any zoom of 1.0 or more and drops only the offsets and gesture states.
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

	/**
	 * Resets only while a pinch or drag is in progress. Otherwise the current zoom and offset
	 * stay.
	 */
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
	 * Falls back to the whole view, refreshed to the current size on each call. The returned rect
	 * is shared.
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
	 * The offset is not clamped here.
	 */
	public final void setOffset(float paramFloat1, float paramFloat2) {
		this.offsetX = paramFloat1;
		this.offsetY = paramFloat2;
		this.dragState = STATE_IDLE;
		this.scaleState = STATE_IDLE;
		this.needsRedraw = true;
		invalidate();
	}

	public final void setScale(float paramFloat) {
		this.scale = (paramFloat < 1.0F ? 1.0F : paramFloat);
		clampOffset();
		this.dragState = STATE_IDLE;
		this.scaleState = STATE_IDLE;
		this.needsRedraw = true;
		invalidate();
	}

	public void setVisibleRect(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
		if (this.visibleRect == null) {
			this.visibleRect = new RectF(paramFloat1, paramFloat2, paramFloat3, paramFloat4);
		} else {
			this.visibleRect.set(paramFloat1, paramFloat2, paramFloat3, paramFloat4);
		}
	}

	protected final void applyTransform(Matrix paramMatrix) {
		// Maps content to view as scale·(p − center) + center + offset. For example, with width
		// 200, scale 2 and offset 10, content x 150 maps to 210.
		paramMatrix.preTranslate(this.offsetX, this.offsetY);
		paramMatrix.preScale(this.scale, this.scale, this.getWidth() / 2, this.getHeight() / 2);
	}

	protected final float[] mapPointToContent(float paramFloat1, float paramFloat2) {
		float[] arrayOfFloat = new float[2];
		return this.mapPointToContentInto(paramFloat1, paramFloat2, arrayOfFloat);
	}

	protected final float[] mapPointToContentInto(float paramFloat1, float paramFloat2, float[] paramArrayOfFloat) {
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
		// This is the same transform as onDraw, inverted, so with the example above view x 210
		// maps back to 150. Integer halving matches onDraw: width 201 gives center 100.
		this.matrix.preScale(this.scale, this.scale, (float) (this.getWidth() / 2), (float) (this.getHeight() / 2));
		this.matrix.invert(this.inverseMatrix);
		paramArrayOfFloat[0] = paramFloat1;
		paramArrayOfFloat[1] = paramFloat2;
		this.inverseMatrix.mapPoints(paramArrayOfFloat);
		return paramArrayOfFloat;
	}

	protected final float[] mapPointToView(PointF paramPointF) {
		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}

		matrix.setTranslate(offsetX, offsetY);
		matrix.preScale(scale, scale, (float) (getWidth() / 2), (float) (getHeight() / 2));
		float[] arrayOfFloat1 = new float[] { paramPointF.x, paramPointF.y };
		float[] arrayOfFloat2 = new float[2];
		matrix.mapPoints(arrayOfFloat2, arrayOfFloat1);
		return arrayOfFloat2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBackground(canvas);
		// The transform is applied only while flagged. The flag clears once both gestures are idle
		// and approxEquals matches offset 0 and scale 1.
		if (needsRedraw) {
			canvas.translate(this.offsetX, this.offsetY);
			float f1 = getWidth() / 2;
			float f2 = getHeight() / 2;
			canvas.scale(this.scale, this.scale, f1, f2);
			if ((scaleState == STATE_IDLE) && (dragState == STATE_IDLE) && BitmapCache.approxEquals(this.offsetX, 0.0F)
					&& BitmapCache.approxEquals(this.offsetY, 0.0F) && BitmapCache.approxEquals(this.scale, 1.0F)) {
				needsRedraw = false;
			}
		}
		drawContent(canvas);
		drawForeground(canvas);
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// A size change keeps zoom of 1.0 or more but drops offsets and gesture states.
		resetState();
	}

	/**
	 * Also drops any visible rect set through setVisibleRect. It does not invalidate.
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
	 * scaleState and dragState share the values 0, 1 and 2, so each field must be compared only
	 * with its own constants.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_SCALE_START = 1;
	private static final int STATE_SCALING = 2;
	private static final int STATE_PRESSING = 1;
	private static final int STATE_DRAGGING = 2;
}
