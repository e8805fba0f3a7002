package unnamed;

import android.graphics.Rect;

import cn.norvavio.core.runtime.Platform;

import java.util.ArrayList;

/**
 * Drives pinch and animated zoom. The zoom value lives in host.layoutSettings; this class clamps
 * it, keeps the pivot point fixed on screen and notifies listeners.
 */
public final class ZoomController implements GestureListener, ScaleDetector.OnScaleListener {
    private static final String TAG = null;
    private float minZoom;
    private float fitZoom;
    private float pivotX;
    private float pivotY;
    private PinchHint pinchHint;
    private float startZoom;
    private float targetZoom;
    private float focusX;
    private float focusY;
    private boolean animating;
    private boolean animationPending;
    private float pendingScrollFraction = 0.0f;
    private float scrollFractionX = 0.0f;
    private float scrollFractionY = 0.0f;
    private ScratchRect tempRect = new ScratchRect();
    private ArrayList<ZoomListener> mListeners = new ArrayList<ZoomListener>();
    private EditorContext2 host;
    private float[] scaleArgs = new float[] { 0.0F, 0.0F, 0.0F };
    /**
     * One animation tick, reposted every 10 ms. Each tick covers 15% of the remaining gap, so
     * going from 1.0 toward 2.0 the first tick lands on 1.15. Once a step would be under
     * getEpsilon(), the rest is applied in one jump and the gesture is finished.
     */
    private Runnable zoomRunnable = new Runnable() {

        @Override
        public final void run()
        {
            // Cleared before finishGesture runs, so its cancel does not try to remove this running
            // tick.
            animationPending = false;
            float f1 = (targetZoom - getZoom()) * 0.15F;
            if (Math.abs(f1) < getEpsilon())
            {
                animating = false;
                host.layers.zoomLayer.setAnimating(animating);
                animateZoomTo(targetZoom, focusX, focusY);
                finishGesture();
                return;
            } else
            {
                float f = f1 + getZoom();
                zoomTo(f, focusX, focusY);
                host.postDelayed(zoomRunnable, 10L);
                // Set after posting so cancelPendingAnimation can remove the next tick.
                animationPending = true;
                return;
            }
        }
    };

    public ZoomController(EditorContext2 editorcontext2)
    {
        host = editorcontext2;
    }

    /**
     * Zooms about the view point (f1, f2). Returns false, changing nothing, when the clamped
     * target is within 0.001 of the current zoom.
     */
    private boolean animateZoomTo(float f, float f1, float f2)
    {
        float f3 = getZoom();
        f = clampZoom(f);
        if (Math.abs(f3 - f) < 0.001F)
        {
            return false;
        } else
        {
            pivotX = f1;
            pivotY = f2;
            applyZoom(f, true, false);
            host.editorView.invalidate();
            return true;
        }
    }

    /**
     * flag turns on the page-layout scroll tracker move and onViewChanged. flag1 is passed to
     * layoutSettings.setZoom.
     */
    private void applyZoom(float f, boolean flag, boolean flag1)
    {
        f = clampZoom(f);
        float f1 = getZoom();
        if (Math.abs(f1 - f) < 0.001F)
        {
            return;
        }
        applyZoomToHost(f, flag1);
        int i = host.editorView.getScrollX();
        int j = host.editorView.getScrollY();
        // Keeps the content point under the pivot fixed. With ratio 2, scrollX 100 and pivotX 50,
        // content x 150 moves to 300, so the new scrollX is 50 + 200 = 250.
        f1 = f / f1;
        int k = Math.round(pivotX * (f1 - 1.0F) + f1 * i);
        int l = Math.round(pivotY * (f1 - 1.0F) + f1 * j);
        notifyZoomChanged(k, l, f, false);
        if (flag)
        {
            if (LayoutModes.isPageLayout(host.layoutSettings.getLayoutMode()))
            {
                host.viewController.getScrollTracker().moveTo(k, l);
            }
            host.onViewChanged();
        }
        // The scroll and the pivot reset happen only on the main thread; elsewhere the pivot is
        // kept.
        if (BackgroundExecutor.isMainThread())
        {
            host.editorView.scrollTo(k, l);
            pivotX = 0.0F;
            pivotY = 0.0F;
        }
        int size = mListeners.size();
        for (i = 0; i < size; i++)
        {
            mListeners.get(i).onZoomChanged(f);
        }

    }

