/*
 * Draws an animation source into a canvas through a viewport transform and tracks a status code
 * that moves the renderer from playing to finished. setSource lets the new source see the old one
 * and the transform, clears the old state, loads frame queues and animations, and either restarts
 * the AnimationController or keeps it paused. draw then renders each frame from the source's own
 * cache, through a reused soft-referenced RGB_565 bitmap that is also scaled into a second canvas,
 * or straight onto the canvas. Controller callbacks and finishIfDone advance the status and report
 * end, cancel and pause to the listener, which starts as the SceneScheduler host.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.SystemClock;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class FrameRenderer implements AnimationController.ControllerListener {
    /**
     * 0 before any source, 1 after setSource starts playback, 2 while ending, 3 when stopped, 4
     * after the final draw or while paused.
     */
    public int mStatus = 0;
    public AnimationSource source = null;
    public ViewportTransform matrices = new ViewportTransform();
    /**
     * Action queues by id, taken from the source's index map; hasMoreFrames checks key -1.
     */
    public HashMap<Integer, ActionQueue> frameMap = null;
    public AnimationController controller = new AnimationController(this);
    ArrayList<AnimationCallbacks.SizeListener> listeners = null;
    public AnimationCallbacks.AnimationListener listener = null;
    SoftReference<Bitmap> cachedBitmap = null;
    final SceneScheduler host;
    /**
     * Set when a source arrives while the controller is paused; clearSource clears it.
     */
    boolean pendingResume = false;

    /**
     * matrix maps content to view (scale, then offset), scaleMatrix holds only the scale for
     * drawing into an offscreen bitmap, translateMatrix only the offset for placing that bitmap,
     * and inverseMatrix maps view points back to content. All stay identity until fitContent or
     * setContentBounds runs.
     */
    public static final class ViewportTransform implements Transformer {
        protected float scale = 1.0f;
        protected float offsetX = 0.0f;
        protected float offsetY = 0.0f;
        protected float scaledWidth = 1.0f;
        protected float scaledHeight = 1.0f;
        protected RectF bounds = new RectF();
        protected Matrix matrix = new Matrix();
        protected Matrix scaleMatrix = new Matrix();
        protected Matrix inverseMatrix = new Matrix();
        protected Matrix translateMatrix = new Matrix();
        protected Matrix fitMatrix = new Matrix();
        private float viewWidth = 1.0f;
        private float viewHeight = 1.0f;
        private float contentWidth = 1.0f;
        private float contentHeight = 1.0f;

        private ViewportTransform() {}

        @Override
        public final Matrix getMatrix() {
            return this.matrix;
        }

        public final void clipToBounds(Canvas canvas) {
            canvas.clipRect(this.offsetX, this.offsetY, this.offsetX + this.scaledWidth, this.offsetY + this.scaledHeight, Region.Op.INTERSECT);
        }

        /**
         * Sized to the rounded scaled content, so drawing with scaleMatrix fills the bitmap
         * without the view offset.
         */
        Bitmap newBitmap(Bitmap.Config config) {
            return BitmapCache.createBitmap(Math.round(this.scaledWidth), Math.round(this.scaledHeight), config);
        }

        @Override
        public final Bitmap renderBitmap(AnimationSource animationSource, Bitmap.Config config) {
            if (animationSource == null) {
                return null;
            }
            Bitmap bitmap = newBitmap(config);
            if (bitmap == null) {
                return null;
            }
            // scaleMatrix is used rather than matrix because the bitmap has no view offset.
            animationSource.draw(new Canvas(bitmap), this.scaleMatrix);
            return bitmap;
        }

        @Override
        public final void inverseMapPoints(float x, float y, float[] point) {
            // point must hold at least two entries; the mapped point overwrites them.
            point[0] = x;
            point[1] = y;
            this.inverseMatrix.mapPoints(point);
        }

        /**
         * Stretches the content to fill the viewport exactly, so the x and y scales can differ:
         * content 100 x 50 in a 200 x 200 viewport gives scales 2 and 4.
         */
        public final void setContentBounds(float width, float height, RectF viewport) {
            float scaleX = viewport.width() / width;
            float scaleY = viewport.height() / height;
            this.offsetX = viewport.left;
            this.offsetY = viewport.top;
            this.scaledWidth = viewport.width();
            this.scaledHeight = viewport.height();
            this.bounds.set(this.offsetX, this.offsetY, this.offsetX + this.scaledWidth, this.offsetY + this.scaledHeight);
            this.translateMatrix.reset();
            this.translateMatrix.setTranslate(this.offsetX, this.offsetY);
            this.matrix.reset();
            this.matrix.setTranslate(this.offsetX, this.offsetY);
            this.matrix.preScale(scaleX, scaleY);
            this.scaleMatrix.reset();
            this.scaleMatrix.setScale(scaleX, scaleY);
            this.inverseMatrix.reset();
            // inverseMatrix is reset first because Matrix.invert leaves it untouched when the
            // matrix is not invertible, and identity is kept instead of the old inverse.
            this.matrix.invert(this.inverseMatrix);
        }

        @Override
        public final RectF getBounds() {
            return this.bounds;
        }

        @Override
        public final PointF toContentPoint(float viewX, float viewY) {
            float[] src = new float[]{viewX, viewY};
            float[] dst = new float[2];
            this.inverseMatrix.mapPoints(dst, src);
            return new PointF(dst[0], dst[1]);
        }

        @Override
        public final PointF toViewPoint(float contentX, float contentY) {
            float[] src = new float[]{contentX, contentY};
            float[] dst = new float[2];
            this.matrix.mapPoints(dst, src);
            return new PointF(dst[0], dst[1]);
        }

        /**
         * Scales the content uniformly to fit inside the view and centres it, with all sizes
         * clamped to at least 1. Example: view 1000 x 500, content 400 x 400 gives ratios 2.5 and
         * 1.25; the height ratio is smaller, so fittedWidth = ceil(400 * 1.25) = 500, scale 1.25,
         * offsetX 250 and offsetY 0.
         */
        public final void fitContent(int viewportWidth, int viewportHeight, float contentWidth, float contentHeight) {
            this.viewWidth = (float) Math.max(viewportWidth, 1);
            this.viewHeight = (float) Math.max(viewportHeight, 1);
            this.contentWidth = Math.max(contentWidth, 1.0f);
            this.contentHeight = Math.max(contentHeight, 1.0f);
            float widthRatio = this.viewWidth / this.contentWidth;
            float heightRatio = this.viewHeight / this.contentHeight;
            float fittedWidth = this.viewWidth;
            float fittedHeight = this.viewHeight;
            if (widthRatio <= heightRatio) {
                // The fitted side is rounded up to whole pixels and the scale recomputed from it,
                // so the scaled content covers exactly that pixel size.
                fittedHeight = (int) Math.ceil((double) (this.contentHeight * widthRatio));
                this.scale = fittedHeight / this.contentHeight;
            } else {
                fittedWidth = (int) Math.ceil((double) (this.contentWidth * heightRatio));
                this.scale = fittedWidth / this.contentWidth;
            }
            this.offsetX = (this.viewWidth - fittedWidth) / 2.0f;
            this.offsetY = (this.viewHeight - fittedHeight) / 2.0f;
            this.scaledWidth = fittedWidth;
            this.scaledHeight = fittedHeight;
            this.bounds.set(this.offsetX, this.offsetY, this.offsetX + this.scaledWidth, this.offsetY + this.scaledHeight);
            this.translateMatrix.reset();
            this.translateMatrix.setTranslate(this.offsetX, this.offsetY);
            this.matrix.reset();
            this.matrix.setTranslate(this.offsetX, this.offsetY);
            this.matrix.preScale(this.scale, this.scale);
            this.scaleMatrix.reset();
            this.scaleMatrix.setScale(this.scale, this.scale);
            this.inverseMatrix.reset();
            this.matrix.invert(this.inverseMatrix);
        }

        public final Matrix getTranslateMatrix() {
            return this.translateMatrix;
        }

        public final Matrix getScaleMatrix() {
            return this.scaleMatrix;
        }

        /**
         * Scales the bitmap (scaledWidth x scaledHeight) to fit the canvas and centres it;
         * dividing by scale turns a content-relative factor into a bitmap-relative one. Example:
         * content 400 x 400 at scale 1.25 into a 200 x 100 canvas gives min(0.5, 0.25) / 1.25 =
         * 0.2, a 100 x 100 image translated by 50, 0. The same fitMatrix object is returned and
         * overwritten on each call.
         */
        public final Matrix getFitMatrix(int canvasWidth, int canvasHeight) {
            float scaleFactor = Math.min(((float) canvasWidth) / this.contentWidth, ((float) canvasHeight) / this.contentHeight) / this.scale;
            this.fitMatrix.reset();
            this.fitMatrix.setScale(scaleFactor, scaleFactor);
            this.fitMatrix.postTranslate((float) Math.round(((float) canvasWidth - (this.scaledWidth * scaleFactor)) / 2.0f), (float) Math.round(((float) canvasHeight - (this.scaledHeight * scaleFactor)) / 2.0f));
            return this.fitMatrix;
        }
    }

    public FrameRenderer(SceneScheduler sceneScheduler) {
        // The host serves as the scheduler and as the default animation listener.
        this.host = sceneScheduler;
        this.listener = sceneScheduler;
    }

    private void drawContent(Canvas canvas) {
        if (this.source != null) {
            this.source.draw(canvas, this.matrices.getMatrix());
        }
    }

    private void drawFrame(Canvas canvas, Canvas secondCanvas) {
        Bitmap bitmap = null;
        // Without a second canvas no bitmap is needed, and the source draws directly with the full
        // matrix.
        if (secondCanvas == null) {
            drawContent(canvas);
            return;
        }
        if (this.source != null) {
            Bitmap frameBitmap;
            // The bitmap is held through a SoftReference and is rebuilt here when it has been
            // cleared.
            if (this.cachedBitmap == null || this.cachedBitmap.get() == null) {
                frameBitmap = this.matrices.newBitmap(Bitmap.Config.RGB_565);
                if (frameBitmap == null) {
                    frameBitmap = null;
                } else {
                    this.cachedBitmap = new SoftReference<>(frameBitmap);
                }
            } else {
                frameBitmap = this.cachedBitmap.get();
            }
            if (frameBitmap != null) {
                // The source draws at scale only; the bitmap is then placed at the view offset
                // with translateMatrix and scaled again into the second canvas.
                this.source.draw(new Canvas(frameBitmap), this.matrices.getScaleMatrix());
                bitmap = frameBitmap;
            }
        }
        boolean noBitmap = bitmap == null;
        if (!noBitmap) {
            canvas.drawBitmap(bitmap, this.matrices.getTranslateMatrix(), null);
            secondCanvas.drawBitmap(bitmap, this.matrices.getFitMatrix(secondCanvas.getWidth(), secondCanvas.getHeight()), null);
        }
        // If no bitmap could be made, only the main canvas gets drawn, directly; the second canvas
        // gets nothing this frame.
        if (noBitmap) {
            drawContent(canvas);
        }
    }

    private void releaseSource() {
        if (this.source != null) {
            this.source.releaseCache();
        }
    }

    @Override
    public final void onDisplayChanged(boolean paused) {
        // draw calls this with false after the final frame once the controller is done, so
        // onAnimationPause fires then.
        if (this.listener != null && !paused) {
            this.listener.onAnimationPause();
        }
    }

    @Override
    public final void onStatusChanged(int status) {
        // Controller status 3 puts the renderer into status 2, so the next draw releases the
        // source; the listener gets onAnimationEnd and then onAnimationCancel.
        if (status == 3) {
            this.mStatus = 2;
            notifyFinished();
            if (this.listener != null) {
                this.listener.onAnimationCancel();
            }
        }
    }

    public boolean hasFrame(int frameId) {
        return this.frameMap != null && this.frameMap.containsKey(frameId);
    }

    public final void draw(Canvas canvas, Canvas previousFrame) {
        // save and restore bound the clip so it does not reach later drawing on the same canvas.
        canvas.save();
        this.matrices.clipToBounds(canvas);
        // Statuses 1 to 3 prefer the source's own cache, drawn with the translate and fit matrices
        // like the bitmap path.
        if (this.mStatus == 1 || this.mStatus == 2 || this.mStatus == 3) {
            if (this.source != null) {
                if (this.source.hasCache()) {
                    this.source.drawForeground(canvas, this.matrices.getTranslateMatrix());
                    if (previousFrame != null) {
                        this.source.drawForeground(previousFrame, this.matrices.getFitMatrix(previousFrame.getWidth(), previousFrame.getHeight()));
                    }
                } else {
                    drawFrame(canvas, previousFrame);
                }
            }
            // Status 3 comes from onStopped, which already released the source, so it only moves
            // to 4. Status 2 also releases the source, reports a pause when the controller is
            // done, and reports the end. Either way the move to 4 makes this finishing work run on
            // one draw.
            if (this.mStatus == 3) {
                this.mStatus = 4;
            } else if (this.mStatus == 2) {
                this.mStatus = 4;
                releaseSource();
                if (this.controller.isDone()) {
                    onDisplayChanged(false);
                }
                notifyFinished();
            }
        } else {
            // Any other status, such as 0 or 4, draws without changing state.
            drawFrame(canvas, previousFrame);
        }
        canvas.restore();
    }

    void setSource(AnimationSource newSource, boolean asSingleFrame, AnimationContext context) {
        // Paused state is read before clearSource resets the controller.
        boolean paused = this.controller.isPaused();
        // updateSlide runs while the old source is still set, so the new source can see it before
        // clearSource releases it.
        newSource.updateSlide(context, this.source, this.matrices, asSingleFrame);
        clearSource();
        this.source = newSource;
        loadFrames();
        // A paused renderer stays paused: status 4 and pendingResume record it, and no delay
        // action is set.
        if (paused) {
            this.controller.setClock(SystemClock.uptimeMillis());
            this.mStatus = 4;
            this.controller.pause();
            this.pendingResume = true;
            return;
        }
        // The presenter becomes the controller's delay action, the clock restarts at the current
        // uptime, and status 1 marks playback.
        this.controller.setDelayAction(this.source.getPresenter());
        this.controller.setClock(SystemClock.uptimeMillis());
        this.mStatus = 1;
    }

    public final boolean hasFrameFor(AnimationTarget animationTarget) {
        return animationTarget == null ? false : hasFrame(animationTarget.getId());
    }

    void releaseBitmap() {
        // Dropping the reference makes drawFrame allocate a fresh bitmap next time.
        if (this.cachedBitmap != null) {
            BitmapCache.recycle(this.cachedBitmap.get());
            this.cachedBitmap = null;
        }
    }

    // True when there is no queue under key -1 or that queue has nothing left.
    boolean hasMoreFrames() {
        return this.frameMap == null || !this.frameMap.containsKey(-1) || !this.frameMap.get(-1).hasNext();
    }

    public final void loadFrames() {
        // Needs a non-null source; a null index map keeps the current frameMap, which setSource
        // has just cleared through clearSource.
        this.listeners = this.source.getAnimations();
        if (this.source.getIndexMap() != null) {
            this.frameMap = this.source.getIndexMap();
        }
    }

    public void finishIfDone() {
        if (this.controller.hasEnded()) {
            // Only status 1 moves to 2, but notifyFinished fires on every call once the controller
            // has ended.
            if (this.mStatus == 1) {
                this.mStatus = 2;
            }
            notifyFinished();
        }
    }

    public final void clearSource() {
        // The old source releases its cache before the reference to it is dropped below.
        releaseSource();
        releaseBitmap();
        this.controller.reset();
        this.frameMap = null;
        this.pendingResume = false;
        this.source = null;
    }

    @Override
    public final void onStopped() {
        // Only a playing renderer stops here; status 3 lets the next draw skip releasing the
        // source again.
        if (this.mStatus == 1) {
            this.mStatus = 3;
            releaseSource();
            notifyFinished();
        }
    }

    @Override
    public final void notifyFinished() {
        if (this.listener != null) {
            this.listener.onAnimationEnd();
        }
    }

    public final void reset() {
        clearSource();
        // Also drops both listener references, so later callbacks reach no listener.
        releaseBitmap();
        this.listeners = null;
        this.listener = null;
    }
}
