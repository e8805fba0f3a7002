/*
 * Sets up two browse buttons, shows this device's push token as the meeting code and listens on
 * that token through PublicController, whose player calls back here. The upload tip is opened by
 * onUploadRequired and closed by onCancel, which onPlay, onPlayFailed, onStopEvent and onDestroy
 * all call; onPlay then opens the received file. Listening and the player callback last from
 * onCreate until onDestroy.
 */
package cn.norvavio.moffice.main.tv;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import unnamed.FileOpener;
import unnamed.FileOpener3;
import unnamed.PlayCallBack;
import unnamed.PublicController;
import unnamed.PushClient;
import unnamed.StorageUtil;
import unnamed.UploadTipDialogHelper;

/**
 * The home of the TV meeting build: browse the USB drives or the local documents. It also receives
 * the projections that hosts send to this TV's code: the upload tip while the file comes, then the
 * file in its editor.
 */
public class HomeTVMeetingActivity extends Activity implements PlayCallBack {
    private PublicController controller;
    private Dialog uploadTip;
    /**
     * The push token; the same value is shown to the user and passed to both listen and
     * stopListening, so it must not change between them.
     */
    private String topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tv_meeting);
        findViewById(R.id.home_tv_meeting_moblie_disk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener3.open(HomeTVMeetingActivity.this, "", true);
            }
        });
        findViewById(R.id.home_tv_meeting_local_document).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener3.open(HomeTVMeetingActivity.this, StorageUtil.getLocalDocumentsDir().getAbsolutePath(), false);
            }
        });
        topic = PushClient.getInstance().getToken();
        ((TextView) findViewById(R.id.home_tv_meeting_code)).setText(getString(R.string.home_tv_meeting_code, topic));
        controller = PublicController.getInstance(getApplicationContext());
        controller.getPlayer().setActivityCallBack(this);
        controller.listen(topic);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any upload tip first, then detaches from the player and stops listening, so
        // the player keeps no callback to this activity once it is destroyed.
        onCancel();
        controller.getPlayer().setActivityCallBack(null);
        controller.stopListening(topic);
        super.onDestroy();
    }

    @Override
    public void onUploadRequired() {
        // Player events may arrive off the main thread, so dialog work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadTip = UploadTipDialogHelper.getInstance().createUploadTipDialog(HomeTVMeetingActivity.this);
                uploadTip.show();
            }
        });
    }

    @Override
    public void onPlay(final String filePath, final String accessCode, String openPassword) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread here, so the runOnUiThread inside onCancel runs at once
                // and the tip is gone before the file opens.
                onCancel();
                Bundle bundle = new Bundle();
                // The access code travels to the editor in the bundle under
                // "public_tv_meeting_servercode".
                bundle.putString("public_tv_meeting_servercode", accessCode);
                FileOpener.openFileWithBundle(HomeTVMeetingActivity.this, filePath, false, null, true, bundle);
            }
        });
    }

    @Override
    public void onPlayFailed() {
        onCancel();
    }

    @Override
    public void onStopEvent() {
        onCancel();
    }

    @Override
    public void onCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes repeated cancels, from play, failure, stop and destroy,
                // harmless.
                if (uploadTip != null) {
                    uploadTip.dismiss();
                    uploadTip = null;
                }
            }
        });
    }
}
