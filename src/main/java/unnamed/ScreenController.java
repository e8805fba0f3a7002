package unnamed;

import android.app.Activity;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

/**
 * Whether play shows full screen (the slide alone) or with its title bar and toolbar; while a
 * slide's video fills the play, the bars stay as they are.
 */
public final class ScreenController implements AutoDestroyActivity.OnDestroyListener {
    public boolean fullScreen = true;
    public final ToolbarController.Bar titleBar;
    public ToolbarController toolbarController;
    private MediaController mediaController;

    public ScreenController(Activity activity, MediaController mediaController, ToolbarController toolbarController) {
        this.mediaController = mediaController;
        this.toolbarController = toolbarController;
        this.titleBar = new ToolbarController.Bar(activity.findViewById(R.id.ppt_play_title_bar));
        this.titleBar.hideNow();
    }

    public boolean isInteractionLocked() {
        return this.mediaController != null && this.mediaController.isPanelShown();
    }

    @Override
    public void onDestroy() {
        this.mediaController = null;
        this.toolbarController = null;
    }
}
