/*
 * Runs the guest side of a spreadsheet TV share-play session. When the Virgin_draw event fires,
 * joinListener reads the server code from the activity intent. A background task then joins
 * through the shared SpreadsheetController, registers a MessageReceiver, installs the player
 * adapter and the net listener, and switches to full screen if all of that succeeded. Leaving goes
 * through stopPlay. A local exit broadcasts the exit and tears down at once, while a remote exit
 * tears down after 3000 ms. finishSession undoes the join's registrations and restores the screen.
 */
package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay.MessageReceiver;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

public final class SheetTvGuestPlayer extends SheetTvPlayerBase {
    /**
     * Registered in the constructor and removed in onDestroy. A missing or empty server code makes
     * the event do nothing, so no join is attempted.
     */
    private ObjectManager.Listener joinListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object... args) {
            final String serverCode = SheetTvGuestPlayer.this.sheet.getIntent().getStringExtra("public_tv_meeting_servercode");
            if (serverCode != null && serverCode.length() > 0) {
                // The controller is made here on the main thread: its play timer takes this thread's looper.
                SheetTvGuestPlayer.this.getSharePlayer();
                // The join runs off the main thread. doInBackground returns false as soon as
                // joinSharePlay fails, before any receiver or listener is registered, so a failed
                // join leaves nothing to undo.
                new BitmapLoadTask() {
                    @Override
                    protected final Object doInBackground(Object[] params) {
                        if (!SheetTvGuestPlayer.this.getSharePlayer().joinSharePlay(DeviceFlags.filePath, serverCode, SheetTvGuestPlayer.this.sheet)) {
                            return false;
                        }
                        SpreadsheetController sharePlayer = SheetTvGuestPlayer.this.getSharePlayer();
                        // Kept in the inherited field so finishSession can unregister it later.
                        SheetTvGuestPlayer.this.messageReceiver = new MessageReceiver(sharePlayer);
                        SheetTvGuestPlayer.this.messageReceiver.register(SheetTvGuestPlayer.this.sheet);
                        sharePlayer.getSpreadsheetHandler().setPlayer(SheetTvGuestPlayer.this.getPlayerAdapter());
                        sharePlayer.getSpreadsheetHandler().broadcastStartPlay();
                        // Registered only after a successful join, so the net callbacks below can
                        // only fire from then on.
                        sharePlayer.registStateLis(SheetTvGuestPlayer.this.netListener);
                        return true;
                    }

                    @Override
                    protected final void onPostExecute(Object result) {
                        // doInBackground only returns Boolean values, so the cast holds. Full
                        // screen starts only on true.
                        if (((Boolean) result).booleanValue()) {
                            SheetTvGuestPlayer.this.startFullScreen();
                        }
                    }
                }.execute(new Void[0]);
            }
        }
    };
    /**
     * fullScreenMode is set by startFullScreen, which only runs after a successful join. Before
     * that, a network error is reported as a connect failure rather than as a lost connection.
     */
    ShareStateListener netListener = new ShareStateListener() {
        @Override
        public final void onNetError() {
            if (SheetTvGuestPlayer.this.fullScreenMode) {
                ToastUtil.show(SheetTvGuestPlayer.this.getActivity2(), R.string.public_shareplay_net_error, 1);
            } else {
                ToastUtil.show(SheetTvGuestPlayer.this.getActivity2(), R.string.public_shareplay_connect_fail, 1);
            }
        }

        @Override
        public final void onNetRestore() {
            ToastUtil.show(SheetTvGuestPlayer.this.getActivity2(), R.string.public_shareplay_net_restore, 1);
            // After a restore, asks for the current page again, keyed by the session's access
            // code.
            SheetTvGuestPlayer.this.getSharePlayer().getSpreadsheetHandler().sendRequestPage(SheetTvGuestPlayer.this.getSharePlayer().getShareplayContext().getAccessCode());
        }
    };

    public SheetTvGuestPlayer(MultiSpreadSheet sheet) {
        super(sheet);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Virgin_draw, this.joinListener);
    }

    @Override
    public final void onDestroy() {
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Virgin_draw, this.joinListener);
        super.onDestroy();
    }

    /**
     * Teardown shared by both stopPlay paths. It first removes what the join registered and stops
     * the controller, then runs the base cleanup (dialogs, TV state, zoom), then restores the
     * screen. It expects messageReceiver to have been set by a successful join.
     */
    private void finishSession(boolean fromRemote) {
        this.messageReceiver.unregister(this.sheet);
        getSharePlayer().unregistNetStateLis(this.netListener);
        getSharePlayer().stopApplication();
        super.stopPlay(fromRemote);
        this.sheet.restoreScreen();
        this.fullScreenMode = false;
    }

    @Override
    public final void showCountdown() {
        // The dialog is shown on the main thread. When its countdown completes, the callback posts
        // again to dismiss it and stop play as a local exit, which also broadcasts the exit.
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                final AutoCloseTipDialog countdownDialog = SheetTvGuestPlayer.this.getCountdownDialog();
                countdownDialog.show();
                countdownDialog.startCountDown(30, 0, 1000, new Runnable() {
                    @Override
                    public final void run() {
                        MainThread.post(new Runnable() {
                            @Override
                            public final void run() {
                                countdownDialog.dismiss();
                                SheetTvGuestPlayer.this.stopPlay(false);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public final void showCountdownEnded() {
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                // Dismisses only a dialog that exists and is showing. The event is reported either
                // way.
                if (!(SheetTvGuestPlayer.this.countdownDialog == null || !SheetTvGuestPlayer.this.countdownDialog.isShowing())) {
                    SheetTvGuestPlayer.this.countdownDialog.dismiss();
                }
                FileStatusUtil.reportEvent("dp_countdown_noend");
            }
        });
    }

    @Override
    protected final boolean isHostMode() {
        return false;
    }

    @Override
    protected final void startFullScreen() {
        super.startFullScreen();
        // Orientation 0 is Android's landscape constant. It is applied after the base has marked
        // full screen and set keep-screen-on.
        this.sheet.setRequestedOrientation(0);
        DeviceUtil2.enterPlayMode(this.sheet);
    }

    @Override
    public final void stopPlay(final boolean fromRemote) {
        // A local exit tells the other side first, then tears down immediately. A remote exit
        // skips the broadcast and tears down on the main thread 3000 ms later.
        if (!fromRemote) {
            getSharePlayer().getSpreadsheetHandler().broadcastExitApp();
            finishSession(fromRemote);
            return;
        }
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SheetTvGuestPlayer.this.finishSession(fromRemote);
            }
        }, 3000);
    }
}
