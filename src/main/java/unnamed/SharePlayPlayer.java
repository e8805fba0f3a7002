/*
 * Receives share-play events and turns them into playback of a shared file through the registered
 * PlayCallBack. excuteEvent handles invite messages in one of three ways: it asks for an upload
 * for public app types, plays a local file found by MD5, or downloads the file in an AsyncTask.
 * The last two both end in playFile. playFile checks the path, decrypts the file with the current
 * device id when the access code passes, and reports the result to the callback from a background
 * task.
 */
package unnamed;

import android.os.AsyncTask;

import cn.norvavio.core.runtime.Platform;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

public final class SharePlayPlayer extends ShareplayEventHandler {
    /**
     * Set only just before onPlay is called, so it stays null after a failed attempt;
     * invite-driven plays set it to "local_success" or "internet_success".
     */
    public String resultTag = null;
    /**
     * Device id seen during the latest attempt. playFile clears it first, so the failure reports
     * for a bad path always send null.
     */
    public String deviceId = null;

    public SharePlayPlayer(ShareplayController shareplayController) {
        super(shareplayController);
    }

    /**
     * Clearing the fields first keeps values from an earlier attempt out of this one. An empty or
     * missing file ends here with a failure report and an analytics event, and the callback is not
     * touched.
     */
    public final void playFile(final String filePath, final String accessCode, final AppType appType, final String openPassword, final String tag) {
        this.resultTag = null;
        this.deviceId = null;
        if (PathUtil.isEmpty(filePath)) {
            ShareplayReport shareplayReport = new ShareplayReport();
            shareplayReport.setSuccess(false);
            shareplayReport.setDeviceId(this.deviceId);
            shareplayReport.setUserId(AccountManager3.getInstance().getUserId());
            shareplayReport.send();
            Analytics.logEvent("dp_projection_fail");
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            ShareplayReport shareplayReport = new ShareplayReport();
            shareplayReport.setSuccess(false);
            shareplayReport.setDeviceId(this.deviceId);
            shareplayReport.setUserId(AccountManager3.getInstance().getUserId());
            shareplayReport.send();
            Analytics.logEvent("dp_projection_fail");
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                String playPath = filePath;
                // Decryption happens only when checkAccessCode returns 0 and the device id is
                // non-empty; otherwise the file at filePath is played as it is.
                if (shareplayControler.checkAccessCode(accessCode) == 0) {
                    String currentDeviceId = shareplayControler.getShareplayContext().getDeviceId();
                    SharePlayPlayer.this.deviceId = currentDeviceId;
                    if (!PathUtil.isEmpty(currentDeviceId)) {
                        try {
                            // The decrypted copy goes to a temp path built from the file name
                            // alone, so two files with the same name share one output path.
                            String decryptedPath = Platform.getTempDirectory() + "shareplay/decry" + file.getName();
                            playPath = decryptedPath;
                            // The device id serves as the decryption key. Either exception clears
                            // playPath, so the callback gets onPlayFailed instead of a partial
                            // file.
                            AesFileCipher.decryptFile(filePath, decryptedPath, currentDeviceId);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                            playPath = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            playPath = null;
                        }
                    }
                }
                // With no callback the result is dropped without notice; with a callback, a null
                // playPath becomes onPlayFailed.
                if (SharePlayPlayer.this.playCallBack == null || playPath == null) {
                    if (SharePlayPlayer.this.playCallBack != null) {
                        SharePlayPlayer.this.playCallBack.onPlayFailed();
                    }
                    return;
                }
                SharePlayPlayer.this.resultTag = tag;
                SharePlayPlayer.this.playCallBack.onPlay(playPath, accessCode, openPassword);
            }
        }, true);
    }

    @Override
    public final boolean excuteEvent(PlayEvent shareplayEvent) {
        // The base handler sees the event first; only events it does not consume are examined
        // here.
        if (super.excuteEvent(shareplayEvent)) {
            return true;
        }
        switch (shareplayEvent.type) {
            case 1026:
                ShareMessage shareMessage = (ShareMessage) shareplayEvent.data;
                // Other message types are still reported as handled, so they go no further.
                if (shareMessage.getType() != MessageType.INVITE_TV_JOIN) {
                    return true;
                }
                InviteEventData inviteEventData = (InviteEventData) shareMessage;
                if (inviteEventData.getAppType() == AppType.PUBLIC) {
                    this.shareplayControler.setAccesscode(inviteEventData.getTopic());
                    // When no local copy matches the MD5, notifyUpload gets true; in both branches
                    // the callback is then told an upload is needed.
                    if (this.shareplayControler.getFileFromMd5(inviteEventData.getFileMd5()) == null) {
                        this.shareplayControler.notifyUpload(true);
                    } else {
                        this.shareplayControler.notifyUpload(false);
                    }
                    if (this.playCallBack != null) {
                        this.playCallBack.onUploadRequired();
                    }
                } else {
                    String fileFromMd5 = this.shareplayControler.getFileFromMd5(inviteEventData.getFileMd5());
                    if (fileFromMd5 != null) {
                        playFile(fileFromMd5, inviteEventData.getTopic(), inviteEventData.getAppType(), inviteEventData.getOpenPassword(), "local_success");
                    } else {
                        final String topic = inviteEventData.getTopic();
                        final AppType appType = inviteEventData.getAppType();
                        final String openPassword = inviteEventData.getOpenPassword();
                        // No local copy: download the shared file before playing it
                        new AsyncTask() {
                            @Override
                            protected final Object doInBackground(Object[] params) {
                                // The controller is reset and the access code checked again before
                                // the download, so getDeviceId and getTempFile reflect this topic.
                                SharePlayPlayer.this.shareplayControler.reset();
                                SharePlayPlayer.this.shareplayControler.checkAccessCode(topic);
                                SharePlayPlayer.this.deviceId = SharePlayPlayer.this.shareplayControler.getShareplayContext().getDeviceId();
                                if (!SharePlayPlayer.this.shareplayControler.downloadShareFile(topic)) {
                                    // A failed download yields null, and onPostExecute passes it
                                    // to playFile like any other path.
                                    return null;
                                }
                                return SharePlayPlayer.this.shareplayControler.getTempFile();
                            }

                            @Override
                            protected final void onPostExecute(Object result) {
                                SharePlayPlayer.this.playFile((String) result, topic, appType, openPassword, "internet_success");
                            }
                        }.execute(new Void[0]);
                    }
                }
                return true;
            // Stop events count as consumed even when no callback is set.
            case 1312:
                if (this.playCallBack == null) {
                    return true;
                }
                this.playCallBack.onStopEvent();
                return true;
            // Returning false tells the caller this handler did not use the event.
            default:
                return false;
        }
    }

    @Override
    public final void setActivityCallBack(PlayCallBack playCallBack) {
        this.playCallBack = playCallBack;
    }
}
