/*
 * Applies keyframe or bound values to a slide element as progress advances. AttributeAnimator and
 * its subclasses find the keyframe segment that holds the current time and store a converted
 * discrete value as an attribute. PropertyAnimator builds a float from a start holder, a from/to
 * holder pair or the keyframes, then turns it into translation, scale, position or alpha. Position
 * and size values are fractions of the scene's base size kept in viewState. init copies the
 * target's origin bounds into viewState and binds the holders, so it must run before
 * applyProgress.
 */
package unnamed;

import android.graphics.RectF;

public class PropertyAnimations {

	public static class AttributeAnimator extends AnimatorBase {

		private AttributeStore target;

		public AttributeAnimator(final int property, final RectF bounds, final float from, final float to) {
			super(property, bounds, from, to);
		}

		@Override
		protected final void onDetach(boolean clear) {
			super.onDetach(clear);
			target.removeAttribute(this.property);
		}

		protected Object convertValue(final Object v) {
			return v;
		}

		@Override
		public final void onSceneResize(float baseWidth, float baseHeight) {

		}

		@Override
		public final AnimatorBase attachTarget(final SlideElement v) {
			this.target = v;
			return this;
		}
		
		@Override
		protected final boolean applyProgress(final float currentTime) {
			// Segments are [position i, position i+1), and the first segment containing
			// currentTime supplies its starting value.
			final int max = keyframes.size() - 1;
			for (int i=0; i < max; ++i) {
				final float start = keyframes.get(i).position;
				final float end = keyframes.get(i+1).position;

				if (!(currentTime >= start && currentTime < end)) {
					continue;
				}

				assert this.mode == 0; //only support Discrete
				return this.target.setAttribute(this.property, convertValue(keyframes.get(i).value));
			}

			// When no segment matched (time before the first position, or at or after the last),
			// the last keyframe's value is used. With no keyframes nothing is set and false is
			// returned.
			return max >= 0 ? this.target.setAttribute(this.property, convertValue(keyframes.get(max).value)) : false;
		}
	}

	public static final class BoldAnimator extends AttributeAnimator {

		public BoldAnimator(final RectF bounds, final float from, final float to) {
			super(5, bounds, from, to);

		}

		@Override
		protected final Object convertValue(final Object v) {
			if (v instanceof String) {
				// Only a "bold" string, in any case, becomes true; anything else, including null,
				// is false.
				return Boolean.valueOf(((String) v).equalsIgnoreCase("bold"));
			} else {
				return Boolean.valueOf(false);
			}
		}

	}

	public static final class VisibilityAnimator extends AttributeAnimator {

		public VisibilityAnimator(RectF bounds, float from, float to) {
			super(2, bounds, from, to);
		}

		@Override
		protected final Object convertValue(Object originValue) {
			if (originValue instanceof String) {
				// Visible unless the string is "hidden" in any case; values that are not strings
				// mean visible.
				return !((String) originValue).equalsIgnoreCase("hidden");
			}

			return true;
		}

	}

	public static final class DeferredAnimator extends AttributeAnimator {

		public DeferredAnimator(int property, RectF bounds, float from, float to) {
			super(property, bounds, from, to);
		}

		@Override
		public final void onFinish() {
			super.onFinish();

			// An animator whose endTime is Long.MAX_VALUE stays attached after finishing; any
			// other is detached without clearing.
			if (this.endTime != Long.MAX_VALUE) {
				this.onDetach(false);
			}
		}

	}

	public static final class PropertyAnimator extends AnimatorBase {


		protected ViewNode target;

		public PropertyAnimator(final int property, final RectF bounds, final float from, final float to) {
			super(property, bounds, from, to);
		}

		private ValueCache startValue = null;

		private ValueHolder fromValue = null;
		private ValueHolder toValue = null;

		final class ValueCache {

			final ValueHolder holder;
			private boolean resolved = false;
			private float cachedValue = 0;

			public ValueCache(final ValueHolder holder) {
				this.holder = holder;
			}

			/**
			 * Reads viewState on the first call only; later calls return the cached value even if
			 * viewState has changed since.
			 */
			public final float resolveStart() {
				if (!this.resolved) {

					switch (property) {
					case 106: // translate x
						// Dividing by the base size makes the start a fraction, the same unit
						// applyProgress multiplies back by the base size.
						this.cachedValue = viewState.translateX / viewState.baseWidth;
						break;
					case 107: // translate y
						this.cachedValue = viewState.translateY / viewState.baseHeight;
						break;
					case 109: // scale x
						this.cachedValue = viewState.scaleXValue / viewState.baseWidth;
						break;
					case 110: // scale y
						this.cachedValue = viewState.scaleYValue / viewState.baseHeight;
						break;
					case 1: // alpha
						this.cachedValue = target.getAlpha();
						break;
					default:
						break;
					}

					this.resolved = true;
				}

				return this.cachedValue;
			}
		}

		@Override
		protected final void onDetach(boolean clear) {
			super.onDetach(clear);
			this.target.resetProperties(15);
		}

		@Override
		public final void onSceneResize(float baseWidth, float baseHeight) {
			viewState.setSize(baseWidth, baseHeight);

			refresh();
		}

		@Override
		public final AnimatorBase attachTarget(SlideElement target) {
			this.target = target;

			return this;
		}

		@Override
		public final boolean bindFrom(final String id) {
			if (!canBind()) {
				return false;
			}

			final ValueHolder holder = findHolder(id);

			if (holder == null) {
				return false;
			}

			this.startValue = new ValueCache(holder);

			return true;
		}

