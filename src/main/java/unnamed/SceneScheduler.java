/*
 * Coordinates playback of a list of scenes and owns the FrameRenderer that draws the current one.
 * It moves between scenes by index, routes clicks and hit tests to animation targets, and passes
 * ticks and animation callbacks on to a SceneListener. Most operations act only while mState is 2;
 * attach, reset and stop manage the other states. A tick drives the renderer's controller, and a
 * tick that reports a change asks the listener to render.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.Log;

import java.lang.ref.SoftReference;

public final class SceneScheduler implements AnimationCallbacks.AnimationListener, FrameTicker.TickListener {
	// 1: initial, 2: playing, 3: stopped
	public int mState = 1;

	public SceneListener listener = null;
	public FrameRenderer controller = new FrameRenderer(this);
	private FrameTicker ticker = null;

	public SceneList sceneList = null;
	public AnimationSource currentScene = null;
	public int currentIndex = 0;
	public boolean notifyFinished = false;

	public SceneScheduler(final FrameTicker t) {
		this.ticker = t;
	}

	public void notifyIndexChange(int prev, int curr, boolean isJump) {
		if (listener != null) {
			listener.onPositionChanged(prev, curr, isJump);
		}
	}

	/**
	 * Without hardware, or with a buffer, the renderer draws directly. A hardware canvas without a
	 * buffer gets the scene rendered into a cached RGB_565 bitmap of the canvas size, then copied
	 * at the origin.
	 */
	public final void drawScene(Canvas canvas, Canvas buffer, boolean useHardware) {
		if (useHardware) {
			FrameRenderer r = controller;
			if (buffer != null) {
				r.draw(canvas, buffer);
			} else {
				int width = canvas.getWidth();
				int height = canvas.getHeight();
				Bitmap target = null;
				Canvas softCanvas = null;

				if (r.source != null) {
					// render into a cached off-screen bitmap, then copy it onto the canvas
					do {
						// The bitmap is held through a SoftReference, so it is recreated whenever
						// the reference has been cleared. If creation fails, or the reference
						// clears again before use, nothing is drawn this frame.
						if (r.cachedBitmap == null || r.cachedBitmap.get() == null) {
							target = BitmapCache.createBitmap(width, height, Bitmap.Config.RGB_565);
							if (target == null) {
								target = null;
								break;
							}
							r.cachedBitmap = new SoftReference<Bitmap>(target);
						}

						target = r.cachedBitmap.get();
						if (target != null) {
							softCanvas = new Canvas(target);
							r.draw(softCanvas, null);
							break;
						}

						target = null;
					} while (false);

				} else {
					target = null;
				}

				if (target != null) {
					canvas.drawBitmap(target, 0, 0, null);
				}
			}
		} else {
			controller.draw(canvas, buffer);
		}
	}

	public final void attach(SceneListener callback, SceneList l) {
		if (mState == 2) {
			return;
		}

		this.listener = callback;
		this.currentIndex = 0;
		this.sceneList = l;

		return;
	}

	public void showScene(AnimationContext crossover, boolean forward) {
		// Reads the slide at currentIndex, so callers must set the index first.
		AnimationSource target = this.sceneList.getSlide(currentIndex);

		if (forward) {
			controller.setSource(target, false, crossover);
		} else {
			FrameRenderer r = this.controller;

			// Going backward passes true to setSource only when a source was already showing.
			if (r.source == null) {
				r.setSource(target, false, crossover);
			} else {

				r.setSource(target, true, crossover);
			}
		}

		// The old scene is released only after the renderer has switched to the new one.
		if (currentScene != null) {
			currentScene.release();
			currentScene = null;
		}

		currentScene = target;
	}

	public final boolean moveIndex(boolean forward, AnimationContext crossover, boolean isJump) {
		boolean finished = false;
		if (mState != 2) {
			return finished;
		}
						
		SceneList sceneList = this.sceneList;
		final int cachedCount = sceneList.getCount();

		// -1 stands for past the end, so stepping backward from it shows the last scene: with a
		// count of 5 it moves to index 4.
		if (this.currentIndex == -1) {
			this.currentIndex = cachedCount;
		}

		final int prevIndex = this.currentIndex;

		if (forward) { //Forward
			this.currentIndex++;

			if (this.currentIndex < cachedCount) {
				//Prepare next slide
				sceneList.prepareSlide(this.currentIndex);
				notifyIndexChange(prevIndex, currentIndex, isJump);
				showScene(crossover, true);
			} else {
				// Running off the end resets the renderer status, restores the index and reports
				// finished without any position-change notice.
				controller.mStatus = 0;
				this.currentIndex--;
				finished = true;						
			}
		} else { //Backward
			--this.currentIndex;
			if (this.currentIndex >= 0 && this.currentIndex < cachedCount) {
				//Prepare previous slide
				sceneList.prepareSlide(this.currentIndex);
				notifyIndexChange(prevIndex, currentIndex, isJump);
				showScene(crossover, false);
			} else {
				++this.currentIndex;
				finished = true;						
			}
		}

		//Keep index in range
		if (this.currentIndex >= cachedCount) {
			// Needed when -1 was turned into the count and the move overflowed: with a count of 5
			// the index goes to 6, back to 5, then is clamped to 4.
			this.currentIndex = cachedCount -1;
		}

		if (listener != null) {
			// Reported only when the index actually changed, so a failed move from an ordinary
			// index stays silent.
			if (prevIndex != currentIndex) {
				listener.onIndexChanged(this.currentIndex, finished, isJump);
			}
		}
		return finished;
	}

	public final boolean handleClick(AnimationTarget target) {
		boolean consumed = false;

		if (mState != 2) {
			return consumed;
		}

		FrameRenderer r = this.controller;

		// Any target with a frame is consumed, even when the scene has finished and only
		// finishIfDone runs.
		if (target == null || !r.hasFrameFor(target)) {
			return consumed;
		}

		consumed = true;

		if (r.mStatus == 2) { //Scene is finished
			r.finishIfDone();
			return consumed;
		}

		target.onClick();

		if (r.hasFrameFor(target)) {
			ActionQueue frame = r.frameMap.get(target.getId());

			if (!frame.hasNext()) { //Last frame, return to startup
				frame.reset();
			}

			// Each click enqueues one action from the target's queue, so repeated clicks cycle
			// through it.
			if (frame.hasNext()) {				
				r.controller.enqueue(frame.nextAction());
			}
		}

		return consumed;
	}

	@Override
	public final void onAnimationPause() {
		if (listener != null) {
			listener.onSceneReady();
		}
	}

	public final AnimationTarget hitTest(float x, float y) {
		AnimationTarget hit = null;

		FrameRenderer r = controller;

		// Nothing is hit when the scene has finished, no source is set or the point lies outside
		// the viewport.
		if (r.mStatus == 2 ||
			r.source == null ||
			!r.matrices.getBounds().contains(x, y)) {

			return hit;
		}

		PointF pt = r.matrices.toContentPoint(x, y);

		// Searches children, then items, then layers, each from the highest index down, so later
		// entries win over earlier ones.
		for (int i = r.source.getMode() - 1; i >= 0; --i) {
			AnimationTarget e = r.source.getChild(i);
			if (e.containsPoint(pt.x, pt.y)) {
				hit = e;
				break;
			}
		}

		if (hit == null) {
			for (int i = r.source.getMaxCount() - 1; i >= 0; --i) {
				AnimationTarget e = r.source.getItem(i);
				if (e.containsPoint(pt.x, pt.y)) {
					hit = e;
					break;
				}
			}
		}

		if (hit == null) {
			for (int i = r.source.getMinCount() - 1; i >= 0; --i) {
				AnimationTarget e = r.source.getLayer(i);
				if (e.containsPoint(pt.x, pt.y)) {
					hit = e;
					break;
				}
			}
		}

		return hit;
	}

	public void startTicker() {
		if (this.ticker != null) {
			this.ticker.setInterval(40);
			this.ticker.setListener(this);
			this.ticker.start();
		}
	}

	public final void relayout() {
		sceneList.relayout();

		FrameRenderer r = controller;

		// Requires listener and sceneList to be set, since both are dereferenced.
		int sceneWidth = listener.getWidth();
		int sceneHeight = listener.getHeight();

		float baseWidth = sceneList.getWidth();
		float baseHeight = sceneList.getHeight();

		Log.d("SceneScheduler", String.format("screen:(%d, %d), "
			+" scene:(%f, %f)", sceneWidth, sceneHeight, baseWidth, baseHeight));

		// Fits the viewport from screen pixels to the scene's base size, tells each size listener,
		// then requests a render through onAnimationEnd.
		r.releaseBitmap();
		r.matrices.fitContent(sceneWidth, sceneHeight, baseWidth, baseHeight);

		if (r.listeners != null) {
			for (AnimationCallbacks.SizeListener l : r.listeners) {
				l.onSizeChanged(baseWidth, baseHeight);
			}
		}

		onAnimationEnd();
	}

	@Override
	public final void onAnimationCancel() {
		if (listener != null) {
			// Reports the current page first, then calls onFinished only when notifyFinished is
			// set.
			listener.onPageReached(this.currentIndex);
		}

		if (this.notifyFinished && listener != null) {
			listener.onFinished();
		}
	}

	@Override
	public final void onAnimationEnd() {
		if (listener != null) {
			listener.onRender();
		}
	}

	public final Transformer getViewport() {
		return controller.matrices;
	}

	public final void clearScene() {
		controller.clearSource();

		// The index and current scene are reset only when a scene list is attached.
		if (this.sceneList != null) {
			this.currentIndex = 0;

			if (this.currentScene != null) {
				this.currentScene.release();
				this.currentScene = null;
			}
		}
	}

	public final boolean hasNextStep() {
		if (mState != 2) {
			return false;
		}

		FrameRenderer r = this.controller;
		
		return r.hasMoreFrames() && r.controller.isReady();
	}

	public final boolean advanceStep() {
		if (mState != 2) {
			// Outside playback, advancing reports finished.
			return true;
		}

		boolean isFinished = false;
		FrameRenderer r = this.controller;

		if (!r.hasMoreFrames()) {
			if (r.mStatus == 2) { //Scene is finished
				r.finishIfDone();
				return false;
			}

			// With no frames left, the controller is disabled and the next action from the queue
			// stored under id -1 is enqueued.
			r.controller.setEnabled(false);
			r.controller.enqueue(r.frameMap.get(-1).nextAction());
		} else {
			boolean forward = r.controller.isForward();
			boolean enable = true;

			// Flips the direction. When setForward returns true and the controller is not at a
			// boundary, playback moves to the next scene, and that move's result becomes the
			// return value.
			if (r.controller.setForward(!forward)) {
				if (!r.controller.isAtBoundary()) {
					isFinished = r.host.moveIndex(true, null, false);
				}
			} else if (!forward) {
				// When the flip is refused while going backward, finishIfDone runs and the
				// controller is not re-enabled.
				r.finishIfDone();
				enable = false;
			}

			if (enable) {
				r.controller.setEnabled(true);
			}
		}

		return isFinished;
	}

	public final boolean isPlaying() {
		return mState == 2;
	}

	@Override
	public final void onTick(final long tickTime) {

		if (mState == 2) {
			if (this.controller.controller.tick(tickTime)) {
				this.onAnimationEnd();
			}
		}

	}

	public final void pause() {
		if (mState == 2) {
			this.controller.controller.pause();
		}
	}

	public final void reset() {
		this.controller.mStatus = 0;
		// stop runs while sceneList is still set, so the list is finished before it is dropped;
		// mState returns to 1 only afterward.
		this.stop();
		this.sceneList = null;
		
		this.controller.reset();
		this.mState = 1;
		this.currentIndex = 0;
		
		if (this.currentScene != null) {
			this.currentScene.release();
			this.currentScene = null;
		}
	}

	public final void resume() {
		if (mState == 2) {
			FrameRenderer r = this.controller;
			r.controller.resume();

			// After resuming, a forward scene with a pending resume whose presenter refuses
			// canResume gets onDisplayChanged(false).
			if (r.pendingResume && r.controller.isForward() && r.source != null) {
				final DelayAction delay = r.source.getPresenter();
				if (delay != null && !delay.canResume(r.controller)) {
					r.onDisplayChanged(false);
				}
			}			
		}
	}

	public final void stop() {
		// The scene list is finished in any state, but the ticker stops and mState becomes 3 only
		// when leaving playback.
		if (sceneList != null) {
			sceneList.finish();
		}

		if (mState == 2) {
			if (this.ticker != null) {
				this.ticker.stop();
			}
			this.mState = 3;
		}
	}

	public interface SceneListener {
		public void onFinished();
		public void onPageReached(int pageIndex);
		public void onPositionChanged(int previous, int now, boolean isJump);
		public void onIndexChanged(int currentIndex, boolean isOverflow, boolean isJump);
		public void onSceneReady();
		public void onRender();
		public int getWidth();
		public int getHeight();
	}
}
