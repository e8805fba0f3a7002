/*
 * Drives the editor's zoom level, which is stored in host.layoutSettings, from pinch gestures,
 * animated zoom requests and fit requests. Pinch callbacks and the animation runnable both go
 * through animateZoomTo and applyZoom. These clamp the zoom, rescale the scroll offset around a
 * pivot point, and notify the registered ZoomListeners. prepareGesture records the starting zoom
 * that finishGesture compares against, so a gesture or animation starts with the first call and
 * ends with the second. minZoom and fitZoom are set by updateFitScale. captureScrollFraction and
 * restoreScrollFraction keep the view position across a change in available width.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.core.runtime.Platform;

import java.util.ArrayList;

public final class ZoomController implements GestureListener, ScaleDetector.OnScaleListener {
    private static final String TAG = null;
    /**
     * Lower zoom bound; the upper bound is five times this value. While it is zero, clampZoom
     * passes values through unchanged.
     */
    private float minZoom;
    private float fitZoom;
    /**
     * View-relative point that applyZoom keeps fixed on screen. It is reset to 0 once the scroll
     * has been applied on the main thread.
     */
    private float pivotX;
    private float pivotY;
    /**
     * Built at pinch start in scroll layout, and handed to layoutSettings when a gesture ends with
     * a changed zoom.
     */
    private PinchHint pinchHint;
    /**
     * Zoom at gesture start; finishGesture compares against it to decide whether rendering must
     * finish a zoom.
     */
    private float startZoom;
    private float targetZoom;
    private float focusX;
    private float focusY;
    /**
     * animating marks a running zoom animation; animationPending marks that zoomRunnable is posted
     * and must be removed on cancel.
     */
    private boolean animating;
    private boolean animationPending;
    /**
     * Ratio of the zoomed document width to the available width; zero means there is nothing to
     * restore.
     */
    private float pendingScrollFraction = 0.0f;
    /**
     * Scroll offsets converted to document units and divided by zoom, so they can be rescaled for
     * a new zoom.
     */
    private float scrollFractionX = 0.0f;
    private float scrollFractionY = 0.0f;
    private ScratchRect tempRect = new ScratchRect();
    private ArrayList<ZoomListener> mListeners = new ArrayList<ZoomListener>();
    private EditorContext2 host;
    /**
     * Reused argument array for the analytics event sent on each zoom change.
     */
    private float[] scaleArgs = new float[] { 0.0F, 0.0F, 0.0F };
    /**
     * Each tick moves 15% of the remaining gap toward targetZoom and reposts itself after 10 ms.
     * Example: going from 1.0 toward 2.0, the first tick reaches 1.15 and the next about 1.2775.
     */
    private Runnable zoomRunnable = new Runnable() {

        @Override
        public final void run()
        {
            animationPending = false;
            float step = (targetZoom - getZoom()) * 0.15F;
            // Once the step falls below epsilon, the animation jumps straight to the target and
            // ends the gesture.
            if (Math.abs(step) < getEpsilon())
            {
                animating = false;
                host.layers.zoomLayer.setAnimating(animating);
                animateZoomTo(targetZoom, focusX, focusY);
                finishGesture();
                return;
            } else
            {
                float newZoom = step + getZoom();
                zoomTo(newZoom, focusX, focusY);
                host.postDelayed(zoomRunnable, 10L);
                // Set after posting so that cancelPendingAnimation knows there is a callback to
                // remove.
                animationPending = true;
                return;
            }
        }
    };

    public ZoomController(EditorContext2 editorContext)
    {
        host = editorContext;
    }

    /**
     * Zooms about the view point (x, y). Returns false, changing nothing, when the clamped
     * target is within 0.001 of the current zoom.
     */
    private boolean animateZoomTo(float zoom, float x, float y)
    {
        float currentZoom = getZoom();
        zoom = clampZoom(zoom);
        if (Math.abs(currentZoom - zoom) < 0.001F)
        {
            return false;
        } else
        {
            pivotX = x;
            pivotY = y;
            // Updates the view but requests no relayout.
            applyZoom(zoom, true, false);
            host.editorView.invalidate();
            return true;
        }
    }

    /**
     * updateView turns on the page-layout scroll tracker move and onViewChanged. relayout is passed to
     * layoutSettings.setZoom.
     */
    private void applyZoom(float zoom, boolean updateView, boolean relayout)
    {
        // Clamped again because callers such as restoreScrollFraction pass unclamped values.
        zoom = clampZoom(zoom);
        float f1 = getZoom();
        if (Math.abs(f1 - zoom) < 0.001F)
        {
            return;
        }
        applyZoomToHost(zoom, relayout);
        int i = host.editorView.getScrollX();
        int j = host.editorView.getScrollY();
        // r is the ratio of new zoom to old; keeping the content under the pivot fixed gives
        // newScroll = pivot*(r-1) + r*scroll. Example: zoom 1 to 2 with pivot 100 and scrollX 50
        // gives 100 + 100 = 200.
        f1 = zoom / f1;
        int newScrollX = Math.round(pivotX * (f1 - 1.0F) + f1 * i);
        int newScrollY = Math.round(pivotY * (f1 - 1.0F) + f1 * j);
        notifyZoomChanged(newScrollX, newScrollY, zoom, false);
        if (updateView)
        {
            if (LayoutModes.isPageLayout(host.layoutSettings.getLayoutMode()))
            {
                host.viewController.getScrollTracker().moveTo(newScrollX, newScrollY);
            }
            host.onViewChanged();
        }
        // Off the main thread the view is not scrolled and the pivot is kept.
        if (BackgroundExecutor.isMainThread())
        {
            host.editorView.scrollTo(newScrollX, newScrollY);
            pivotX = 0.0F;
            pivotY = 0.0F;
        }
        // Listeners get the clamped zoom after the scroll has been applied.
        int size = mListeners.size();
        for (i = 0; i < size; i++)
        {
            mListeners.get(i).onZoomChanged(zoom);
        }

    }

    /**
     * Fills the reused tempRect with the document bounds. With no document layout, it returns
     * whatever the rect last held.
     */
    private ScratchRect fillTempRect()
    {
        DocumentModel documentLayout = host.documentLayout;
        if (documentLayout != null)
        {
            documentLayout.getBounds(tempRect);
        }
        return tempRect;
    }

    /**
     * Change threshold used by gestures and animation; applyZoom itself uses a tighter 0.001.
     */
    public static float getEpsilon()
    {
        return 0.005F;
    }

    /**
     * Recomputes minZoom from the current page's bounds without touching fitZoom. Does nothing
     * when there is no valid current page.
     */
    private void captureFocusRect()
    {
        PageRef page = host.documentLayout.getCurrentPage();
        if (page == null || !page.isValid())
        {
            return;
        } else
        {
            // A pooled rect is copied from the page bounds so that updateFitScale can modify it;
            // it is recycled afterwards.
            ScratchRect rect = ScratchRect.obtain();
            rect.set(page.bounds);
            updateFitScale(host.layoutSettings.getLayoutMode(), rect, false);
            rect.recycle();
            return;
        }
    }

    /**
     * Removes any posted animation tick and clears the zoom layer's animating flag; does nothing
     * when idle.
     */
    private void cancelPendingAnimation()
    {
        if (animationPending)
        {
            host.removeCallbacks(zoomRunnable);
            animationPending = false;
        }
        if (animating)
        {
            animating = false;
            host.layers.zoomLayer.setAnimating(animating);
        }
    }

    /**
     * Always returns true, which onScaleBegin passes on to accept the gesture.
     */
    private boolean prepareGesture()
    {
        cancelPendingAnimation();
        startZoom = getZoom();
        int i = 0;
        for (int j = mListeners.size(); i < j; i++)
        {
            mListeners.get(i).onGestureStart();
        }

        return true;
    }

    private void finishGesture()
    {
        cancelPendingAnimation();
        // Only a real change finishes the renderer's zoom and applies the pinch hint; an unchanged
        // zoom just redraws.
        if (getZoom() != startZoom)
        {
            host.editorView.getRenderer().onZoomFinished();
            host.layoutSettings.applyPinchHint(pinchHint);
            pinchHint = null;
        } else
        {
            host.editorView.invalidate();
        }
        int j = mListeners.size();
        for (int i = 0; i < j; i++)
        {
            mListeners.get(i).onGestureEnd();
        }
    }

    /**
     * Packs the scroll position and zoom into scaleArgs and sends them through Analytics2.
     */
    private void notifyZoomChanged(float scrollX, float scrollY, float zoom, boolean flag)
    {
        scaleArgs[0] = scrollX;
        scaleArgs[1] = scrollY;
        scaleArgs[2] = zoom;
        Analytics2.send(0x60004, scaleArgs, null);
    }

    /**
     * Uses the centre of the visible rect as the pivot.
     */
    private void zoomAboutCenter(float zoom)
    {
        Rect rect = host.editorView.getViewport().visibleRect;
        int width = rect.width();
        int height = rect.height();
        pivotX = width * 0.5F;
        pivotY = height * 0.5F;
        zoomInternal(zoom, true);
    }

    private void applyZoomToHost(float zoom, boolean relayout)
    {
        host.layoutSettings.setZoom(zoom, relayout);
    }

    /**
     * Starts an animated zoom toward the clamped target around view point (x, y). Requests within
     * epsilon of the current zoom are ignored.
     */
    public final void animateZoomAt(float zoom, float x, float y)
    {
        float currentZoom = getZoom();
        float target = clampZoom(zoom);
        if (Math.abs(target - currentZoom) < getEpsilon())
        {
            return;
        }
        host.editorView.getEditorScroller().beginZoomCheck();
        prepareGesture();
        animating = true;
        targetZoom = target;
        focusX = x;
        focusY = y;
        // When zooming out, shows a preview in the zoom layer positioned where the visible area
        // will land at the target zoom.
        if (targetZoom < startZoom)
        {
            int scrollX = host.editorView.getScrollX();
            int scrollY = host.editorView.getScrollY();
            float focusContentX = focusX + scrollX;
            float focusContentY = focusY + scrollY;
            float viewZoom = host.viewController.getZoom();
            float ratio = targetZoom / viewZoom;
            Rect rect = host.editorView.getViewport().visibleRect;
            int width = rect.width();
            int height = rect.height();
            Rect preview = new Rect(0, 0, width, height);
            // Each offset is the focus's content position scaled by the ratio minus its view
            // position. Example: scroll 0, focus 200 and ratio 0.5 give 100 - 200 = -100.
            preview.offset((int)(focusContentX * ratio - (focusContentX - scrollX)), (int)(ratio * focusContentY - (focusContentY - scrollY)));
            host.layers.zoomLayer.setAnimating(animating);
            host.layers.zoomLayer.showPreview(preview, targetZoom);
        }
        // The first tick runs on the next post; later ticks are delayed by 10 ms.
        host.post(zoomRunnable);
        animationPending = true;
    }

    public final void addListener(ZoomListener listener)
    {
        if (listener != null)
        {
            mListeners.add(listener);
        }
    }

    @Override
    public final boolean onScale(ScaleDetector detector)
    {
        // A locked edit mode consumes the event without zooming.
        if (host.viewController.getEditMode().isLocked())
        {
            return true;
        }
        float zoom = getZoom();
        // Rounds to two decimals. Example: factor 2 at zoom 1.234 proposes 2.47, which the next
        // step caps at 1.5425.
        float proposed = (float)(Math.round(detector.getScaleFactor() * zoom * 100F) / 100D);
        float gestureX = detector.focusX;
        float gestureY = detector.focusY;
        float newZoom;
        // A single event can raise zoom by at most 25% or lower it by at most 20%.
        if (proposed > zoom)
        {
            newZoom = Math.min(proposed, zoom * 1.25F);
        } else
        {
            newZoom = Math.max(proposed, zoom * 0.8F);
        }
        // The zoom tracker gets the clamped value even when the change is then ignored.
        host.viewController.getZoomTracker().update(clampZoom(newZoom));
        // Changes below epsilon return false without zooming.
        if (Math.abs(newZoom - zoom) < getEpsilon())
        {
            return false;
        }
        if (DeviceUtil2.isZoomEventEnabled(host.editorView.getContext()))
        {
            Analytics2.send(0x30018, null, null);
        }
        return animateZoomTo(newZoom, gestureX, gestureY);
    }

    public final void removeListener(ZoomListener listener)
    {
        mListeners.remove(listener);
    }

    @Override
    public final boolean onScaleBegin(ScaleDetector detector)
    {
        if (host.viewController.getEditMode().isLocked())
        {
            return true;
        }
        Analytics2.send(0x20023, "writer_spread&pinch", null);
        // In scroll layout, finds the page under the pinch focus and prepares a PinchHint. Its
        // action scrolls so that the page's top sits at the focus's vertical view position.
        if (LayoutModes.isScrollLayout(host.layoutSettings.getLayoutMode()))
        {
            float gestureX = detector.focusX;
            final float gestureY = detector.focusY;
            HitResult hit = host.hitTester.hitTest(gestureX + host.editorView.getScrollX(), host.editorView.getScrollY() + gestureY);
            if (hit != null)
            {
                final int pageIndex = hit.pageIndex;
                pinchHint = new PinchHint(host.selection.getDocument(), pageIndex, 4, new PinchHint.Callback() {

                    @Override
                    public final void onHintAction()
                    {
                        if (host != null)
                        {
                            HandleInfo pageInfo = host.documentLayout.findPage(host.selection.getActiveDocument(), pageIndex);
                            if (pageInfo != null)
                            {
                                host.editorView.scrollTo(0, (int)(pageInfo.getY() - gestureY));
                            }
                        }
                    }
                });
            }
        }
        // Reports acceptance even when no page was hit and no hint was made.
        return prepareGesture();
    }

    /**
     * Recomputes minZoom from the current page, and zooms about the centre only if the current
     * zoom falls outside the new range.
     */
    public final void snapToFit()
    {
        captureFocusRect();
        float zoom = getZoom();
        float clamped = clampZoom(zoom);
        if (clamped != zoom)
        {
            zoomInternal(clamped, true);
        }
    }

    public final void onGestureStart()
    {
        prepareGesture();
    }

    public final void onGestureEnd()
    {
        finishGesture();
    }

    @Override
    public final void onScaleEnd()
    {
        if (host.viewController.getEditMode().isLocked())
        {
            return;
        } else
        {
            finishGesture();
            return;
        }
    }

    public final float getZoom()
    {
        return host.layoutSettings.getZoom();
    }

    public final float getMaxZoom()
    {
        // Fixed at five times minZoom, matching clampZoom.
        return minZoom * 5F;
    }

    public final float getMinZoom()
    {
        return minZoom;
    }

    public final float getFitZoom()
    {
        return fitZoom;
    }

    /**
     * Saves the zoomed document width as a fraction of the available width, plus the scroll offset
     * in document units divided by zoom, for restoreScrollFraction.
     */
    public final void captureScrollFraction()
    {
        float zoom = getZoom();
        if (zoom == 0.0F)
        {
            pendingScrollFraction = 0.0F;
            return;
        }
        ScratchRect rect = fillTempRect();
        int availableWidth = PageMetrics.getAvailableWidth(host, false);
        // Example: zoom 1.5, a document 400 px wide and 600 px available give 1.0.
        pendingScrollFraction = (zoom * Units.unitsToPixels(rect.width())) / availableWidth;
        zoom = getZoom();
        if (zoom != 0.0F)
        {
            scrollFractionX = Units.pixelsToUnits(host.editorView.getScrollX()) / zoom;
            // The viewport's offsetY is included here and subtracted again on restore.
            scrollFractionY = Units.pixelsToUnitsVertical(host.editorView.getScrollY() + host.editorView.getViewport().offsetY) / zoom;
        }
    }

    public final void restoreScrollFraction()
    {
        if (pendingScrollFraction != 0.0F)
        {
            ScratchRect rect = fillTempRect();
            if (rect.width() > 0.0F)
            {
                // Inverts the saved ratio at the new width. Example: fraction 1.0, a document 400
                // px wide and 800 px now available give zoom 2.0.
                float zoom = (PageMetrics.getAvailableWidth(host, true) * pendingScrollFraction) / Units.unitsToPixels(rect.width());
                captureFocusRect();
                applyZoom(zoom, true, false);
                zoom = host.viewController.getZoom();
                int scrollX = (int)(Units.unitsToPixels(scrollFractionX) * zoom);
                int scrollY = (int)(zoom * Units.unitsToPixels(scrollFractionY));
                host.editorView.scrollTo(scrollX, scrollY - host.editorView.getViewport().offsetY);
            }
            // Cleared even when the document has no width, so a saved fraction is used at most
            // once.
            pendingScrollFraction = 0.0F;
        }
    }

    public final boolean hasPendingScroll()
    {
        return pendingScrollFraction != 0.0F;
    }

    public final boolean isAnimating()
    {
        return animating;
    }

    public final float getTargetZoom()
    {
        return targetZoom;
    }

    public final void zoomTo(float zoom)
    {
        zoomInternal(zoom, true);
    }

    public final boolean zoomTo(float zoom, float x, float y)
    {
        // Returns false, changing nothing, when within epsilon of the current zoom.
        if (Math.abs(zoom - getZoom()) < getEpsilon())
        {
            return false;
        } else
        {
            return animateZoomTo(zoom, x, y);
        }
    }

    public final float clampZoom(float zoom)
    {
        // Until updateFitScale sets minZoom, no clamping happens. Example: a minZoom of 0.5 limits
        // zoom to 0.5 through 2.5.
        if (minZoom == 0.0F)
        {
            return zoom;
        }
        if (zoom < minZoom)
        {
            return minZoom;
        }
        if (zoom > minZoom * 5F)
        {
            return 5F * minZoom;
        } else
        {
            return zoom;
        }
    }

    /**
     * Sets zoom and scroll directly with no clamping or animation, then updates the trackers, the
     * view and the listeners.
     */
    public final void scrollAndZoom(int scrollX, int scrollY, float zoom)
    {
        getZoom();
        host.viewController.getZoomTracker().update(zoom);
        applyZoomToHost(zoom, false);
        notifyZoomChanged(scrollX, scrollY, zoom, false);
        host.viewController.getScrollTracker().moveTo(scrollX, scrollY);
        host.onViewChanged();
        host.editorView.scrollTo(scrollX, scrollY);
        int k = 0;
        int l = mListeners.size();
        while (k < l) 
        {
            mListeners.get(k).onZoomChanged(zoom);
            k++;
        }
    }

    /**
     * In page layout, minZoom makes the page fill the available width, and fitZoom is set only
     * when updateFitZoom is true. A non-positive available width leaves both unchanged.
     */
    public final void updateFitScale(int i, ScratchRect rect, boolean updateFitZoom)
    {
        if (!LayoutModes.isPageLayout(i))
        {
            // Outside page layout, minZoom is the activity default and a fixed zoom-layer width
            // replaces the rect's width; fitZoom is left alone.
            minZoom = ActivityUtils.getDefaultZoom(host.getActivity());
            if (host.layers.zoomLayer.getFixedWidth() > 0.0F)
            {
                rect.right = rect.left + host.layers.zoomLayer.getFixedWidth();
            }
            return;
        }
        i = PageMetrics.getAvailableWidth(host, true);
        if (i > 0)
        {
            // minZoom is the available width in document units divided by the page width, so the
            // page fills that width.
            minZoom = Units.pixelsToUnits(i) / rect.width();
            if (updateFitZoom)
            {
                fitZoom = minZoom;
                if (host.layoutSettings.isFitToView())
                {
                    // With fit-to-view on, fitZoom uses the view's measured width instead of the
                    // available width.
                    fitZoom = Units.pixelsToUnits(host.editorView.getMeasuredWidth()) / rect.width();
                    return;
                }
            }
        }
    }

    public final void zoomInternal(float zoom, boolean flag)
    {
        // Always updates the view; a relayout is requested only when host.renderOptions.deferred
        // is false.
        applyZoom(zoom, true, true ^ host.renderOptions.deferred);
    }

    /**
     * Sets the zoom without clamping, scrolling or analytics. Listeners fire only if the stored
     * zoom actually changed.
     */
    public final void setZoom(float zoom, boolean flag)
    {
        float oldZoom = getZoom();
        applyZoomToHost(zoom, false);
        zoom = getZoom();
        if (oldZoom != zoom)
        {
            int j = mListeners.size();
            for (int i = 0; i < j; i++)
            {
                mListeners.get(i).onZoomChanged(zoom);
            }

        }
    }

    /**
     * With flag true, zooms to minZoom about the centre. Otherwise fits the text between the
     * current section's margins, with 24 dp padding on each side, into the content width. It then
     * shifts sideways so that the left margin minus the padding lines up with the edge.
     */
    public final void zoomToFit(boolean flag)
    {
        if (flag)
        {
            zoomAboutCenter(minZoom);
            return;
        }
        float padding = 24F * Platform.getDisplayMetrics().density;
        ScratchRect rect = fillTempRect();
        MarginInfo margins = host.sections.getSectionAt(host.selection.getStart());
        ViewSize textArea = new ViewSize(rect.width(), rect.height());
        float marginLeft = margins.getMarginLeft();
        textArea.width = textArea.width - (margins.getMarginRight() + marginLeft);
        float paddedWidth = Units.unitsToPixels(textArea.width) + 2.0F * padding;
        // Example: 1080 px of content and 900 px of text plus 2 × 24 px of padding at density 1
        // give 1080 / 948 ≈ 1.14.
        float newZoom = host.editorView.getViewport().contentRect.width() / paddedWidth;
        zoomAboutCenter(newZoom);
        int offset = (int)((Units.unitsToPixels(marginLeft) - padding) * newZoom);
        host.editorView.setHorizontalOffset(offset);
    }

    /**
     * Gesture start and end around pinches and animations, and the new zoom after each applied
     * change.
     */
    public interface ZoomListener
    {
        void onGestureStart();

        void onGestureEnd();

        void onZoomChanged(float zoom);
    }
}