		@Override
		public final boolean bindRange(final String from, final String to) {
			if (!canBind()) {
				return false;
			}

			this.fromValue = this.findHolder(from);
			
			if (this.fromValue == null) {
				return false;
			}

			// If only the 'to' lookup fails, fromValue stays set but toValue is null, so
			// applyProgress falls back to the keyframe path.
			this.toValue = this.findHolder(to);
			
			if (this.toValue == null) {
				return false;
			}

			return true;
		}

		/**
		 * Float and Integer give their value, a ValueHolder is read with default 0, and anything
		 * else, including null, gives 0.
		 */
		private float toFloat(final Object x) {
			float ret = 0;
			boolean converted = false;

			if (x instanceof Float) {
				converted = true;
				ret = ((Float) x).floatValue();
			}

			if (!converted && x instanceof Integer) {
				converted = true;
				ret = ((Integer) x).intValue();
			}

			if (!converted && x instanceof ValueHolder) {
				converted = true;
				ret = readFloat(((ValueHolder) x), 0);
			}

			if (!converted) {
				ret = 0;
			}

			return ret;
		}

		@Override
		protected final boolean applyProgress(final float currentTime) {
			boolean changed = false;

			float dV = 0;

			if (this.startValue != null) {
				dV = this.startValue.resolveStart();
				if (this.mode == 1) {
					// Mode 1 adds the holder's delta scaled by time: start 0.1 with delta 0.3 at
					// time 0.5 gives 0.25.
					dV += this.startValue.holder.getDelta() * currentTime;
				}
			} else if (this.fromValue == null || this.toValue == null) {
				final int max = keyframes.size() -1;

				int i=0;
				for (; i < max; ++i) {
					final float start = keyframes.get(i).position;
					final float end = keyframes.get(i+1).position;

					if (currentTime >= start && currentTime < end) {
						float from = toFloat(keyframes.get(i).value);
						float to = this.mode == 1 ?
								toFloat(keyframes.get(i+1).value) : from;

						dV = from;
						if (this.mode == 1) {
							// Linear within the segment: keys 0.2 at position 0 and 0.6 at
							// position 1 give 0.2 + 0.4 * 0.25 = 0.3 at time 0.25.
							dV += (to - from) * ((currentTime - start) / (end - start));
						}

						dV = readFloat(keyframes.get(i).holder, dV);

						break;
					}
				}

				// i equals max only when no segment matched, so time outside the keyframes uses
				// the last key. A single keyframe always lands here, and an empty list leaves dV
				// at 0.
				if (max >= 0 && i == max) {
					dV = toFloat(keyframes.get(max).value);

					ValueHolder h = keyframes.get(max).holder;
					if (h != null) {
						dV = readFloat(h, dV);
					} else {
						// apply the holders of all earlier keyframes that have one
						while (--i >= 0) {
							h = keyframes.get(i).holder;
							if (h != null) {
								dV = readFloat(h, dV);
							}
						}
					}
				}
			} else {
				// From and to are read on every frame and blended by currentTime: 0.2 and 0.8 at
				// time 0.5 give 0.5.
				dV = readFloat(this.fromValue, 0);

				if (this.mode == 1) {
					dV += (readFloat(this.toValue, 0) - dV) * currentTime;
				}
			}

			switch (this.property) {
			case 106: { // translate x
				changed = this.translateX(dV);
				break;
			}
			case 107: { // translate y
				float originCtr = this.target.getBounds().centerY();
				float nextCtr   = dV*viewState.baseHeight;

				this.target.setTranslateY(nextCtr - originCtr);
				changed = true;
				break;
			}
			case 108:
				this.translateX(dV);
				changed = true;
				break;
			case 109: { // scale x
				final float originW = this.target.getBounds().width();
				final float nextW = dV * viewState.baseWidth;
				// Scale is the wanted width over the current bounds width: dV 0.25 with a base
				// width of 800 is 200 px, so a 100 px element scales by 2.
				this.target.setScaleX(nextW / originW);
				changed = true;
				break;
			}
			case 110: { // scale y
				final float originH = this.target.getBounds().height();
				final float nextH = dV * viewState.baseHeight;
				this.target.setScaleY(nextH / originH);
				changed = true;
				break;
			}
			case 112: // position x
				// Position x takes dV as given and also pins position y to 0.
				this.target.setPositionX(dV);
				this.target.setPositionY(0);
				changed = true;
				break;
			default:
				break;
			case 1: // alpha
				this.target.setAlpha(dV);
				changed = true;
				break;
			}

			return changed;
		}

		/**
		 * Translates by the gap between the bounds center and the wanted center: a center of 100,
		 * fraction 0.5 and base width 800 give +300.
		 */
		private boolean translateX(final float fraction) {

			final float originCtr = this.target.getBounds().centerX();
			final float nextCtr   = fraction * viewState.baseWidth;

			this.target.setTranslateX(nextCtr - originCtr);

			return true;
		}

		@Override
		public final void init() {
			super.init();

			// The origin geometry is stored before the holders are bound so they see this
			// element's bounds, and refresh runs last.
			final RectF boundary = this.target.getOriginBounds();

			this.viewState.originCenterX = boundary.centerX();
			this.viewState.originCenterY = boundary.centerY();

			this.viewState.originWidth = boundary.width();
			this.viewState.originHeight = boundary.height();

			if (this.startValue != null) {
				this.startValue.holder.bindTo(this.viewState);
			}

			if (this.fromValue != null) {
				this.fromValue.bindTo(this.viewState);
			}

			if (this.toValue != null) {
				this.toValue.bindTo(this.viewState);
			}

			this.refresh();
		}


	}

}
