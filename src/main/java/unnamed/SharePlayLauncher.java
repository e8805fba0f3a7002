/*
 * Starts a share-play session from the pending share info. It shows an upload progress dialog,
 * registers a message receiver and a state listener, and on a background task saves the slide show
 * if needed and starts the project upload. started turns true only when that task reports true.
 * Until then onStartPlay does nothing; afterwards it finishes the start, runs the caller's
 * callback and unregisters everything. Dismissing the dialog while started is still false cancels
 * the upload.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay.MessageReceiver;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.IOException;

public final class SharePlayLauncher {
    Presentation presentation = null;
    PresentationController shareManager = null;
    MessageReceiver messageReceiver = null;

    /**
     * Set by startSession and cleared once onStartPlay has run it.
     */
    Runnable startCallback;
    boolean started = false;
    CustomDialog progressDialog;
    FileSizeFormatter uploadListener = null;

    ShareStateListener stateListener = new ShareStateListener() {
        @Override
        public final void onStartPlay() {
            UiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // An onStartPlay that arrives before onPostExecute sets started is dropped
                    // here.
                    if (!started)
                        return;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (ShareState.isShareEnded())
                        return;
                    ShareConfig.sharePlayStarted = true;
                    if (startCallback != null)
                        startCallback.run();
                    if (ShareConfig.newToolbarStyle)
                        ShareBusyDialog.getInstance().dismiss();
                    // After a successful start the listener and receiver are removed, so later
                    // network callbacks no longer reach this launcher.
                    stopListening();
                    progressDialog = null;
                    startCallback = null;
                }
            });
        }

        @Override
        public final void onNetError() {
            ToastUtil.show(presentation, R.string.public_shareplay_connect_fail, 1);
            UiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Dismissing before the session has started fires the dismiss listener set in
                    // startSession, which cancels the upload.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            UiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onNetRestore() {
            ToastUtil.show(presentation, R.string.public_shareplay_net_restore, 1);
            UiHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Asks for the current page 1000 ms after the network returns.
                    shareManager.getPresentationHandler().sendRequestPage();
                }
            }, 1000);

        }

        @Override
        public void onFinishTransferFile() {
            UploadProgressHelper.getInstance().stopUpload(null);
        }
    };

    public SharePlayLauncher(Presentation presentation) {
        this.presentation = presentation;
        this.shareManager = PresentationController.getInstance(this.presentation, true);
    }

    /** The state listener and message receiver that startSession registers are removed. */
    private void stopListening() {
        shareManager.unregistNetStateLis(stateListener);
        if (messageReceiver != null) {
            messageReceiver.unregister(presentation);
            messageReceiver = null;
        }
    }

    public final void startSession(Runnable onStarted) {
        this.started = false;
        // The pending info is cleared before validation, so it is used at most once, even when
        // invalid.
        String tmpShareInfo = ShareConfig.pendingShareInfo;
        ShareConfig.pendingShareInfo = null;
        if (!ShareTarget2.isValid(tmpShareInfo))
            return;

        uploadListener = new FileSizeFormatter(shareManager, UploadProgressHelper.getInstance());
        if (uploadListener != null)
            uploadListener.reset();
        // An existing dialog is reused, and only its dismiss listener is replaced below.
        if (progressDialog == null) {
            UploadProgressHelper uph = UploadProgressHelper.getInstance();
            Presentation parent = presentation;
            String myTitle = ShareConfig.filePath;
            progressDialog = uph.createUploadDialog(parent);
        }

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                // After a successful start this part is skipped, so the dismiss done by
                // onStartPlay only clears references.
                if (!started) {
                    stopListening();
                    shareManager.cancelUpload();
                    shareManager.getPresentationHandler().sendCancelUpload();
                    if (ShareConfig.closeOnDismiss)
                        presentation.finish();
                }
                // The upload listener and dialog reference are dropped on the UI thread in every
                // case.
                UiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (uploadListener != null)
                            uploadListener.onFinish();
                        uploadListener = null;
                        progressDialog = null;
                    }
                });
            }
        });

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // The receiver and listener are registered before the task starts, so they are in place
        // while the upload runs.
        ShareTarget2 shareTarget = new ShareTarget2(tmpShareInfo);
        messageReceiver = new MessageReceiver(shareManager);
        messageReceiver.register(presentation);
        shareManager.registStateLis(stateListener);
        startCallback = onStarted;
        (new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                SlideShow slideShow = presentation.getSlideShow();
                String filePath = ShareConfig.filePath;

                // A dirty, writable slide show is saved first and the saved path is used. On an
                // IOException the error is printed and the original path is kept.
                if (slideShow != null && slideShow.isDirty() && !slideShow.isReadOnly()) {
                    try {
                        FileSaver.save(filePath, slideShow, presentation);
                        filePath = FileSaver.getSavedPath(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                String password = "";
                // The password is sent only when the document is encrypted or has a modify
                // password. Otherwise it stays empty.
                if (slideShow != null && (slideShow.getSecurity().isEncrypted() || slideShow.getSecurity().hasModifyPassword())) {
                    password = slideShow.getSecurity().getPassword();
                }

                return shareManager.startProject(filePath != null ? filePath : ShareConfig.filePath, shareTarget, password, uploadListener);
            }

            @Override
            protected final void onPostExecute(Object result) {
                // Only a result equal to Boolean.TRUE marks the session started.
                if (result.equals(true))
                    started = true;
            }
        }).execute(new Void[0]);
    }
}
