package cn.norvavio.moffice.common.shareplay2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppType;
import unnamed.FileOpener;
import unnamed.FileTypes;
import unnamed.PlayCallBack;
import unnamed.RecentFileStore;
import unnamed.SharePlayPlayer;
import unnamed.ShareplayController;
import unnamed.WriterController;

/**
 * The share-play home that the home's "more" popup opens: join a session by its access code (its
 * file is fetched, decrypted when the host encrypted it, and opened in its editor as a shared play),
 * or share a recent document and show the access code that others join with, or, with a TV's
 * projection code, project it to that TV from its editor.
 */
public class SharePlayIndexActivity extends Activity implements PlayCallBack {
    private TextView statusText;
    private ShareplayController controller;
    private SharePlayPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_shareplay_index);
        statusText = (TextView) findViewById(R.id.public_shareplay_status);
        controller = WriterController.getInstance(getApplicationContext());
        player = new SharePlayPlayer(controller);
        player.setActivityCallBack(this);
        final EditText codeEdit = (EditText) findViewById(R.id.public_shareplay_access_code);
        findViewById(R.id.public_shareplay_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join(codeEdit.getText().toString().trim());
            }
        });
        final EditText tvCodeEdit = (EditText) findViewById(R.id.public_shareplay_tv_code);
        final List<String> paths = RecentFileStore.getPaths();
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        ListView documents = (ListView) findViewById(R.id.public_shareplay_documents);
        documents.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        documents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tvCode = tvCodeEdit.getText().toString().trim();
                if (tvCode.length() > 0) {
                    project(paths.get(position), tvCode);
                } else {
                    start(paths.get(position));
                }
            }
        });
    }

    /** Checks the code, fetches the session's file, joins the session and plays the file. */
    void join(final String accessCode) {
        statusText.setText(R.string.public_shareplay_joining);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                controller.reset();
                if (controller.checkAccessCode(accessCode) != 0 || !controller.downloadShareFile(accessCode)) {
                    return null;
                }
                String path = controller.getTempFile();
                // A deck's player (SharePlayPresentation) joins the session itself, so it is joined once.
                return FileTypes.isPresentationFile(path) || controller.joinSharePlay(path, accessCode, getApplicationContext()) ? path : null;
            }

            @Override
            protected void onPostExecute(String path) {
                if (path == null) {
                    statusText.setText(R.string.public_shareplay_join_failed);
                } else {
                    player.playFile(path, accessCode, controller.getControlerAppType(), controller.getOpenPassword(), "internet_success");
                }
            }
        }.execute();
    }

    /** Opens the document in its editor, which projects it to the TV of tvCode. */
    void project(String path, String tvCode) {
        Bundle bundle = new Bundle();
        bundle.putString("public_tv_meeting_qrcodeinfo", tvCode);
        bundle.putBoolean("public_tv_meeting_server", true);
        FileOpener.openFileWithBundle(this, path, false, null, false, bundle);
    }

    /** Launches a session for the document, uploads it and shows the session's access code. */
    void start(final String path) {
        statusText.setText(R.string.public_shareplay_starting);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return controller.startShareplay(path);
            }

            @Override
            protected void onPostExecute(Boolean started) {
                statusText.setText(started ? getString(R.string.public_shareplay_access_code_is, controller.assessCode())
                        : getString(R.string.public_shareplay_start_failed));
            }
        }.execute();
    }

    @Override
    public void onPlay(final String filePath, final String accessCode, String openPassword) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("cn.norvavio.moffice.shareplay.intent.action.THIRD_SHAREDPLAY_ACTION", true);
                if (FileTypes.isPresentationFile(filePath)) {
                    // A deck plays in share play mode, whose player joins the session by its code.
                    bundle.putBoolean("public_share_play_Join", true);
                    bundle.putString("public_share_play_access_code", accessCode);
                } else {
                    bundle.putString("public_tv_meeting_servercode", accessCode);
                }
                FileOpener.openFileWithBundle(SharePlayIndexActivity.this, filePath, false, null, true, bundle);
            }
        });
    }

    @Override
    public void onPlayFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.public_shareplay_join_failed);
            }
        });
    }

    @Override
    public void onUploadRequired() {
    }

    @Override
    public void onStopEvent() {
    }

    @Override
    public void onCancel() {
    }
}
