/*
 * Previews a slide transition inside a software-layer view. startPreview wraps a show and builder
 * in a PresentationSlides session and attaches it to a SceneScheduler. goToPage loads the renderer
 * with the previous and requested slides and starts the ticker. Each onRender callback invalidates
 * the view so onDraw can pull the next frame from the scheduler. The registered listener is told
 * when the scheduler reports onFinished, or when the orientation changes before the transition is
 * done. stopPreview clears the loaded slide and resets the scheduler, so a later startPreview can
 * attach a fresh session.
 */
package cn.norvavio.show.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FrameRenderer;
import unnamed.FrameTicker;
import unnamed.SlideShow;
import unnamed.PresentationSlides;
import unnamed.AnimationSource;
import unnamed.SceneScheduler;
import unnamed.DelayAction;
import unnamed.SlideBuilder;

public class PreviewTransView extends View implements SceneScheduler.SceneListener {
	public interface TransPreviewListener {
		void onPreviewChanged();
	}

	private TransPreviewListener transListener;
	private int mOrientation;
	private RectF drawArea;
	private boolean started = false;
	/**
	 * One scheduler, driven by its own FrameTicker, serves every preview. Its renderer is reached
	 * through player.controller.
	 */
	private SceneScheduler player = new SceneScheduler(new FrameTicker());
	private PresentationSlides previewSession = null;

	public PreviewTransView(Context context) {
		this(context, null, 0);
	}

	public PreviewTransView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreviewTransView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		setLongClickable(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setLayerType exists only from API 11, so the call is guarded.
			super.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The starting orientation is kept so onConfigurationChanged can tell a rotation from
		// other configuration changes.
		this.mOrientation = getResources().getConfiguration().orientation;
	}

	private void drawTrans(Canvas canvas, boolean useHardware) {
		// Before startPreview or after stopPreview the view draws nothing.
		if (this.started) {
			this.player.drawScene(canvas, null, useHardware);
		}
	}

	@Override
	public final void onIndexChanged(int currentIndex, boolean isOverflow, boolean isJump) {
	}

	@Override
	public final void onRender() {
		// The scheduler calls this for each frame, and invalidating schedules onDraw, which draws
		// that frame.
		invalidate();
	}

	public void setDrawArea(RectF drawArea) {
		this.drawArea = drawArea;
	}

	public void setTransPreviewListener(TransPreviewListener listener) {
		this.transListener = listener;
	}

	@Override
	public final void onSceneReady() {
	}

	@Override
	public final void onPositionChanged(int previous, int now, boolean isJump) {
	}

	@Override
	public final void onPageReached(int pageIndex) {
	}

	@Override
	public final void onFinished() {
		if (transListener != null) {
			transListener.onPreviewChanged();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.mOrientation != newConfig.orientation) {
			// A rotation in the middle of a transition is reported as finished, so the listener
			// can react. The new orientation is recorded either way.
			boolean transitionDone = this.player.controller.controller.isDone();
			if (!transitionDone) {
				onFinished();
			}
			this.mOrientation = newConfig.orientation;
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		// Canvas.isHardwareAccelerated only exists from API 11, and the version check
		// short-circuits before it on older systems.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canvas.isHardwareAccelerated()) {
			this.drawTrans(canvas, true);
		} else {
			this.drawTrans(canvas, false);
		}
	}

	public final boolean goToPage(int pageNumber) {
		// A page can only be requested after startPreview and while no transition is still
		// playing.
		if (!started || this.player.isPlaying()) {
			return false;
		}

		assert previewSession != null;
		SceneScheduler player = this.player;
		RectF drawArea = this.drawArea;
		// State 2 is set at the end of a successful call, and while it holds, later requests are
		// refused.
		if (player.mState == 2) {
			return false;
		}
		if (player.listener == null || player.sceneList == null) {
			return false;
		}
		player.currentIndex = pageNumber;
		// The valid range is 0 to getCount() - 1. With 5 slides, page 5 or -1 returns false.
		if (player.currentIndex < 0 || player.currentIndex >= player.sceneList.getCount()) {
			return false;
		}

		FrameRenderer presenter = player.controller;
		float width = player.sceneList.getWidth();
		float height = player.sceneList.getHeight();
		presenter.reset();
		presenter.listener = player;
		presenter.controller.resume();
		// The slide size is fitted into the area given by setDrawArea, so that area should be set
		// before requesting a page.
		presenter.matrices.setContentBounds(width, height, drawArea);
		player.notifyFinished = true;

		// the transition runs from the previous slide (if any) into the requested one
		AnimationSource previousSlide;
		// Page 0 has no predecessor, so its transition starts from nothing.
		if (pageNumber == 0) {
			previousSlide = null;
		} else {
			previousSlide = player.sceneList.getSlide(pageNumber - 1);
		}
		player.currentIndex = pageNumber;
		AnimationSource currentSlide = player.sceneList.getSlide(player.currentIndex);
		FrameRenderer activePresenter = player.controller;
		if (previousSlide != null) {
			// The previous slide is updated on its own first, and the current slide is then
			// updated against it so the transition has both ends.
			previousSlide.updateSlide(null, null, activePresenter.matrices, false);
		}
		currentSlide.updateSlide(null, previousSlide, activePresenter.matrices, false);
		// The previous slide is briefly made the source so clearSource releases it, and then the
		// requested slide becomes the source and its frames are loaded.
		activePresenter.source = previousSlide;
		activePresenter.clearSource();
		activePresenter.source = currentSlide;
		activePresenter.loadFrames();
		DelayAction delayAction = activePresenter.source.getPresenter();
		activePresenter.controller.setDelayAction(delayAction);
		// The transition clock starts from uptimeMillis, which is monotonic and ignores wall-clock
		// changes.
		activePresenter.controller.setClock(SystemClock.uptimeMillis());
		activePresenter.mStatus = 1;
		player.startTicker();
		player.mState = 2;
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Layout is only recomputed while a transition is playing.
		if (player.isPlaying()) {
			player.relayout();
		}
	}

	public final void startPreview(SlideShow doc, SlideBuilder proxy) {
		assert doc != null;

		// Repeated calls are ignored until stopPreview clears the started flag.
		if (!started) {
			started = true;
			previewSession = new PresentationSlides(doc, proxy);
			player.attach(this, this.previewSession);
		}
	}

	public final void skipTrans() {
		player.controller.finishIfDone();
	}

	public final void stopPreview() {
		if (started) {
			// The loaded slide is cleared before the scheduler is reset.
			player.controller.clearSource();
			started = false;
			previewSession = null;
			player.reset();
		}
	}
}
