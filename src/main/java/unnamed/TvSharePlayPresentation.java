/*
 * Joins a TV meeting as a participant that is never the host, using the server code passed in the
 * launching intent; the join runs on a background thread and then broadcasts the start of play.
 * Play runs immersive, with the laser pen in TV-meeting mode and the share button disabled.
 * Network errors and restores show toasts, and a countdown ends the share when it finishes. The
 * exitHandled flag lets a share end at most once per play.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.show.player.PlayerView;

public class TvSharePlayPresentation extends SharePlayPresentation2 {
    /**
     * Reset to false by startPlay and set to true once a share end has run.
     */
    private boolean exitHandled = false;

    public TvSharePlayPresentation(PresentationContext ctx, SlideShow editing, Presentation activity) {
        super(ctx, editing, activity);
        if (ShareConfig.tvMeeting) {
            ShareState.enterTvMeeting();
        }
        // A missing or empty code skips the join, leaving the meeting unjoined.
        final String code = activity.getIntent().getStringExtra("public_tv_meeting_servercode");
        if (code != null && code.length() > 0) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    getSharePlayController().joinSharePlay(ShareConfig.filePath, code, presentation);
                    getSharePlayController().getPresentationHandler().broadcastStartPlay();
                }
            }, true);
        }
    }

    @Override
    public final boolean onBackPressed() {
        // In a TV meeting whose session has not started, Back ends the share at once instead of
        // opening the confirm dialog.
        if (ShareConfig.tvMeeting && !getSharePlayController().isStart()) {
            endShare(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected final void onShareStart() {
        if (drawArea != null) {
            drawArea.playerView.setEnabled(true);
        }
    }

    @Override
    public void onPlayStarted() {
    	
    	// In this mode the share toolbar button leaves play instead of opening the share popup.
    	mediaController.register(PlayConstants.ID_SHARE_CLICK,
    			new ToolbarClickListener() {
					
					@Override
					public void onClick(View view) {
						exitPlay();
					}
				});
    	
    }

    @Override
    protected void onNetError2() {
        ToastUtil.show(presentation, R.string.public_shareplay_net_error, Toast.LENGTH_LONG);
    }

    @Override
    protected void onNetRestore2() {
        ToastUtil.show(presentation, R.string.public_shareplay_net_restore, Toast.LENGTH_LONG);
        // One second after the restore toast, asks the other side for the current page.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sharePlayController.getPresentationHandler().sendRequestPage();
            }
        }, 1000);
    }

    @Override
    public void showCountdown() {
        UiHandler.post(new Runnable() {
            public void run() {
                final AutoCloseTipDialog tip = getCountdownDialog();
                tip.show();
                // When the countdown finishes, its callback posts a UI-thread step that closes the
                // tip and ends the share.
                tip.startCountDown(30, 0L, 1000L, new Runnable() {
                    public void run() {
                        UiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tip.dismiss();
                                endShare(false);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void hideCountdown() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The event is logged each time this runs, even when no countdown dialog is
                // showing.
                FileStatusUtil.reportEvent("dp_countdown_noend");
                if (countdownDialog != null && countdownDialog.isShowing()) {
                    countdownDialog.dismiss();
                }
            }
        });
    }

    @Override
    void initShareMode() {
        ShareState.enterTvMeeting();
    }

    @Override
    final boolean isHost() {
        return false;
    }

    @Override
    protected final void onActivityPause() {
        if (drawArea != null) {
            drawArea.playerView.setEnabled(false);
        }
    }

    @Override
    public boolean onPlayerTouch(PlayerView.HitInfo info) {
        // Taps on a shape with an action inside the player area are consumed here.
        return !isInPlayerArea(info) ? super.onPlayerTouch(info) : true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void endShare(final boolean isOnline) {
        if (!isOnline) {
            if (ShareState.isShareEnabled() && !exitHandled) {
                getSharePlayController().getPresentationHandler().broadcastExitApp();
                stopShare(isOnline);
                exitHandled = true;
            }
            return;
        }
        UiHandler.post(new Runnable() {
            public void run() {
                if ((ShareState.isShareEnabled()) && !exitHandled) {
                    stopShare(isOnline);
                    exitHandled = true;
                }
            }
        });
    }

    /**
     * Leaves laser TV-meeting mode and stops the session. The base endShare then stops sharing,
     * leaves the share state and exits play if still playing.
     */
    protected final void stopShare(boolean isOnline) {
        if (drawArea != null) {
            drawArea.laserPen.setTVMeetingMode(false);
        }
        sharePlayController.stopApplication();
        super.endShare(isOnline);
    }

    @Override
    public void startPlay(final int currentSlideNo) {
        super.startPlay(currentSlideNo);
        playerHost.reset();
        DeviceUtil2.enterImmersive(presentation);

        getSharePlayController().getPresentationHandler().setPlayer(playerCallback);

        drawArea.laserPen.setTVMeetingMode(true);
        shareButtonController.setShareButtonEnabled(false);
        hideShareMenu();
        // Posted so the flag reset and the jump happen after the setup queued so far. The jump
        // goes to the starting slide.
        UiHandler.post(new Runnable() {
            public void run() {
                exitHandled = false;
                drawArea.playerView.invalidate();
                jumpTo(currentSlideNo);
            }
        });
    }

    /**
     * Stores the new participant count and refreshes the invite tip with it.
     */
    @Override
    protected final void onOnlineUserChanged(final int peopleCount) {
        setPeopleCount(peopleCount);
    }
}
