/*
 * Binds the draw area's share button to the play controller's onShareClick hook and lets callers
 * show, select or dim it. Each setter checks for a null button, so calls after onDestroy do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

/**
 * Share button controller: Manage the share button visibility.
 */
public final class ShareButtonController implements AutoDestroyActivity.OnDestroyListener {
    BasePlayController playController;
    private ImageView shareButton;

    public ShareButtonController(BasePlayController playController) {
        this.playController = playController;
        // The controller's drawArea must already be set. The button starts invisible until a
        // caller shows it.
        this.shareButton = playController.drawArea.shareButton;
        setShareButtonVisible(false);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShareButtonController.this.playController.onShareClick();
            }
        });
    }

    @Override
    public final void onDestroy() {
        this.playController = null;
        this.shareButton = null;
    }

    public final void setShareButtonVisible(boolean visible) {
        if (this.shareButton != null) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden button still keeps its
            // layout space.
            this.shareButton.setVisibility(visible ? 0 : 4);
        }
    }

    /** Selected while the share popup that it opens shows. */
    public final void setSelected(boolean selected) {
        if (this.shareButton != null) {
            this.shareButton.setSelected(selected);
        }
    }

    public final void setShareButtonEnabled(boolean enabled) {
        if (this.shareButton != null) {
            // Only the image changes; the click listener stays attached, so a dimmed button still
            // calls onShareClick.
            this.shareButton.setImageResource(enabled ? R.drawable.ppt_play_shareplay
                    : R.drawable.ppt_play_shareplay_dim);
        }
    }

}
