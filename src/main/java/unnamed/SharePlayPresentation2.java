/*
 * Runs a slide show that is shared live with other devices through the shared
 * PresentationController. The constructor gets that controller and registers a confirm-exit
 * listener. startPlay then adds a message receiver, a share-state listener and orientation, resume
 * and pause listeners, and exitPlay removes them before the base class leaves play. Page changes,
 * scroll hints, the end-of-deck dialog and zoom/offset changes are broadcast through the
 * controller's presentation handler. On reconnecting, the session access code is checked again and
 * the share either ends or shows a mobile-data prompt. Subclasses set the share mode, the host
 * role and the reactions to network and user-count events.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.norvavio.core.runtime.IClassLoaderManager;
import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay.MessageReceiver;
import cn.norvavio.moffice.extlibs.qrcode.IQrCode;
import cn.norvavio.moffice.main.tv.HomeTVMeetingActivity;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.control.drawarea.DrawAreaViewPlayBase;
import cn.norvavio.moffice.runtime.broadcast.BaseWatchingBroadcast;
import cn.norvavio.moffice.runtime.broadcast.WatchingNetworkBroadcast;
import cn.norvavio.show.player.PlayerView;

public abstract class SharePlayPresentation2 extends BasePlayController {
    /**
     * Built by showQrCode; showPopup uses it with no null check, so showQrCode has to run before
     * the share popup is first shown.
     */
    protected InviteTipBuilder qrPopupView;
    protected MessageReceiver messageReceiver;
    /**
     * Taken once in the constructor with the second argument true; getSharePlayController looks
     * the controller up again on each call instead of reading this field.
     */
    protected PresentationController sharePlayController = null;
    protected PresentationEventHandler.PresentationPlayer playerCallback;
    /**
     * Created lazily by getExitDialog and reused for later end-of-deck prompts.
     */
    private CustomDialog exitDialog;
    /**
     * Built by showQuickDialog and set back to null after any button click, so the next call
     * builds a fresh dialog.
     */
    protected CustomDialog quickDialog = null;
    protected AutoCloseTipDialog countdownDialog;
    private PopupManager shareMenu;

    /**
     * Holds the last values syncPosition broadcast and starts at zero for all three, so the first
     * sync is compared against zero.
     */
    private PlaybackPosition positionState = new PlaybackPosition();

    private WatchingNetworkBroadcast mNetworkWatcher;
    private CustomDialog networkDialog;
    private CustomDialog mOfflineDialog;

    /**
     * Number of online participants shown in the invite tip; starts at 1 and changes through
     * setPeopleCount.
     */
    protected int peopleCount = 1;
    /** True between the start of a shared play and its end: ending twice does nothing. */
    protected boolean entered;
    /**
     * Set to true by onDestroy.
     */
    protected boolean destroyed;
    protected boolean shareFlag = false;
    protected Presentation presentation;

    /** Zoom and offset last sent to the other devices, in percent. */
    final class PlaybackPosition {
        public int scalePercent;
        public int offsetXPercent;
        public int offsetYPercent;
    }

    /**
     * The confirm-exit listener registered here stays registered until exitPlay removes it.
     */
    public SharePlayPresentation2(PresentationContext ctx,
                                  SlideShow editing, Presentation activity) {
        super(activity, ctx, editing);
        this.presentation = activity;

        sharePlayController = PresentationController.getInstance(presentation, true);

        playerCallback = new SharePlayCallback(this, ctx);

        EventCenter.getInstance().register(EventCenter.EventType.Shareplay_confirmExit, shareExitListener);
    }

    /**
     * Fetches the controller on every call with the same arguments the constructor used.
     */
    public final PresentationController getSharePlayController() {
        return PresentationController.getInstance(presentation, true);
    }

    protected void onShareStart() {
    }

    public void showCountdown() {
    }

    public void hideCountdown() {
    }

    /**
     * Called by startPlay right after the base class has started play, before the message receiver
     * and listeners are registered.
     */
    abstract void initShareMode();

    /**
     * The work is posted to the UI thread. The watcher object is created once and reused, and each
     * call adds the listener and starts watching again.
     */
    protected final void registerNetworkWatcher() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                // presentation is null after onDestroy, and a posted runnable may run after that,
                // so it returns early.
                if (presentation == null)
                    return;

                if (mNetworkWatcher == null) {
                    mNetworkWatcher = new WatchingNetworkBroadcast(presentation);
                }
                mNetworkWatcher.addListener(mOnNetworkChangeListener);
                mNetworkWatcher.startWatching();
            }
        });
    }

    /**
     * Stops watching but keeps the watcher object, so a later registerNetworkWatcher can reuse it.
     */
    protected final void unregisterNetworkWatcher() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (presentation == null)
                    return;

                if (null != mNetworkWatcher) {
                    WatchingNetworkBroadcast network = mNetworkWatcher;
                    network.removeListener(mOnNetworkChangeListener);
                    network.stopWatching();
                }
            }
        });
    }

    /**
     * Ignores changes that leave the device disconnected. On a connection it waits 1000 ms, then
     * checks the stored access code on a background thread and acts on the result on the UI
     * thread.
     */
    private BaseWatchingBroadcast.Listener mOnNetworkChangeListener = new BaseWatchingBroadcast.Listener() {
        @Override
        public void onChanged() {
            if (!NetworkUtil.isConnected(presentation)) {
                return;
            }
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncTask<String, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(String... params) {
                            String code = params[0];
                            // A return of 0 from checkAccessCode counts as still being in the
                            // session.
                            return sharePlayController.checkAccessCode(code) == 0;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // Any reconnection dismisses the offline dialog first, whatever the
                            // session check says.
                            if (getOfflineDialog().isShowing()) {
                                getOfflineDialog().dismiss();
                            }
                            if (!result) { // 是否在会话中
                                if (getNetworkDialog().isShowing()) {
                                    getNetworkDialog().dismiss();
                                }
                                endShare(false);
                            } else {
                                // On mobile data the prompt is shown until the user accepts it
                                // once, because the flag is static in ShareConfig and never reset
                                // here. On a non-mobile network the prompt is closed. On mobile
                                // data with the prompt already accepted, nothing happens.
                                boolean mobile = NetworkUtil.isMobileNetwork(presentation);
                                if (mobile && !ShareConfig.networkPromptAccepted) {
                                    getNetworkDialog().show();
                                } else if (!mobile) {
                                    if (getNetworkDialog().isShowing()) {
                                        getNetworkDialog().dismiss();
                                    }
                                }
                            }
                        }
                    }.execute(ShareConfig.accessCode);
                }
            }, 1000);
        }
    };

    /**
     * Built lazily and returns null while mActivity is null. The positive button records
     * acceptance of mobile data, and the negative button or a cancel ends the share without the
     * end page.
     */
    protected final CustomDialog getNetworkDialog() {
        if (networkDialog == null && mActivity != null) {
            networkDialog = FileStatusUtil.createSharePlayDialog(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        ShareConfig.networkPromptAccepted = true;
                    } else if (which == Dialog.BUTTON_NEGATIVE) {
                        endShare(false);
                    }
                }
            }, false);
            networkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    endShare(false);
                }
            });
        }
        return networkDialog;
    }

    /**
     * Built lazily and returns null while mActivity is null; cancelling it ends the share without
     * the end page.
     */
    protected final CustomDialog getOfflineDialog() {
        if (mOfflineDialog == null && mActivity != null) {
            mOfflineDialog = FileStatusUtil.createOfflineDialog(mActivity, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    endShare(false);
                }
            }, false);
        }

        return mOfflineDialog;
    }

    /**
     * Hook called by netStateListener on a network error; empty here.
     */
    protected void onNetError2() {

    }

    /**
     * Hook called by netStateListener when the network comes back; empty here.
     */
    protected void onNetRestore2() {

    }

    protected final void hideShareMenu() {
        getShareMenu().dismiss();
    }

    /**
     * Static hook called by netStateListener's onCancel; it does nothing here.
     */
    protected static void onPlayCancel() {

    }

    protected void onActivityPause() {
    }

    /**
     * Static hook called by netStateListener's onStartPlay; it does nothing here.
     */
    protected static void onPlayStart() {
    }

    /**
     * Forces landscape only on phones; other devices keep their orientation.
     */
    protected final void lockLandscape() {
        if (mActivity != null && DeviceUtil2.isPhone(mActivity)) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Also removes the orientation listener that startPlay registered, so orientation changes stop
     * triggering position syncs. The orientation is released only on phones.
     */
    protected final void unlockOrientation() {
        EventCenter.getInstance().unregister(EventCenter.EventType.OnOrientationChanged, orientationChangedListener);
        if (mActivity != null && DeviceUtil2.isPhone(mActivity)) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Syncs the zoom and offset 300 ms after each orientation change rather than at once.
     */
    private EventCenter.EventListener orientationChangedListener = new EventCenter.EventListener() {

        @Override
        public void onEvent(Object[] args) {
            UiHandler.postDelayed(new Runnable() {
                public void run() {
                    syncPosition();
                }
            }, 300);
        }
    };

    public final void showExitDialog() {
        getExitDialog().show();
    }

    public final void hideExitDialog() {
        CustomDialog dialog = getExitDialog();
        if (dialog != null & dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Can be called off the UI thread. The dialog is captured at call time and only dismissed if
     * it was showing then; the dismiss itself is posted.
     */
    public final void dismissExitDialogAsync() {
        if (exitDialog != null && exitDialog.isShowing()) {
            final CustomDialog bqp = exitDialog;
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    bqp.dismiss();
                }
            });
        }
    }

    /**
     * Built lazily on the presentation activity and kept for reuse by the countdown methods.
     */
    protected final AutoCloseTipDialog getCountdownDialog() {
        if (countdownDialog == null) {
            countdownDialog = new AutoCloseTipDialog(presentation);
        }

        return countdownDialog;
    }

    /**
     * Sends the current zoom and offset when they changed noticeably.
     */
    private void syncPosition() {
        if (drawArea != null) {
            final PlayerView playerView = drawArea.playerView;
            // The scale becomes a whole percent: a scale of 1.5 gives 150.
            final int scalePercent = Math.round(playerView.getScale() * 100);
            final PointF playerPosition = playerView.getOffset();
            final RectF win = playerView.getVisibleRect();
            // Offsets are sent as percentages of the visible rect size. For example, an x offset
            // of 40 px in a 400 px wide rect gives 10.
            final int offsetXPercent = Math.round(playerPosition.x / win.width() * 100);
            final int offsetYPercent = Math.round(playerPosition.y / win.height() * 100);
            if (sharePlayController != null) {
                final PlaybackPosition p = positionState;
                // Any scale change counts as a change, but offset drift under 3 percent does not.
                // With 10 sent last and 12 now, the difference is 2, so nothing is sent if the
                // scale is unchanged.
                boolean equals = p.scalePercent == scalePercent
                        && Math.abs(p.offsetXPercent - offsetXPercent) < 3
                        && Math.abs(p.offsetYPercent - offsetYPercent) < 3;

                if (!equals) {
                    sharePlayController.getPresentationHandler().broadcastSlide(scalePercent, offsetXPercent, offsetYPercent);
                    // The sent values are stored so the next call compares against what the other
                    // devices last received.
                    p.scalePercent = scalePercent;
                    p.offsetXPercent = offsetXPercent;
                    p.offsetYPercent = offsetYPercent;
                }
            }
        }
    }

    /**
     * Checks in order: a locked interaction swallows the key; if not in full screen, the key
     * restores full screen; if a share is running, the confirm dialog opens. Only otherwise does
     * it return false and leave the key to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (screenController != null) {
            if (screenController.isInteractionLocked()) {
                return true;
            } else if (!isFullScreen()) {
                requestFullScreen();
                return true;
            }
        }

        if (sharePlayController != null && sharePlayController.isStart()) {
            showQuickDialog();
            return true;
        }
        return false;
    }

    public final void showQuickDialog() {
        if (presentation != null) {
            // Mode 1 means presenter or host, and mode 0 means a participant.
            final int mode = ShareState.isPresenter() || ShareState.isSharePlayHost() ? 1 : 0;
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        endShare(false);
                    }
                    dialog.dismiss();
                    quickDialog = null;
                }
            };
            // The participant dialog passes ShareState.isShareEnabled() as the third argument, and
            // the host dialog always passes false.
            if (quickDialog == null) {
                if(mode == 0){
                    quickDialog = FileStatusUtil.createConfirmDialog(presentation, listener, ShareState.isShareEnabled());
                } else {
                    quickDialog = FileStatusUtil.createConfirmDialog(presentation, listener, false);
                }
            }

            if(mode == 0){
                // For participants only, the negative button gets focus, so a key press without
                // moving focus does not end the share.
                quickDialog.getNegativeButton().requestFocus();
            }

            quickDialog.show();
        }
    }

    /**
     * Shows an invite tip for the stored access code, laid out for the current orientation and
     * host role, and adds a QR image when the QR class can be loaded.
     */
    protected final void showQrCode() {
        String code = ShareConfig.accessCode;
        boolean isHorizontal = DeviceUtil2.isLandscape(mActivity);
        boolean host = isHost();
        qrPopupView = FileStatusUtil.createInviteTip(mActivity, isHorizontal, host, code);
        // The QR content is a fixed address with the access code appended as the q query
        // parameter.
        String qrUrl = "http://tv.meeting.example:8082/sp/s.jsp?q=" + code;

        try {
            // The QR class is loaded by reflection from the external-libs class loader when
            // external libraries are in use and not disabled, and from the app's own class loader
            // otherwise.
            IQrCode qrCode = (IQrCode) ReflectUtil.newInstance(Platform.useExternalLibs() && !AppFlags.externalLibsDisabled ? IClassLoaderManager.getInstance().getExternalLibsClassLoader()
                    : HomeTVMeetingActivity.class.getClassLoader(), "cn.norvavio.moffice.extlibs.qrcode.QrCode", null);
            // The bitmap is square, with both sides taken from one dimension resource.
            int size = mActivity.getResources().getDimensionPixelSize(R.dimen.public_shareplay_popup_info_qrcode_bitmap_dimen);
            Bitmap b = qrCode.createQRcode(qrUrl, size, size, Color.BLACK, Color.WHITE);
            if (b != null) {
                qrPopupView.setQrCode(b);
            }
        } catch (ReflectiveOperationException e) {
            // Without the QR library the tip shows the code alone.
            e.printStackTrace();
        }
    }

    abstract boolean isHost();

    /** Ends the share: the deck is shown to nobody else, and its play ends. */
    public void endShare(boolean showEndPage) {
        stopSharing(showEndPage);
    }

    /**
     * Leaves the session and the share mode; with the end page the play shows its end first.
     * The play then ends.
     */
    protected final void stopSharing(boolean showEndPage) {
        // The end page is shown before the session is stopped.
        if (showEndPage && drawArea != null) {
            drawArea.playerView.gotoEnd(false);
        }
        // The session is stopped only if it was started; the share state is always left
        // afterwards.
        if (sharePlayController.isStart()) {
            sharePlayController.stopApplication();
        }
        ShareState.leaveShare();
        // exitPlay runs only while playing, so calling this again after play has ended only leaves
        // the share state once more.
        if (playing) {
            exitPlay();
        }
    }

    /**
     * The confirm-exit event opens the quick dialog only while the share session is running.
     */
    private EventCenter.EventListener shareExitListener = new EventCenter.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            if (getSharePlayController().isStart()) {
                showQuickDialog();
            }
        }
    };

    /**
     * presentation is cleared here so that any runnables posted earlier return early. The network
     * watcher is stopped and dropped and the share menu destroyed before the base class cleans up.
     */
    @Override
    public void onDestroy() {

        messageReceiver = null;
        presentation = null;
        playerCallback = null;
        destroyed = true;
        if (mNetworkWatcher != null) {
            mNetworkWatcher.removeListener(mOnNetworkChangeListener);
            mNetworkWatcher.stopWatching();
        }
        mNetworkWatcher = null;

        if (shareMenu != null) {
            shareMenu.destroy();
        }
        shareMenu = null;

        super.onDestroy();
    }

    /**
     * The base startPlay has to leave drawArea set, since it is dereferenced right after
     * initShareMode.
     */
    @Override
    public void startPlay(int startSlideIndex) {
        super.startPlay(startSlideIndex);
        initShareMode();
        
        // Video icons are hidden for the whole shared play; exitPlay turns them back on.
        drawArea.playerView.setDrawVideoIcon(false);

        // A new receiver is created for each play and is unregistered by exitPlay.
        messageReceiver = new MessageReceiver(sharePlayController);
        messageReceiver.register(presentation);
        sharePlayController.registStateLis(netStateListener);

        EventCenter.getInstance().register(EventCenter.EventType.OnOrientationChanged, orientationChangedListener);
        EventCenter.getInstance().register(EventCenter.EventType.OnActivityResume, resumeListener);
        EventCenter.getInstance().register(EventCenter.EventType.OnActivityPause, pauseListener);
    }

    /**
     * Shows the first-page message locally and tells the other devices to scroll to the start.
     */
    @Override
    protected void showFirstPageHint() {
        showMessage(R.string.phone_scroll_to_first_page); // 已滚动到第一页
        getSharePlayController().getPresentationHandler().broadcastScrollToHead();
    }

    /**
     * Does nothing without an activity. Otherwise it asks whether to end, tells the other devices
     * the file end was reached, and logs the event.
     */
    @Override
    protected void showLastPageHint() {
        if (mActivity != null) {
            getExitDialog().show();
            getSharePlayController().getPresentationHandler().broadcastReachFileEnd();
            FileStatusUtil.reportEvent("dp_projection_end");
        }
    }

    /**
     * Reuses the dialog when it exists and moves focus to the negative button each time. The
     * positive button ends the share and logs an exit. The negative button cancels the dialog, and
     * the cancel listener broadcasts that play continues, so continuing always goes through the
     * cancel path.
     */
    private CustomDialog getExitDialog() {
        if (exitDialog != null) {
            exitDialog.getNegativeButton().requestFocus();
            return exitDialog;
        }

        exitDialog = FileStatusUtil
                .createExitDialog(mActivity,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == Dialog.BUTTON_POSITIVE) {
                                    endShare(false);
                                    FileStatusUtil.reportEvent("dp_exit");
                                } else if (which == Dialog.BUTTON_NEGATIVE) {
                                    dialog.cancel();
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                getSharePlayController().getPresentationHandler().broadcastReachFileEndContinue();
                                FileStatusUtil.reportEvent("dp_continue");
                            }
                        }, ShareState.isShareEnabled());
        exitDialog.getNegativeButton().requestFocus();
        return exitDialog;
    }

    @Override
    public final void onScreenModeChanged() {

        // The static onPlay is called only once a draw area exists.
        if (drawArea != null) {
            DrawAreaViewPlayBase.onPlay();
        }
    }

    @Override
    public final void onSlideShown(int startSlideIndex, int currentSlideNo, boolean isFirstTime) {
        super.onSlideShown(startSlideIndex, currentSlideNo, isFirstTime);
        if (!isFirstTime) {
            getSharePlayController().getPresentationHandler()
                    .broadcastJumpToPage(currentSlideNo);
        }
    }

    @Override
    public final void onPageChanged(int currentSlideNo) {
        super.onPageChanged(currentSlideNo);
        // The zoom and offset are synced only when slide 5 or 12 is reached.
        if (currentSlideNo == 5 || currentSlideNo == 12) {
            syncPosition();
        }
    }

    /**
     * Must be paired with endClip on the same canvas, because the save done here is undone only by
     * endClip's restore. The canvas is clipped to the player's visible rect, and that rect is set
     * back on the player.
     */
    public final void beginClip(Canvas canvas) {
        canvas.save();
        RectF clip = drawArea.playerView.getVisibleRect();
        canvas.clipRect(clip);
        drawArea.playerView.setVisibleRect(clip.left, clip.top, clip.right,
                clip.bottom);
    }

    public final void endClip(Canvas canvas) {
        canvas.restore();
    }

    /**
     * Closes every dialog that is still showing, turns video icons back on, and removes the
     * listeners added by the constructor and startPlay before the base class exits. It relies on
     * startPlay having created messageReceiver.
     */
    @Override
    public final void exitPlay() {
        if (quickDialog != null && quickDialog.isShowing()) {
            quickDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        drawArea.playerView.setDrawVideoIcon(true);
        EventCenter.getInstance().unregister(EventCenter.EventType.Shareplay_confirmExit, shareExitListener);
        EventCenter.getInstance().unregister(EventCenter.EventType.OnOrientationChanged, orientationChangedListener);
        EventCenter.getInstance().unregister(EventCenter.EventType.OnActivityResume, resumeListener);
        EventCenter.getInstance().unregister(EventCenter.EventType.OnActivityPause, pauseListener);
        messageReceiver.unregister(presentation);
        sharePlayController.unregistNetStateLis(netStateListener);
        OrientationUtil.restoreOrientation(presentation);
        super.exitPlay();
    }

    protected final boolean isInPlayerArea(PlayerView.HitInfo info) {
        // True only when the hit has a shape and the player reports an action for that shape.
        return info != null && info.shape != null ? drawArea.playerView.hasAction(info.shape) : false;
    }

    /**
     * Activity resume goes to onShareStart, and pause goes to onActivityPause below.
     */
    EventCenter.EventListener resumeListener = new EventCenter.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            onShareStart();
        }
    };

    EventCenter.EventListener pauseListener = new EventCenter.EventListener() {
        @Override
        public void onEvent(Object[] args) {
            onActivityPause();
        }
    };

    /**
     * After delay milliseconds, refreshes the participant count and shows the invite tip anchored
     * to the share button in a new AnchorPopup. The tip view is first detached from any earlier
     * parent, because an Android view can have only one parent. Dismissing the popup deselects the
     * share button.
     */
    protected final void showPopup(final int delay) {
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                qrPopupView.setPeopleCount(peopleCount);

                PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        shareButtonController.setSelected(false);
                    }
                };
                PopupManager menu = getShareMenu();
                ImageView anchor = drawArea.shareButton;
                View content = (View) qrPopupView;
                ViewGroup parent = (ViewGroup) content.getParent();
                if (parent != null) {
                    parent.removeView(content);
                }
                menu.popup = new AnchorPopup(anchor, content);
                menu.popup.show(true, false);
                if (listener != null) {
                    menu.popup.setOnDismissListener(listener);
                }
            }
        }, delay);
    }

    /**
     * Forwards each share-state callback to the matching hook, so subclasses react by overriding
     * the hooks.
     */
    private ShareStateListener netStateListener = new ShareStateListener() {
        @Override
        public void onNetRestore() {
            onNetRestore2();
        }

        @Override
        public void onStartPlay() {
            onPlayStart();
        }

        @Override
        public void onOnLineUserChanged(int peopleCount) {
            onOnlineUserChanged(peopleCount);
        }

        @Override
        public void onCancel() {
            onPlayCancel();
        }

        @Override
        public void onNetError() {
            onNetError2();
        }
    };

    protected void onOnlineUserChanged(int peopleCount) {
    }

    /**
     * Toggles the share popup. Opening it waits 50 ms, selects the button and tracks a host or
     * client event; closing it deselects the button.
     */
    @Override
    public final void onShareClick() {
        super.onShareClick();
        PopupManager menu = getShareMenu();
        if (!menu.isShowing()) {
            showPopup(50);
            shareButtonController.setSelected(true);
            if (ShareState.isSharePlayHost()) {
                OfficeApp.getInstance().getTracker().trackEvent(mActivity, "ppt_info_host");
            } else {
                OfficeApp.getInstance().getTracker().trackEvent(mActivity, "ppt_info_client");
            }
        } else {
            menu.dismiss();
            shareButtonController.setSelected(false);
        }
    }

    private PopupManager getShareMenu() {
        if (shareMenu == null) {
            shareMenu = new PopupManager();
        }
        return shareMenu;
    }

    /**
     * Leaving full screen broadcasts the end page; entering it sends nothing.
     */
    public final void onFullscreenChanged(boolean isFullscreen) {
        if (!isFullscreen) {
            getSharePlayController().getPresentationHandler().broadcastEndPage();
        }
    }

    /**
     * A broadcast is sent only when the view is both hidden and not full screen.
     */
    public final void onVisibilityChanged(boolean visible, boolean isFullScreen) {
        if (!isFullScreen && !visible) {
            getSharePlayController().getPresentationHandler().broadcastNextAnimation();
        }
    }

    /**
     * The count is stored at once, but the tip is updated 500 ms later, and only if it has been
     * built.
     */
    protected final void setPeopleCount(final int peopleCount) {
        this.peopleCount = peopleCount;
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (qrPopupView != null) {
                    qrPopupView.setPeopleCount(peopleCount);
                }
            }
        }, 500);
    }
}
