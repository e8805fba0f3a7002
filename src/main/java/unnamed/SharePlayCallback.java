/*
 * Turns presenter-side share-play events into actions on the local player view reached through
 * playerContext, and after most of them asks controller to dismiss its exit dialog. Page moves,
 * animation steps and scroll or zoom go straight to the player view. Pause, resume, end-of-file
 * and exit go to controller. Both fields must be set, as the constructor does, before any event
 * arrives.
 */
package unnamed;

import android.graphics.RectF;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.control.drawarea.DrawAreaViewPlayBase;
import cn.norvavio.show.player.PlayerView;

import java.io.File;
import java.util.ArrayList;

public final class SharePlayCallback implements PresentationEventHandler.PresentationPlayer {
    SharePlayPresentation2 controller = null;
    PresentationContext playerContext = null;

    @Override
    public void setLaserPoints(final ArrayList<FloatPoint> points, final int pageIndex) {
        playerContext.getDrawArea().laserPen.drawPoints(points, pageIndex);
        controller.dismissExitDialogAsync();
    }

    @Override
    public void resetPage(final PageTarget target) {
        // Whatever target is, this steps back one page.
        playerContext.getDrawArea().playerView.gotoPrevious(null, true);
        controller.dismissExitDialogAsync();
    }

    @Override
    public void clearLaserPoints(final PageTarget target) {
        // target is ignored, and the player advances with gotoNext.
        playerContext.getDrawArea().playerView.gotoNext(null, true);
        controller.dismissExitDialogAsync();
    }

    @Override
    public void exitPlay() {

        // The viewer's temp file is removed here when the share play session ends.
        if (ShareState.isSharePlayViewer()) {
            // Only the viewer side deletes its temp copy, while endShare(true) runs in every case.
            File file = new File(controller.getSharePlayController().getTempFile());
            if (file.exists()) {
                file.delete();
            }

        }
        controller.endShare(true);
    }

    @Override
    public void showEndPage() {
        playerContext.getDrawArea().playerView.gotoEnd(true);
        controller.dismissExitDialogAsync();
    }

    @Override
    public void exeNextAnimation() {
        // Posted to the UI thread. Full screen is requested only when neither share-play nor
        // TV-meeting mode is set.
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                boolean isFullscreen = ShareState.isSharePlayMode() || ShareState.isTvMeetingMode();
                if (!isFullscreen)
                    controller.requestFullScreen();
                playerContext.getDrawArea().playerView.nextStep(true);
                controller.dismissExitDialogAsync();
            }
        });
    }

    @Override
    public final int getPageIndex() {
        return playerContext.getDrawArea().playerView.getCurrentIndex();
    }

    @Override
    public void showTriggerTarget(final ArrayList<FloatPoint> points) {
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                // A shape tapped on the presenter's side runs its next step here.
                for (Object point : points) {
                    playerContext.getDrawArea().playerView.nextStep(true);
                    controller.dismissExitDialogAsync();
                }
            }
        });
    }

    @Override
    public final void jumpToPage(final int pageIndex) {
        if (playerContext.getDrawArea().playerView.isPaused()) {
            this.playerContext.getDrawArea();
            // A paused player is resumed before the move.
            DrawAreaViewPlayBase.onPlay();
        }
        boolean isFullscreen = ShareState.isSharePlayMode() || ShareState.isTvMeetingMode();
        if (!isFullscreen)
            controller.requestFullScreen();
        // A target exactly one below the current index goes back through resetPage. From 5, target
        // 4 gives 1 and steps back, while target 3 calls gotoPage(3). On the back path the dialog
        // is dismissed twice.
        boolean isBack = this.getPageIndex() - pageIndex == 1 ? true : false;
        if (isBack)
            this.resetPage(null);
        else
            this.playerContext.getDrawArea().playerView.gotoPage(pageIndex, null, true);
        this.controller.dismissExitDialogAsync();
    }

    @Override
    public void onScrollToHead() {
        controller.showMessage(R.string.phone_scroll_to_first_page);
    }

    @Override
    public void onReachFileEnd() {
        controller.showExitDialog();
    }

    @Override
    public void onReachFileEndContinue() {
        controller.hideExitDialog();
    }

    @Override
    public final void scrollSlide(int scale, int x, int y) {
        PlayerView playerView = playerContext.getDrawArea().playerView;
        RectF rectF = playerView.getVisibleRect();
        float pw = rectF.width();
        float ph = rectF.height();
        // x, y and scale arrive as percentages. With an 800-wide visible rect, x = 25 gives an
        // offset of 200, and scale 150 becomes 1.5.
        float px = (float) x / 100.0f;
        float py = (float) y / 100.0f;
        playerView.setOffset(px * pw, py * ph);
        playerView.setScale((float) scale / 100.0f);
        controller.dismissExitDialogAsync();
    }

    @Override
    public void pausePlay() {
        controller.showCountdown();
    }

    @Override
    public void resumePlay() {
        controller.hideCountdown();
    }

    public SharePlayCallback(SharePlayPresentation2 controller, PresentationContext playerContext) {
        this.controller = controller;
        this.playerContext = playerContext;
    }
}
