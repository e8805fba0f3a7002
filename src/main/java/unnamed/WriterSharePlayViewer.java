package unnamed;

import android.os.AsyncTask;

import cn.norvavio.moffice.R;

/**
 * The writer window of a device that follows a share play (opened from a joined session or a
 * projection to this TV, with the session's code): it joins the session when it is not in it yet,
 * replays the presenter's laser pen (RemoteSharePlayHandler) and tells the presenter its screen, so
 * that the projection keeps its shape.
 */
public final class WriterSharePlayViewer extends SharePlayController {
    private final String accessCode;

    public WriterSharePlayViewer(String accessCode) {
        this.accessCode = accessCode;
    }

    @Override
    protected ShareStateListener startSharing() {
        return new ShareStateListener() {
            @Override
            public void onNetError() {
                ToastUtil.show(writer, R.string.public_shareplay_net_error, 1);
            }

            @Override
            public void onNetRestore() {
                ToastUtil.show(writer, R.string.public_shareplay_net_restore, 1);
            }
        };
    }

    @Override
    public void startSharing2() {
        sharePresenter = new RemoteSharePlayHandler();
        init(sharePresenter);
        final WriterController session = WriterController.getInstance(writer);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return session.isStart() || session.joinSharePlay(writer.getFilePath(), accessCode, writer.getApplicationContext());
            }

            @Override
            protected void onPostExecute(Boolean joined) {
                if (!joined) {
                    ToastUtil.show(writer, R.string.public_shareplay_connect_fail, 1);
                    onExit(false);
                    return;
                }
                sharePresenter.setStarted(true);
                sharePlayer.broadcastReconnect("0,0,1," + appComponents.viewHost.getWidth() + "," + appComponents.viewHost.getHeight());
            }
        }.execute();
    }
}
