/*
 * Runs a TV-meeting session on top of BaseMeetingPlayer. startPlay enters once, locks landscape,
 * shows the share button, puts the laser pen and player into TV-meeting and remote modes, and
 * rejoins on a new thread. A lost network shows the offline dialog and stops sharing after 35 s if
 * it is still down. endShare unlocks orientation, clears the share code, token and pending flag,
 * and either broadcasts exit and stops at once or stops after 3 s.
 */
package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.show.player.PlayerView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TV meeting variant. It uses the same entered guard as shareplay but rejoins with token and
 * password.
 */
public final class TvMeetingPresentation extends BaseMeetingPlayer {
    @Override
    protected final void showFirstPageHint() {
        showMessage(R.string.phone_scroll_to_first_page);
    }

    @Override
    protected final void showLastPageHint() {
        showMessage(R.string.phone_scroll_to_last_page);
    }

    @Override
    final void initShareMode() {
        ShareState.enterTvMeeting();
    }

    @Override
    public final boolean onPlayerTouch(PlayerView.HitInfo e) {
        // Taps that hit no shape toggle full screen instead of reaching the base handler.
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
                // The single-run timer cancels itself so its thread can end.
                timer.cancel();
                if (!NetworkUtil.isConnected(mActivity))
                    UiHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Skipped when the session already ended during the wait or the
                            // activity is gone.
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
    public final void endShare(final boolean showEndPage) {
        // Returns unless in TV-meeting mode and entered, so repeated calls do nothing.
        if (!ShareState.isTvMeetingMode() || !this.entered) {
            return;
        }
        this.entered = false;
        unlockOrientation();
        ShareConfig.shareCode = "";
        ShareConfig.shareToken = "";
        ShareConfig.hasPendingShare = false;
        unregisterNetworkWatcher();
        UiHandler.post(new Runnable() {
            @Override
            public final void run() {
                shareButtonController.setShareButtonVisible(false);
                hideShareMenu();
                if (!showEndPage) {
                    // Exit is broadcast before stopping, and only when no end page is shown.
                    sharePlayController.getPresentationHandler().broadcastExitApp();
                    stopSharing(showEndPage);
                } else {
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // Unlike the share-play variant, the delayed stop does not check the
                            // mode again.
                            stopSharing(showEndPage);
                        }
                    }, 3000);
                    // The quick dialog is dismissed only on the end-page path.
                    if (quickDialog != null) {
                        quickDialog.dismiss();
                        quickDialog = null;
                    }
                }
            }
        });
    }

    @Override
    public final void startPlay(int beginIndex) {
        // Ignored while already entered.
        if (this.entered) return;
        this.entered = true;
        super.startPlay(beginIndex);
        this.lockLandscape();
        this.shareButtonController.setShareButtonVisible(true);
        this.drawArea.laserPen.setTVMeetingMode(true);
        this.drawArea.playerView.setRemoteMode(true);
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                // Only an encrypted document sends its password; otherwise an empty string is
                // passed.
                String password = slideDocument.getSecurity().isEncrypted() ? slideDocument.getSecurity().getPassword() : "";
                // The rejoin result is not used.
                sharePlayController.reJoinShareplay(ShareConfig.filePath, ShareConfig.shareCode, ShareConfig.shareToken, password, mActivity);
            }
        })).start();
        showPopup(500);
        registerNetworkWatcher();
    }

    public TvMeetingPresentation(PresentationContext playContext, SlideShow slideShow, Presentation presentation) {
        super(playContext, slideShow, presentation);
        showQrCode();
    }

}
