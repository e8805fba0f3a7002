/*
 * Base controller of a share-play session. It wires a share presenter into the writer, the event
 * dispatcher and the scroll controller, then tears all of it down again. init must run after a
 * subclass has set sharePresenter. It registers a message receiver, a ShareHandler2 and the
 * network listener returned by startSharing(). cleanup undoes each of these and drops the confirm,
 * exit and countdown dialogs. setSharingEnabled swaps the editor's input and fullscreen listeners
 * for share-mode handlers and later puts the saved ones back.
 */
package unnamed;

import android.content.DialogInterface;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay.MessageReceiver;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.writer.Writer;

public abstract class SharePlayController {
    protected Writer writer;
    protected EditorContext2 appComponents;
    protected ShareStateListener netListener;
    protected WriterEventHandler sharePlayer;
    protected ShareHandler2 shareHandler;
    protected boolean netErrorShown = false;
    protected BaseSharePlayer sharePresenter;
    AutoCloseTipDialog countdownDialog;
    CustomDialog exitDialog;
    public boolean isSharing;
    private MessageReceiver messageReceiver;
    private CustomDialog confirmDialog = null;
    private InputListener savedTouchListener;
    private FullscreenListener savedFullscreenListener;

    /**
     * Requires sharePresenter to be assigned beforehand, as it is passed to the writer, the event
     * handler and ShareHandler2.
     */
    protected final void init(WriterPlayer samedocPlayer) {
        writer = WriterEnv.getWriter();
        writer.setSharePlayer(sharePresenter);

        WriterController writerController = WriterController.getInstance(writer);
        sharePlayer = writerController.getWriterHandler();

        sharePlayer.setPlayer(sharePresenter);

        messageReceiver = new MessageReceiver(writerController);
        messageReceiver.register(writer);

        appComponents = writer.getEditorContext();

        shareHandler = new ShareHandler2(sharePresenter, samedocPlayer);

        // The same ShareHandler2 receives both view events and scroll events, and is also stored
        // directly on the dispatcher; cleanup removes all three.
        appComponents.viewHost.getEventDispatcher().addListener(shareHandler);
        appComponents.layoutController.getScrollController().addListener(shareHandler);
        appComponents.viewHost.getEventDispatcher().sharePlayHandler = shareHandler;

        // The subclass supplies the network state listener, which is registered here and
        // unregistered in cleanup.
        netListener = startSharing();
        WriterController.getInstance(writer).registStateLis(netListener);
    }

    protected abstract ShareStateListener startSharing();

    public void onShareButtonClick() {
        showConfirmDialog();
    }

    public final void showConfirmDialog() {
        if (confirmDialog == null) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE: confirming exits and tells the remote
                    // side.
                    if (which == -1) {
                        onExit(true);
                    }
                    dialog.dismiss();
                }
            };

            boolean isMeeting = VersionManager.isTvMeeting();
            confirmDialog = FileStatusUtil.createConfirmDialog(writer, listener, isMeeting);
        }
        // Focus starts on the negative button, so a plain confirm key press does not end the
        // session.
        confirmDialog.getNegativeButton().requestFocus();
        confirmDialog.show();
    }

    public final ShareHandler2 getShareHandler() {
        return this.shareHandler;
    }

    public final AutoCloseTipDialog getCountdownDialog() {
        if (this.countdownDialog == null) {
            this.countdownDialog = new AutoCloseTipDialog(writer);
        }
        return this.countdownDialog;
    }

    public final void showFirstPageToast() {
        ToastUtil.show(writer, R.string.phone_scroll_to_first_page, 1);
    }

    public final void showExitDialog() {
        if (this.exitDialog == null) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (which == -1) {
                        onExit(true);
                        FileStatusUtil.reportEvent("dp_exit");
                    } else if (which == -2) {
                        // -2 is the negative button; cancelling fires the cancel listener below,
                        // so both this button and back-cancel lead to the continue broadcast.
                        dialog.cancel();
                    }
                }
            };
            DialogInterface.OnCancelListener cancelListener =
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            if (sharePlayer != null) {
                                sharePlayer.broadcastReachFileEndContinue();
                            }
                            FileStatusUtil.reportEvent("dp_continue");
                        }
                    };
            boolean isMeeting = VersionManager.isTvMeeting();
            exitDialog = FileStatusUtil.createExitDialog(writer,
                    listener, cancelListener, isMeeting);
        }
        exitDialog.getNegativeButton().requestFocus();
        exitDialog.show();
    }

    public abstract void startSharing2();

    public void onExit(boolean notifyRemote) {
        netErrorShown = false;

        cleanup(notifyRemote);
    }

    public final void cleanup(boolean notifyRemote) {
        // With notifyRemote true the remote side is told to exit first, before local state is torn
        // down.
        if (notifyRemote) {
            sharePresenter.sendExitPlay();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Dialog fields are nulled so that the next show call builds them against a live writer.
        confirmDialog = null;

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;

        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        countdownDialog = null;

        if (sharePlayer != null) {
            sharePlayer.setPlayer(null);
            sharePlayer = null;
        }

        if (messageReceiver != null) {
            messageReceiver.unregister(writer);
            messageReceiver = null;
        }

        if (netListener != null) {
            WriterController.getInstance(writer).unregistNetStateLis(this.netListener);
            netListener = null;
        }

        WriterController.getInstance(writer).stopApplication();

        if (writer != null) {
            writer.setSharePlayer((BaseSharePlayer) null);
            writer.onSharePlayExit();
            writer = null;
        }

        // setSharingEnabled(false) must run before appComponents is cleared, because it reads that
        // field; it is a no-op if sharing is already off.
        if (appComponents != null && appComponents.ready) {
            setSharingEnabled(false);
            appComponents.layoutController.getScrollController().removeListener(this.shareHandler);
            appComponents.viewHost.getEventDispatcher().removeListener(this.shareHandler);
            appComponents.viewHost.getEventDispatcher().sharePlayHandler = null;
            appComponents = null;
        }

        if (this.shareHandler != null) {
            ShareHandler2 handler = this.shareHandler;
            // Message codes 1 to 8 still queued on the handler's own Handler are discarded so none
            // is handled after teardown.
            handler.mHandler.removeMessages(1);
            handler.mHandler.removeMessages(2);
            handler.mHandler.removeMessages(3);
            handler.mHandler.removeMessages(4);
            handler.mHandler.removeMessages(5);
            handler.mHandler.removeMessages(6);
            handler.mHandler.removeMessages(7);
            handler.mHandler.removeMessages(8);
            this.shareHandler = null;
        }
    }

    public final void setSharingEnabled(boolean enabled) {
        // Returning early when the state is unchanged keeps a second enable from saving the
        // share-mode handlers as the originals.
        if (enabled != this.isSharing) {
            this.isSharing = enabled;

            EditorContext2 appComponents = this.appComponents;
            if (this.isSharing) {
                // Remember the current handlers so they can be restored when sharing stops
                this.savedFullscreenListener = appComponents.layoutController.getFullscreenListener();

                this.savedTouchListener = appComponents.inputListener;

                // While sharing, a ViewportHandler and a PointerHandler replace the saved
                // listeners; the remote replay in RemoteSharePlayHandler needs the PointerHandler.
                appComponents.setFullscreenListener(new ViewportHandler(appComponents));
                appComponents.setInputListener(new PointerHandler(this.writer, appComponents));
            } else {
                appComponents.setFullscreenListener(this.savedFullscreenListener);

                appComponents.setInputListener(this.savedTouchListener);

                this.savedFullscreenListener = null;
                this.savedTouchListener = null;
            }
        }
    }
}
