/*
 * Runs the sharing side of a writer share-play session and adapts the local view to a remote
 * screen. startSharing2 creates a SharePlayCommandSender and initialises the base controller. It
 * then starts the project from the document file, or from a temporary copy when the document is
 * modified. startPlayback, reached through the sender, saves display mode and config flags and
 * switches to play mode. It also pads the page to the remote aspect ratio. The viewport callbacks
 * keep the scroll position steady across a rotation. onExit restores the saved state before the
 * base cleanup.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.writer.view.editor.EditorView;

import java.io.File;

public final class WriterSharePlayController extends SharePlayController implements EditorView.ViewportChangeListener {
    public SharePopup sharePopup = new SharePopup();
    FileSizeFormatter shareTask = null;
    PhoneViewManager viewManager = WriterEnv.getViewManager();
    /**
     * Set by startSharing2 and cleared by onExit; onExit does nothing while it is false.
     */
    private boolean started = false;
    private PlayKeyHandler shareConfigState = new PlayKeyHandler();
    /**
     * These saved values are filled by startPlayback and restored in onExit.
     */
    private DisplayMode savedDisplayMode = null;
    private boolean savedFlag;
    /**
     * True between onViewportChangeStart and onViewportChangeEnd; it stops dismissPopupIfIdle from
     * closing the popup mid-change.
     */
    private boolean viewportChanging;
    private float zoomScale;
    private float scrollXRatio;
    private float scrollYRatio;
    private int availableWidth;
    /**
     * Distinguishes an exit after startPlayback, which must restore state, from an exit before it,
     * which only runs the base cleanup.
     */
    private boolean projectionStarted;
    private boolean hadAutoRotate;
    private boolean hadKeepAwake;
    /**
     * Remote width over height, set in startPlayback; updatePadding divides by it, so it must be
     * set before any padding update.
     */
    private float aspectRatio;

    private void applyDisplayMode(DisplayMode displayMode, boolean shouldResume) {
        appComponents.setDisplayMode(displayMode);
        appComponents.viewHost.invalidate();
        // The flag and the display mode index are written to view settings as well, so
        // refreshSettings and refreshLayout see the new values.
        ViewSettings.getInstance().setFlag(shouldResume);
        ViewSettings.getInstance().setDisplayModeIndex(displayMode.ordinal());
        WriterEnv.refreshSettings();
        writer.getViewManager().refreshLayout();
    }

    /** Centers the content inside the given area so that it keeps the remote aspect ratio. */
    private void updatePadding(EditorViewport viewport, int width, int height) {

        int paddingX;
        int paddingY;
        // For an area wider than the ratio, the content height is kept and its width shrinks;
        // otherwise the width is kept. E.g. ratio 1.778 in 1080x1920 gives content 1080x607 and
        // top and bottom padding (1920-607)/2 = 656.
        if (((float) width / (float) height) > aspectRatio) {
            paddingX = (int) ((float) height * aspectRatio);
            paddingY = height;
        } else {
            paddingY = (int) ((float) width / aspectRatio);
            paddingX = width;
        }

        int newX = (width - paddingX) / 2;
        int newY = (height - paddingY) / 2;
        // setPadding is skipped when all four sides already match.
        if (newX != viewport.paddingLeft || newY != viewport.paddingTop
                || newX != viewport.paddingRight || newY != viewport.paddingBottom) {
            viewport.setPadding(newX, newY, newX, newY);
        }
    }

    private void updateViewport() {
        EditorViewport viewport = appComponents.viewHost.getViewportMetrics();
        updatePadding(viewport, viewport.bounds.width(), viewport.bounds.height());
    }

    @Override
    protected final ShareStateListener startSharing() {
        return new ShareStateListener() {
            @Override
            public final void onNetError() {
                // netErrorShown becomes true in startPlayback, so a failure before playback shows
                // the connect-fail text and a later one shows the network-error text.
                if (netErrorShown) {
                    ToastUtil.show(writer, R.string.public_shareplay_net_error, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(writer, R.string.public_shareplay_connect_fail, Toast.LENGTH_LONG);
                }
                MainThread.post(new Runnable() {
                    @Override
                    public final void run() {
                        writer.getViewManager().closeSharePanel();
                    }
                });
            }

            @Override
            public final void onNetRestore() {
                ToastUtil.show(writer, R.string.public_shareplay_net_restore, Toast.LENGTH_LONG);

                // After the network comes back, the presenter asks the remote side to resume.
                sharePresenter.sendResumePlay();
            }

            @Override
            public final void onFinishTransferFile() {
                UploadProgressHelper.getInstance().stopUpload(null);
            }

            @Override
            public final void onCancel() {
                MainThread.post(new Runnable() {
                    @Override
                    public final void run() {
                        writer.getViewManager().closeSharePanel();
                    }
                });
            }
        };
    }

    @Override
    public final void onShareButtonClick() {
        // In landscape with the popup already showing, the button expands it instead of asking to
        // exit.
        if (sharePopup.isShowing() && DeviceUtil2.isLandscape(writer)) {
            sharePopup.setExpanded(true);
        } else {
            showConfirmDialog();
        }
    }

    public final void dismissPopupIfIdle() {
        if (!viewportChanging) {
            sharePopup.dismiss();
        }
    }

    @Override
    public final void onViewportChangeStart() {
        viewportChanging = true;

        // The share handler gets the same flag so both sides know a change is in progress.
        shareHandler.viewportChanging = true;

        int viewX = appComponents.viewHost.getViewportMetrics().paddingLeft;
        int viewY = appComponents.viewHost.getViewportMetrics().paddingTop;

        // Remember the scroll position in zoom-independent units
        this.zoomScale = appComponents.layoutController.getZoom();
        float scrollX = appComponents.viewHost.getScrollX() + viewX;
        // The scroll position, padding included, is divided by the zoom so onViewportChangeEnd can
        // rebuild it at the new size.
        this.scrollXRatio = Units.fromPixels(scrollX) / this.zoomScale;

        this.scrollYRatio = Units.fromPixels(viewY + appComponents.viewHost.getScrollY()) / this.zoomScale;
        // The content width is the view width minus the left padding counted on both sides.
        this.availableWidth = appComponents.viewHost.getWidth() - (viewX << 1);

        // Width and height are swapped because the screen is rotating
        EditorViewport viewport = this.appComponents.viewHost.getViewportMetrics();
        // Padding for the rotated shape is applied before the new bounds arrive.
        updatePadding(viewport, viewport.bounds.height(), viewport.bounds.width());
    }

    @Override
    public final void onViewportChangeEnd() {
        updateViewport();
        float winWidth = appComponents.viewHost.getViewportMetrics().pageRect.width();
        // Scale follows how much wider the page became, e.g. zoom 1.0, an old content width of
        // 1000 and a new page width of 1500 give 1.5.
        float scale = this.zoomScale * winWidth / availableWidth;
        int scrollX = (int) (Units.toPixelsX(this.scrollXRatio) * scale);
        int scrollY = (int) (Units.toPixelsY(this.scrollYRatio) * scale);
        int viewY = this.appComponents.viewHost.getViewportMetrics().paddingTop;
        int viewX = this.appComponents.viewHost.getViewportMetrics().paddingLeft;
        // The new padding is subtracted because the saved position included the old padding.
        appComponents.layoutController.getScrollController().scrollTo(scrollX - viewX, scrollY - viewY, scale);
        appComponents.viewHost.invalidate();

        viewportChanging = false;

        shareHandler.viewportChanging = false;

        // Reports which orientation the projection ended up in.
        if (!DeviceUtil2.isLandscape(writer)) {
            FileStatusUtil.reportEvent(EventKeyUtil.buildKey("writer", "phone", "projection_verticalscreen"));
        } else {
            FileStatusUtil.reportEvent(EventKeyUtil.buildKey("writer", "phone", "projection_horizontalscreen"));
        }
    }

    @Override
    public final void startSharing2() {
        started = true;
        this.sharePresenter = new SharePlayCommandSender();
        this.shareTask = new FileSizeFormatter(WriterController.getInstance(writer),
                UploadProgressHelper.getInstance());
        viewManager.getShareState().transferTask = shareTask;

        // init needs the sender assigned just above.
        super.init(this.sharePresenter);

        if (appComponents.layoutController.getPanelManager().getActivePanel() != null) {
            appComponents.layoutController.getPanelManager().getActivePanel().dismiss();
        }

        // A modified document is shared from a saved temporary copy
        if (writer.getDocument().isModified() && !VersionManager.isReadOnly()) {
            writer.getDocumentManager().saveToTemp(
                    new DocumentSaver.Callback() {
                        @Override
                        public final void onPathResolved(String resolved) {
                            if (resolved != null) {
                                File tempsourceFile = new File(resolved);
                                String tempsourceFileParent = tempsourceFile.getParent();
                                File originalsourceFile = new File(writer.getDocumentManager().getFilePath());
                                String originalsourceFileName = originalsourceFile.getName();
                                // The temporary file is copied to its own directory under the
                                // original file name, e.g. temp "/t/a1.tmp" and original
                                // "/d/report.doc" give "/t/report.doc"; needDel true deletes it
                                // afterwards.
                                String originalSingleSourceFile = tempsourceFileParent.concat("/" +
                                        originalsourceFileName);
                                if (FileMimeTypes.copyFile(resolved, originalSingleSourceFile)) {
                                    openProject(originalSingleSourceFile, true);
                                    return;
                                }
                            }
                            String prognostikos = writer.getDocumentManager().getFilePath();
                            openProject(prognostikos, false);
                        }
                    });
        } else {
            String krataei = writer.getDocumentManager().getFilePath();
            openProject(krataei, false);
        }

        UploadProgressHelper.getInstance().stopUpload(null);
        this.sharePresenter.setStarted(true);
    }

    public final void startPlayback(float ratio) {
        this.aspectRatio = ratio;
        writer.getViewManager().closeSharePanel();
        // Current display settings are kept so onExit can reapply them after the forced DEFAULT
        // mode.
        this.savedFlag = ViewSettings.getInstance().getConfig().isFlagSet();
        this.savedDisplayMode = appComponents.displayMode;
        applyDisplayMode(DisplayMode.DEFAULT, false);

        projectionStarted = true;
        netErrorShown = true;

        writer.getViewManager().getTitleBar().hide();

        WriterConfig writerConfig = writer.getConfig();
        // Flag 21 is what onStartPlay checks, so playback starts only once per session.
        writerConfig.setFlag(21, true);
        // Flags 2 and 14 are cleared only if they were set, and onExit sets them back on the same
        // condition.
        this.hadAutoRotate = writerConfig.getFlag(2);
        this.hadKeepAwake = writerConfig.getFlag(14);
        if (this.hadAutoRotate) {
            writerConfig.setFlag(2, false);
        }
        if (this.hadKeepAwake) {
            writerConfig.setFlag(14, false);
        }

        Analytics2.send(327722, Boolean.valueOf(true), null);

        appComponents.getTextEditor().clearSelection();

        DeviceUtil2.enterPlayMode(writer);

        KeyEventUtils.register(this.shareConfigState);
        writer.getViewManager().setSharePlayMode(true);

        // From here on, rotations call the viewport callbacks, and the page is padded to the
        // remote ratio at once.
        appComponents.viewHost.addViewportChangeListener(this);
        updateViewport();
    }

    @Override
    public final void onExit(boolean notifyRemote) {
        netErrorShown = false;
        if (started) {
            started = false;
            writer.getViewManager().closeSharePanel();
            // If playback never started, nothing was changed by startPlayback, so only the base
            // cleanup runs.
            if (!projectionStarted) {
                super.onExit(notifyRemote);
                return;
            }
            projectionStarted = false;
            // Restores the original listeners while appComponents is still available.
            setSharingEnabled(false);
            sharePopup.setExpanded(false);
            sharePopup.release();
            DeviceUtil2.exitPlayMode(writer);
            writer.getViewManager().restoreLayout();

            KeyEventUtils.unregister(shareConfigState);
            DeviceUtil3.getInstance()
                    .deactivate();

            WriterConfig writerConfig = writer.getConfig();
            writerConfig.setFlag(21, false);
            if (hadAutoRotate) {
                writerConfig.setFlag(2, true);

                // The delayed task reads the writer through WriterEnv, because super.onExit clears
                // this controller's writer field first.
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (WriterEnv.getWriter() != null) {
                            WriterEnv.getWriter().getViewManager().getToolbar().show();
                        }
                    }
                }, 500L);
            }
            if (hadKeepAwake) {
                writerConfig.setFlag(14, true);
            }
            if (appComponents != null) {
                appComponents.viewHost.removeViewportChangeListener(this);
            }
            // Display mode is restored before super.onExit, since cleanup clears writer and
            // appComponents.
            applyDisplayMode(savedDisplayMode, savedFlag);
            super.onExit(notifyRemote);
        }
    }

    void openProject(final String path, final boolean needDel) {
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] paramsArray) {
                String fileName = new File(writer.getFilePath()).getName();
                ShareSessionInfo config = viewManager.getShareState().projectConfig;
                WriterController projectTool = WriterController.getInstance(writer);

                // An empty name is passed to startProject when no file name is available.
                if (fileName == null) {
                    fileName = "";
                }

                return Boolean.valueOf(
                        projectTool.startProject(path, config, fileName, shareTask));
            }

            @Override
            protected final void onPostExecute(Object obj) {
                Boolean flag = (Boolean) obj;
                // A temporary copy is deleted whether or not startProject succeeded.
                if (needDel) {
                    new File(path).delete();
                }
                if (viewManager.getShareState() == null) {
                    return;
                }
                // Status becomes 4 when startProject returned true and 3 otherwise; it is skipped
                // if the share state is gone.
                viewManager.getShareState().status =
                        flag.booleanValue() ? 4 : 3;
            }
        }.execute(new Void[0]);
    }
}
