/*
 * Wires the draw area's previous and next buttons to the play controller's playPre and playNext,
 * and shows or hides both together. startPlay builds it and registers it for destruction. The
 * buttons start hidden, and onDestroy drops every reference.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

/**
 * Page navigation buttons (prev/next) with visibility control.
 */
public final class PageButtons implements AutoDestroyActivity.OnDestroyListener {
    private View prevButton;
    private View nextButton;
    BasePlayController playController;

    public PageButtons(BasePlayController playController) {
        this.playController = playController;
        // The controller's drawArea must already be set, which startPlay ensures before building
        // this.
        this.prevButton = this.playController.drawArea.prevButton;
        this.nextButton = this.playController.drawArea.nextButton;
        setButtonsVisible(false);
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PageButtons.this.playController.playPre();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PageButtons.this.playController.playNext();
            }
        });
    }

    @Override
    public final void onDestroy() {
        this.playController = null;
        this.nextButton = null;
        this.prevButton = null;
    }

    public final void setButtonsVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden buttons take no layout space.
        int visibility = visible ? 0 : 8;
        this.prevButton.setVisibility(visibility);
        this.nextButton.setVisibility(visibility);
    }
}