    /**
     * With no document layout, the rect keeps whatever bounds it last held.
     */
    private ScratchRect fillTempRect()
    {
        DocumentModel documentmodel = host.documentLayout;
        if (documentmodel != null)
        {
            documentmodel.getBounds(tempRect);
        }
        return tempRect;
    }

    public static float getEpsilon()
    {
        return 0.005F;
    }

    /**
     * Recomputes minZoom from the current page without touching fitZoom. Does nothing when there
     * is no valid page.
     */
    private void captureFocusRect()
    {
        PageRef pageref = host.documentLayout.getCurrentPage();
        if (pageref == null || !pageref.isValid())
        {
            return;
        } else
        {
            ScratchRect scratchrect = ScratchRect.obtain();
            scratchrect.set(pageref.bounds);
            updateFitScale(host.layoutSettings.getLayoutMode(), scratchrect, false);
            scratchrect.recycle();
            return;
        }
    }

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

    private boolean prepareGesture()
    {
        // Must run first: startZoom is only a valid baseline once no tick is still moving the
        // zoom.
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
        // The pinch hint is applied and dropped only if the zoom moved; otherwise the view is just
        // redrawn.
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

    private void notifyZoomChanged(float f, float f1, float f2, boolean flag)
    {
        scaleArgs[0] = f;
        scaleArgs[1] = f1;
        scaleArgs[2] = f2;
        Analytics2.send(0x60004, scaleArgs, null);
    }

    private void zoomAboutCenter(float f)
    {
        Rect rect = host.editorView.getViewport().visibleRect;
        int i = rect.width();
        int j = rect.height();
        pivotX = i * 0.5F;
        pivotY = j * 0.5F;
        zoomInternal(f, true);
    }

    private void applyZoomToHost(float f, boolean flag)
    {
        host.layoutSettings.setZoom(f, flag);
    }

    public final void animateZoomAt(float f, float f1, float f2)
    {
        float f3 = getZoom();
        float f4 = clampZoom(f);
        if (Math.abs(f4 - f3) < getEpsilon())
        {
            return;
        }
        host.editorView.getEditorScroller().beginZoomCheck();
        prepareGesture();
        // Set after prepareGesture, which clears animating while cancelling an earlier animation.
        animating = true;
        targetZoom = f4;
        focusX = f1;
        focusY = f2;
        // When zooming out, the zoom layer previews the viewport rect the target zoom will show,
        // offset so the focus point stays in place.
        if (targetZoom < startZoom)
        {
            int i = host.editorView.getScrollX();
            int j = host.editorView.getScrollY();
            float f5 = focusX + i;
            float f6 = focusY + j;
            float f7 = host.viewController.getZoom();
            float f8 = targetZoom / f7;
            Rect rect = host.editorView.getViewport().visibleRect;
            int k = rect.width();
            int l = rect.height();
            Rect rect1 = new Rect(0, 0, k, l);
            rect1.offset((int)(f5 * f8 - (f5 - i)), (int)(f8 * f6 - (f6 - j)));
            host.layers.zoomLayer.setAnimating(animating);
            host.layers.zoomLayer.showPreview(rect1, targetZoom);
        }
        host.post(zoomRunnable);
        animationPending = true;
    }

    public final void addListener(ZoomListener zoomlistener)
    {
        if (zoomlistener != null)
        {
            mListeners.add(zoomlistener);
        }
    }

    @Override
    public final boolean onScale(ScaleDetector scaledetector)
    {
        if (host.viewController.getEditMode().isLocked())
        {
            return true;
        }
        float f1 = getZoom();
        // Proposed zoom, rounded to two decimals.
        float f = (float)(Math.round(scaledetector.getScaleFactor() * f1 * 100F) / 100D);
        float f4 = scaledetector.focusX;
        float f5 = scaledetector.focusY;
        float f2;
        // One event may change the zoom by at most +25% or -20%: at 1.0, a factor of 1.6 gives
        // 1.25.
        if (f > f1)
        {
            f2 = Math.min(f, f1 * 1.25F);
        } else
        {
            f2 = Math.max(f, f1 * 0.8F);
        }
        // The tracker gets the clamped value even when the change is too small to apply.
        host.viewController.getZoomTracker().update(clampZoom(f2));
        if (Math.abs(f2 - f1) < getEpsilon())
        {
            return false;
        }
        if (DeviceUtil2.isZoomEventEnabled(host.editorView.getContext()))
        {
            Analytics2.send(0x30018, null, null);
        }
        return animateZoomTo(f2, f4, f5);
    }

    public final void removeListener(ZoomListener zoomlistener)
    {
        mListeners.remove(zoomlistener);
    }

    @Override
    public final boolean onScaleBegin(ScaleDetector scaledetector)
    {
        if (host.viewController.getEditMode().isLocked())
        {
            return true;
        }
        Analytics2.send(0x20023, "writer_spread&pinch", null);
        // Remembers the page under the focus point, so the hint callback can scroll that page back
        // to the finger's y.
        if (LayoutModes.isScrollLayout(host.layoutSettings.getLayoutMode()))
        {
            float f = scaledetector.focusX;
            final float gestureY = scaledetector.focusY;
            HitResult hitresult = host.hitTester.hitTest(f + host.editorView.getScrollX(), host.editorView.getScrollY() + gestureY);
            if (hitresult != null)
            {
                final int pageIndex = hitresult.pageIndex;
                pinchHint = new PinchHint(host.selection.getDocument(), pageIndex, 4, new PinchHint.Callback() {

                    @Override
                    public final void onHintAction()
                    {
                        if (host != null)
                        {
                            HandleInfo handleinfo = host.documentLayout.findPage(host.selection.getActiveDocument(), pageIndex);
                            if (handleinfo != null)
                            {
                                host.editorView.scrollTo(0, (int)(handleinfo.getY() - gestureY));
                            }
                        }
                    }
                });
            }
        }
        return prepareGesture();
    }

    public final void snapToFit()
    {
        captureFocusRect();
        float f = getZoom();
        float f1 = clampZoom(f);
        if (f1 != f)
        {
            zoomInternal(f1, true);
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
     * Stores the zoom as the ratio of the document's pixel width to the available width, plus the
     * scroll position in units divided by zoom. A zoom of 0 clears the pending state.
     */
    public final void captureScrollFraction()
    {
        float f = getZoom();
        if (f == 0.0F)
        {
            pendingScrollFraction = 0.0F;
            return;
        }
        ScratchRect scratchrect = fillTempRect();
        int i = PageMetrics.getAvailableWidth(host, false);
        pendingScrollFraction = (f * Units.unitsToPixels(scratchrect.width())) / i;
        f = getZoom();
        if (f != 0.0F)
        {
            scrollFractionX = Units.pixelsToUnits(host.editorView.getScrollX()) / f;
            scrollFractionY = Units.pixelsToUnitsVertical(host.editorView.getScrollY() + host.editorView.getViewport().offsetY) / f;
        }
    }

    /**
     * Rebuilds the zoom from the stored ratio: ratio 0.8, available width 1500 and a document 800
     * px wide give 1.5. The ratio is cleared even when the document width is not positive.
     */
    public final void restoreScrollFraction()
    {
        if (pendingScrollFraction != 0.0F)
        {
            ScratchRect scratchrect = fillTempRect();
            if (scratchrect.width() > 0.0F)
            {
                float f = (PageMetrics.getAvailableWidth(host, true) * pendingScrollFraction) / Units.unitsToPixels(scratchrect.width());
                captureFocusRect();
                applyZoom(f, true, false);
                f = host.viewController.getZoom();
                int i = (int)(Units.unitsToPixels(scrollFractionX) * f);
                int j = (int)(f * Units.unitsToPixels(scrollFractionY));
                host.editorView.scrollTo(i, j - host.editorView.getViewport().offsetY);
            }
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

    public final void zoomTo(float f)
    {
        zoomInternal(f, true);
    }

    public final boolean zoomTo(float f, float f1, float f2)
    {
        if (Math.abs(f - getZoom()) < getEpsilon())
        {
            return false;
        } else
        {
            return animateZoomTo(f, f1, f2);
        }
    }

    /**
     * A minZoom of 0 means the range is not known yet, and any value passes. Otherwise the range
     * is [minZoom, 5 * minZoom].
     */
    public final float clampZoom(float f)
    {
        if (minZoom == 0.0F)
        {
            return f;
        }
        if (f < minZoom)
        {
            return minZoom;
        }
        if (f > minZoom * 5F)
        {
            return 5F * minZoom;
        } else
        {
            return f;
        }
    }

    /**
     * Applies zoom and scroll directly, with no clamp or epsilon check, and always notifies
     * listeners.
     */
    public final void scrollAndZoom(int i, int j, float f)
    {
        getZoom();
        host.viewController.getZoomTracker().update(f);
        applyZoomToHost(f, false);
        notifyZoomChanged(i, j, f, false);
        host.viewController.getScrollTracker().moveTo(i, j);
        host.onViewChanged();
        host.editorView.scrollTo(i, j);
        int k = 0;
        int l = mListeners.size();
        while (k < l) 
        {
            mListeners.get(k).onZoomChanged(f);
            k++;
        }
    }

    /**
     * In page layout, minZoom makes the page fill the available width, and fitZoom is set only
     * when flag is true. A non-positive available width leaves both unchanged.
     */
    public final void updateFitScale(int i, ScratchRect scratchrect, boolean flag)
    {
        if (!LayoutModes.isPageLayout(i))
        {
            minZoom = ActivityUtils.getDefaultZoom(host.getActivity());
            if (host.layers.zoomLayer.getFixedWidth() > 0.0F)
            {
                scratchrect.right = scratchrect.left + host.layers.zoomLayer.getFixedWidth();
            }
            return;
        }
        i = PageMetrics.getAvailableWidth(host, true);
        if (i > 0)
        {
            minZoom = Units.pixelsToUnits(i) / scratchrect.width();
            if (flag)
            {
                fitZoom = minZoom;
                if (host.layoutSettings.isFitToView())
                {
                    fitZoom = Units.pixelsToUnits(host.editorView.getMeasuredWidth()) / scratchrect.width();
                    return;
                }
            }
        }
    }

    public final void zoomInternal(float f, boolean flag)
    {
        applyZoom(f, true, true ^ host.renderOptions.deferred);
    }

    public final void setZoom(float f, boolean flag)
    {
        float f1 = getZoom();
        applyZoomToHost(f, false);
        f = getZoom();
        // Compared after the host stores the value, so listeners hear only about a real change.
        if (f1 != f)
        {
            int j = mListeners.size();
            for (int i = 0; i < j; i++)
            {
                mListeners.get(i).onZoomChanged(f);
            }

        }
    }

    /**
     * Otherwise zooms so the current section's text width plus 24 dp on each side fills the
     * content width. A density of 2 gives 48 px of padding per side.
     */
    public final void zoomToFit(boolean flag)
    {
        if (flag)
        {
            zoomAboutCenter(minZoom);
            return;
        }
        float f = 24F * Platform.getDisplayMetrics().density;
        ScratchRect scratchrect = fillTempRect();
        MarginInfo margininfo = host.sections.getSectionAt(host.selection.getStart());
        ViewSize viewsize = new ViewSize(scratchrect.width(), scratchrect.height());
        float f3 = margininfo.getMarginLeft();
        viewsize.width = viewsize.width - (margininfo.getMarginRight() + f3);
        float f1 = Units.unitsToPixels(viewsize.width) + 2.0F * f;
        float f2 = host.editorView.getViewport().contentRect.width() / f1;
        zoomAboutCenter(f2);
        int i = (int)((Units.unitsToPixels(f3) - f) * f2);
        host.editorView.setHorizontalOffset(i);
    }

    public interface ZoomListener
    {
        void onGestureStart();

        void onGestureEnd();

        void onZoomChanged(float zoom);
    }
}
