/*
 * Holds the thumbnail strip used during play, turns a thumbnail click into PlayHost.jumpTo, and
 * highlights a slide through setActiveSlide. BasePlayController.startPlay configures the view
 * through the public fields, guarded by isInit, and registers this for destruction. onDestroy
 * removes the click listener before dropping its references.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

/**
 * Thumbnail view controller: Initialize and sync the thumbnail view.
 */
public final class ThumbnailController implements AutoDestroyActivity.OnDestroyListener {
    public ThumbSlideView.ItemClickListener thumbClickListener = new ThumbSlideView.ItemClickListener() {
        @Override
        public final void onItemClick(int slideIndex, Rect thumbRect) {
            // jumpTo ignores indexes outside the slide range.
            playHost.jumpTo(slideIndex);
        }
    };
    PlayHost playHost;
    /**
     * Set once the view has been configured, so that setup runs only once for this instance.
     */
    public boolean isInit = false;
    public ThumbSlideView thumbnailView;
    public SlideShow slideData;
    public PresenterInfo presenterInfo;

    public ThumbnailController(PlayHost playHost, ThumbSlideView thumbnailView,
                               SlideShow slideData, PresenterInfo presenterInfo) {
        this.playHost = playHost;
        this.thumbnailView = thumbnailView;
        this.slideData = slideData;
        this.presenterInfo = presenterInfo;
    }

    @Override
    public final void onDestroy() {
        // The listener is removed from the view's set first, so the view no longer calls into a
        // controller whose playHost is null.
        ThumbListenerSet listeners = this.thumbnailView.getListenerSet();
        ThumbSlideView.ItemClickListener listener = this.thumbClickListener;
        listeners.listeners.remove(listener);
        this.thumbnailView = null;
        this.slideData = null;
        this.presenterInfo = null;
        this.playHost = null;
    }

    public final void setActiveSlide(int slideIndex) {
        this.thumbnailView.setActiveItem(slideIndex);
    }

}
