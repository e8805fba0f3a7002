package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.Writer;

/**
 * The writer window's bars and share panel: the panel asks for the code of the TV to project to
 * and starts the projection; during it the bars hide and the presenter's controls show.
 */
public final class PhoneViewManager {
    private final Writer writer;
    private SharePanelState shareState;
    private CustomDialog sharePanel;

    public PhoneViewManager(Writer writer) {
        this.writer = writer;
    }

    public SharePanelState getShareState() {
        return shareState;
    }

    /** Opens the share panel: a valid TV code starts the projection to that TV. */
    public void showSharePanel() {
        final EditText code = new EditText(writer);
        code.setHint(R.string.writer_shareplay_tv_code);
        sharePanel = new CustomDialog(writer, code);
        sharePanel.setTitleRes(R.string.writer_shareplay_project);
        sharePanel.setPositiveButton(R.string.writer_shareplay_project, (dialog, which) -> {
            project(code.getText().toString());
        });
        sharePanel.setNegativeButton(R.string.public_cancel, null);
        sharePanel.show();
    }

    /**
     * Projects the document to the TV of a valid code, once the share-play server knows the code, as
     * the share-play home's join checks it; a wrong code gets the home's message.
     */
    public void project(final String tvCode) {
        if (ShareTarget2.isValid(tvCode)) {
            final WriterController controller = WriterController.getInstance(writer);
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return controller.checkAccessCode(tvCode.trim()) == 0;
                }

                @Override
                protected void onPostExecute(Boolean known) {
                    if (!known) {
                        ToastUtil.show(writer, R.string.public_shareplay_join_failed, 1);
                        return;
                    }
                    shareState = new SharePanelState();
                    shareState.projectConfig = new ShareTarget2(tvCode);
                    shareState.status = SharePanelState.CONNECTING;
                    writer.getSharePlayController().startSharing2();
                }
            }.execute();
        }
    }

    public void closeSharePanel() {
        if (sharePanel != null && sharePanel.isShowing()) {
            sharePanel.dismiss();
        }
        sharePanel = null;
    }

    public void refreshLayout() {
        writer.getEditorContext().viewHost.requestLayout();
    }

    public Bar getTitleBar() {
        return new Bar(writer.getTitleBar());
    }

    public Bar getToolbar() {
        return new Bar(writer.getTitleBar().getNormalLayout());
    }

    /** In share play the presenter's controls show over the editor. */
    public void setSharePlayMode(boolean on) {
        WriterSharePlayController controller = (WriterSharePlayController) writer.getSharePlayController();
        if (on) {
            controller.sharePopup.show(controller, writer.getEditorContext().viewHost);
        } else {
            controller.sharePopup.dismiss();
        }
    }

    /** The bars come back after a projection. */
    public void restoreLayout() {
        setSharePlayMode(false);
        getTitleBar().show();
        refreshLayout();
    }

    /** A bar of the window, shown or hidden. */
    public static final class Bar {
        private final View view;

        Bar(View view) {
            this.view = view;
        }

        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }
    }
}
