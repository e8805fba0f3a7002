package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

/**
 * The play toolbar: the bar at the bottom (with the thumbnails over its buttons in thumbnail
 * mode), and the thumbnail strip alone as the side bar of the other toolbar layout.
 */
public final class ToolbarController implements AutoDestroyActivity.OnDestroyListener {
    /** A bar of play that shows over the slide, or hides. */
    public static final class Bar {
        final View view;

        public Bar(View view) {
            this.view = view;
        }

        /** Shows the bar, then runs after (if any). */
        public void show(Runnable after) {
            this.view.setVisibility(View.VISIBLE);
            if (after != null) {
                after.run();
            }
        }

        /** Hides the bar, then runs after (if any). */
        public void hide(Runnable after) {
            this.view.setVisibility(View.GONE);
            if (after != null) {
                after.run();
            }
        }

        public void hideNow() {
            this.view.setVisibility(View.GONE);
        }

        public boolean isShown() {
            return this.view.getVisibility() == View.VISIBLE;
        }
    }

    public View toolbarRoot;
    public final Bar bottomBar;
    public final Bar sideBar;
    private ThumbSlideView thumbSlideView;

    public ToolbarController(ThumbSlideView thumbSlideView, View toolbarRoot) {
        this.thumbSlideView = thumbSlideView;
        this.toolbarRoot = toolbarRoot;
        this.bottomBar = new Bar(toolbarRoot);
        this.sideBar = new Bar(thumbSlideView);
        reset();
    }

    /** Back to how play starts: the bars hidden, the thumbnails shown only in thumbnail mode. */
    public void reset() {
        this.bottomBar.hideNow();
        this.thumbSlideView.setVisibility(PlayConstants.thumbnailMode || PlayConstants.thumbnailModeAlt
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        this.thumbSlideView = null;
    }
}
