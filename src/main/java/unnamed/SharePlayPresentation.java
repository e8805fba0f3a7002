/*
 * Share-play viewer variant. startPlay enters the session once, locks landscape, shows the share
 * button, takes the player out of local mode, joins on a background executor and then watches the
 * network. endShare leaves once, clears the share code, token and pending flag, returns the player
 * to local mode, and stops sharing either at once or after a 3 s exit toast. Taps on empty areas
 * and flings only toggle or request full screen instead of turning pages.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.show.player.PlayerView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * entered is true between onEnter and endShare. Both check it, so repeated calls do nothing.
 */
public final class SharePlayPresentation extends TvSharePlayPresentation {
    @Override
    public void onPlayStarted() {
        // The share button on the media controller opens the quick dialog.
        mediaController.register(PlayConstants.ID_SHARE_CLICK, new ToolbarClickListener() {
            @Override
            public final void onClick(View view) {
                showQuickDialog();
            }
        });
    }

    @Override
    protected final boolean handleFling(MotionEvent e1, MotionEvent e2) {
        // Flings are always consumed, so they never turn a page here.
        if (!isFullScreen())
            requestFullScreen();
        return true;
    }

    @Override
    public final void resetFullScreenView() {
        super.resetFullScreenView();
        // The media controller's views are also hidden whenever the full-screen view is reset.
        this.mediaController.hideAll();
    }

    @Override
    protected final void showFirstPageHint() {
        showMessage(R.string.phone_scroll_to_first_page);
    }

    @Override
    protected final void showLastPageHint() {
        showMessage(R.string.phone_scroll_to_last_page);
    }

    @Override
    protected final void onNetError2() {
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                getOfflineDialog().show();
            }
        });
        // Stops sharing if the network is still down after 35 seconds
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                // Cancelling the timer from its own task lets its thread end after this single
                // run.
                timer.cancel();
                // Nothing happens if the network is back by then. The check runs on the timer
                // thread, and the stop is posted to the UI thread.
                if (!NetworkUtil.isConnected(mActivity))
                    UiHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // If sharing ended during the 35 s wait, entered is false and nothing
                            // is stopped twice.
                            if (entered && mActivity != null) {
                                if (getNetworkDialog().isShowing())
                                    getNetworkDialog().dismiss();
                                if (getOfflineDialog().isShowing())
                                    getOfflineDialog().dismiss();
                                stopSharing(false);
                            }
                        }
                    });
            }
        }, 35000L);

    }

    @Override
    protected final void onNetRestore2() {
    }

    @Override
    public final void showCountdown() {
    }

    @Override
    public final void hideCountdown() {
    }

    @Override
    final void initShareMode() {
        ShareState.enterShareplay();
    }

    @Override
    public final boolean onPlayerTouch(PlayerView.HitInfo e) {
        // A tap that hits no shape toggles full screen, and a tap on a shape goes to the base
        // handler.
        return e.shape == null ? handleBack(false) : super.onPlayerTouch(e);
    }

    @Override
    public final boolean handleBack(boolean flip) {
        if (this.isFullScreen())
            exitFullScreen();
        else
            requestFullScreen();
        return true;
    }

    @Override
    public final void endShare(final boolean showEndPage) {
        // Leaves only in share-play mode and only once. The flag is cleared before any posted
        // work, so a second call returns here.
        if (!ShareState.isSharePlayMode() || !this.entered)
            return;
        this.entered = false;
        ShareConfig.shareCode = "";
        ShareConfig.shareToken = "";
        ShareConfig.hasPendingShare = false;
        unregisterNetworkWatcher();
        // Local mode is restored at once, before the UI work below is posted.
        this.drawArea.playerView.setLocalMode(true);
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                shareButtonController.setShareButtonVisible(false);
                hideShareMenu();
                if (!showEndPage) {
                    stopSharing(showEndPage);
                } else {
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The mode is checked again because it may have changed during the 3 s
                            // delay.
                            if (ShareState.isSharePlayMode()) {
                                stopSharing(showEndPage);
                            }

                        }
                    }, 3000);
                    ToastUtil.show(presentation, R.string.ppt_shareplay_launcher_exit, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public final void startPlay(int beginIndex) {
        // A second call while entered is ignored.
        if (this.entered) return;
        this.entered = true;
        super.startPlay(beginIndex);
        this.lockLandscape();
        this.shareButtonController.setShareButtonVisible(true);
        this.drawArea.playerView.setLocalMode(false);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                // The current page is requested only when the join succeeds.
                if (sharePlayController.joinSharePlay(ShareConfig.filePath, ShareConfig.shareCode, mActivity))
                    sharePlayController.getPresentationHandler().sendRequestPage();
            }

        }, true);
        showPopup(500);
        registerNetworkWatcher();
    }

    public SharePlayPresentation(PresentationContext playContext, SlideShow slideShow, Presentation presentation) {
        super(playContext, slideShow, presentation);
        // The QR code is shown as soon as the object is built.
        showQrCode();
    }
}
