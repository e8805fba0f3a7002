package cn.norvavio.moffice.writer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.view.balloon_sidebar.BalloonView;
import cn.norvavio.moffice.common.beans.phone.apptoolbar.AppTitleBar;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.writer.view.editor.EditorView;
import unnamed.ActionDialog;
import unnamed.AppConfig;
import unnamed.DocumentFile;
import unnamed.DocumentInfo;
import unnamed.DocumentState2;
import unnamed.FileOpener;
import unnamed.LoadState;
import unnamed.InfoFlowController;
import unnamed.SaveTask;
import unnamed.ViewStatus;
import unnamed.BulletContinueCommand;
import unnamed.BulletController;
import unnamed.ComponentRegistry;
import unnamed.PointState;
import unnamed.SelectionHandleMode;
import unnamed.SelectionStateUpdater;
import unnamed.ZoomController;
import unnamed.CursorBlink;
import unnamed.ToolbarPlugin;
import unnamed.DeviceUtil2;
import unnamed.InsertHyperlinkAction;
import unnamed.InsertHyperlinkPanelAction;
import unnamed.AppContext;
import unnamed.Document;
import unnamed.EditorContext;
import unnamed.EditorContext2;
import unnamed.EditorInputController;
import unnamed.GestureGate;
import unnamed.InkInserter;
import unnamed.ShapeCommand;
import unnamed.ShapeController;
import unnamed.ShapeHandleOverlay;
import unnamed.ShapeSelector;
import unnamed.DocumentView;
import unnamed.LabelCountListener;
import unnamed.LabelPopupHelper;
import unnamed.MainToolListener;
import unnamed.NavigationMenu;
import unnamed.PageController;
import unnamed.QingUploadSaveHandler;
import unnamed.RemindSaveHandler;
import unnamed.Selection2;
import unnamed.SaveCallback;
import unnamed.SaveChain;
import unnamed.SaveReminder;
import unnamed.TextEditor;
import unnamed.ViewModeState;
import unnamed.BaseSharePlayer;
import unnamed.BaseCommand2;
import unnamed.ChangeEvent;
import unnamed.DocumentSaver;
import unnamed.PhoneViewManager;
import unnamed.SharePlayController;
import unnamed.WriterConfig;
import unnamed.WriterSharePlayController;
import unnamed.WriterSharePlayViewer;

/**
 * The writer's document window, opened in one of its slots (multiactivity.Writer1 to Writer20): it
 * shows the document at FILEPATH in its document view under the shared title bar, with the left
 * drawer and the open-document labels. A save writes the document to its file and, for a signed-in
 * user with roaming on, uploads it to the cloud; a document long unsaved gets a reminder, and
 * closing the window saves the document first (SaveChain).
 */
public class Writer extends MultiDocumentActivity {
    private DocumentView documentView;
    private BalloonView balloonView;
    private AppTitleBar titleBar;
    private NavigationMenu navigationMenu;
    private LabelPopupHelper labelPopupHelper;
    private TextEditor textEditor;
    private SaveReminder saveReminder;
    private String filePath;
    private final ViewModeState viewModeState = new ViewModeState();
    private final EditorContext2 editorContext = new EditorContext2(new Selection2());
    public final EditorContext core = new EditorContext();
    private InfoFlowController infoFlowController;
    private PhoneViewManager viewManager;
    private WriterConfig config;
    private SharePlayController sharePlayController;
    private BaseSharePlayer sharePlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("FILEPATH");
        try {
            documentView = new DocumentView(this, new Document(filePath));
        } catch (IOException e) {
            finish();
            return;
        }
        View root = getLayoutInflater().inflate(R.layout.writer_main, null);
        EditorView editorView = (EditorView) root.findViewById(R.id.text_editor);
        editorView.setDocumentView(documentView);
        titleBar = (AppTitleBar) root.findViewById(R.id.writer_titlebar);
        titleBar.getTitleView().setText(new File(filePath).getName());
        titleBar.setOnMainToolChangerListener(new TitleBarListener());
        navigationMenu = new NavigationMenu(this, getActivityType());
        navigationMenu.setContentView(root);
        navigationMenu.register(filePath);
        labelPopupHelper = new LabelPopupHelper(this, getActivityType(), new LabelCountListener() {
            @Override
            public void onCountChanged(int count) {
                titleBar.setMutliDocumentCount(count);
            }
        });
        textEditor = new TextEditor(this, titleBar, documentView);
        WriterBase.add(this);
        AppContext.setWriter(this);
        DocumentInfo.getInstance().setFilePath(filePath);
        editorView.bind(editorContext, new ViewStatus(viewModeState));
        editorContext.core = core;
        editorContext.documentState = AppContext.getDocumentState();
        // The document opens where it was last read, as its saved view state says.
        PageController pages = PageController.getInstance();
        pages.setDocument(editorView.getLayoutDocument());
        if (pages.isLoaded(viewStatePath()) && pages.restoreView()) {
            editorView.restoreScroll(pages.getCurScroll());
        }
        // The balloon sidebar, at the editor's right while the document has comments or revisions.
        balloonView = new BalloonView(this, editorContext);
        ((ViewGroup) root.findViewById(R.id.writer_infoflow_root)).addView(balloonView, new FrameLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels / 3, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        // The editor's shapes: selected, moved, scaled, adjusted and clipped by touch on the
        // document view, which draws them; drawn ink goes in through the shapes' ink inserter.
        ShapeController shapes = new ShapeController(editorContext.selection, documentView);
        shapes.getController().shapeStore = new InkInserter(core);
        editorContext.selection.shapeController = shapes;
        editorContext.shapeController = shapes;
        editorContext.canvasView = documentView;
        editorContext.canvasZoom = documentView;
        editorContext.hitHost = editorContext.pathHelper = editorContext.scroller = documentView;
        editorContext.gestureHost = editorContext.renderHost = documentView;
        core.viewController = documentView;
        if (!getIntent().getBooleanExtra("READ_ONLY", false)) {
            documentView.setShapeOverlay(editorContext, new ShapeHandleOverlay(editorContext, new ShapeSelector(editorContext), new GestureGate()));
        }
        ComponentRegistry components = editorContext.controller.getComponents();
        components.register(new CursorBlink(editorContext));
        components.register(new ToolbarPlugin(editorContext));
        components.register(new SelectionHandleMode(editorContext));
        components.register(new PointState((int) (48 * getResources().getDisplayMetrics().density)));
        new SelectionStateUpdater(editorContext);
        editorView.setZoomController(new ZoomController(editorContext));
        if (!getIntent().getBooleanExtra("READ_ONLY", false)) {
            // The document opens with a bare caret at its end, in caret mode.
            components.setActivated(5, true);
        }
        EditorInputController input = new EditorInputController(editorContext);
        core.getInputState().setInput(input);
        editorView.setInputController(input);
        infoFlowController = new InfoFlowController((ViewGroup) root.findViewById(R.id.writer_infoflow_root), editorView, this);
        core.setInfoFlowHost(infoFlowController);
        if (infoFlowController.isInfoFlowEnabled()) {
            infoFlowController.registerUpdateListener();
        }
        if (!getIntent().getBooleanExtra("READ_ONLY", false)) {
            saveReminder = new SaveReminder(new RemindSaveHandler());
        }
        viewManager = new PhoneViewManager(this);
        config = new WriterConfig(this);
        followAsOpened(editorView);
    }

    /** The document opened again into its open window (singleTask) is followed or projected as it is opened for. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        followAsOpened(getWindow().getDecorView());
    }

    /** What the window's intent opens the document for: following a session's presenter, or a projection to a TV. */
    private void followAsOpened(View editorView) {
        // A document opened from a share play or a projection to this device follows its presenter.
        String serverCode = getIntent().getStringExtra("public_tv_meeting_servercode");
        // A document opened to be projected to a TV (from the share-play home) projects at once.
        final String tvCode = getIntent().getStringExtra("public_tv_meeting_qrcodeinfo");
        if (tvCode != null) {
            editorView.post(new Runnable() {
                @Override
                public void run() {
                    viewManager.project(tvCode);
                }
            });
        }
        if (serverCode != null) {
            sharePlayController = new WriterSharePlayViewer(serverCode);
            editorView.post(new Runnable() {
                @Override
                public void run() {
                    sharePlayController.startSharing2();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titleBar != null) {
            titleBar.setMutliDocumentCount(getRecordCount());
        }
        if (saveReminder != null) {
            saveReminder.start();
        }
    }

    @Override
    public void onPause() {
        if (saveReminder != null) {
            saveReminder.stop();
        }
        saveViewState();
        super.onPause();
    }

    /** The file that keeps where the document was read, in the app's own files. */
    private String viewStatePath() {
        return new File(getDir("writer_view_state", MODE_PRIVATE), Integer.toHexString(filePath.hashCode()) + ".xml").getPath();
    }

    /** Saves where the document is read (its view state), while the window shows it laid out. */
    private void saveViewState() {
        if (documentView != null && editorContext.view.getWidth() > 0) {
            PageController pages = PageController.getInstance();
            pages.setDocument(editorContext.view.getLayoutDocument());
            pages.updatePage(viewStatePath(), editorContext.view.getSection(), 0, 0);
        }
    }

    public BalloonView getBalloonView() {
        return balloonView;
    }

    public DocumentView getDocumentView() {
        return documentView;
    }

    public Document getDocument() {
        return documentView == null ? null : documentView.getDocument();
    }

    /** The document as saved: it is named by the file it was saved to. */
    public Document getSavedDocument() {
        return textEditor.getEditView().getDocument();
    }

    public boolean hasPendingEdits() {
        return documentView != null && documentView.hasPendingEdits();
    }

    /** The window lets go of its document before it closes. */
    public void releaseDocument() {
        saveViewState();
        if (documentView != null) {
            ((ViewGroup) documentView.getParent()).removeView(documentView);
            documentView = null;
        }
    }

    /** The state of the window's document, or null while it has none. */
    public DocumentState2 getDocumentState() {
        return documentView == null ? null : new DocumentState2(getDocument());
    }

    public DocumentFile getDocumentFile() {
        return getDocument();
    }

    /** The window read its document when it opened, or it closed at once. */
    public LoadState getLoadState() {
        return new LoadState(documentView != null);
    }

    /** Closes the window's document as its title bar's close does. */
    public void closeDocument() {
        onCloseActivity();
    }

    /**
     * Opens the file and then runs done. A writer window shows one document: its own file is open
     * already, and another file opens in a writer window of its own, as the file list opens it.
     */
    public void openFile(String path, Runnable done) {
        if (!new File(path).equals(new File(filePath))) {
            FileOpener.openFileWithTitle(this, path, null, false);
        }
        done.run();
    }

    public AppTitleBar getTitleBar() {
        return titleBar;
    }

    public NavigationMenu getNavigationMenu() {
        return navigationMenu;
    }

    public ViewModeState getViewModeState() {
        return viewModeState;
    }

    public EditorContext2 getEditorContext() {
        return editorContext;
    }

    public EditorContext getWriterCore() {
        return core;
    }

    public TextEditor getTextEditor() {
        return textEditor;
    }

    public PhoneViewManager getViewManager() {
        return viewManager;
    }

    public WriterConfig getConfig() {
        return config;
    }

    public DocumentSaver getDocumentManager() {
        return new DocumentSaver(this);
    }

    /** The share play of this window: it presents (projects) the document unless it follows one. */
    public SharePlayController getSharePlayController() {
        if (sharePlayController == null) {
            sharePlayController = new WriterSharePlayController();
        }
        return sharePlayController;
    }

    public BaseSharePlayer getSharePlayer() {
        return sharePlayer;
    }

    public void setSharePlayer(BaseSharePlayer player) {
        sharePlayer = player;
    }

    /** The share play ended: the next one starts afresh. */
    public void onSharePlayExit() {
        sharePlayController = null;
    }

    /** Saves the document; a successful save ends the save reminder's wait. */
    public void save(final SaveCallback callback) {
        new QingUploadSaveHandler(this, new SaveCallback() {
            @Override
            public void onResult(SaveResult result, boolean cloudSave) {
                if (result == SaveResult.successed) {
                    onSaveSuccess();
                }
                if (callback != null) {
                    callback.onResult(result, cloudSave);
                }
            }
        }).doSave(true, 0);
    }

    /** Saves the document for a part that waits on a save code (SaveTask.Callback). */
    public void save(final SaveTask.Callback callback) {
        save(new SaveCallback() {
            @Override
            public void onResult(SaveResult result, boolean cloudSave) {
                unnamed.SaveResult saved = new unnamed.SaveResult(result, cloudSave);
                callback.onResult(saved, saved.getCode());
            }
        });
    }

    public void onSaveSuccess() {
        if (saveReminder != null) {
            saveReminder.onSaved();
        }
        DocumentInfo.getInstance().setSavedFilePath(getSavedDocument().getPath());
        textEditor.getBannerBar().dismissBanner();
    }

    @Override
    public String getActivityName() {
        return getClass().getName();
    }

    @Override
    public LabelRecord.ActivityType getActivityType() {
        return LabelRecord.ActivityType.WRITER;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void onRefresh() {
        if (documentView != null) {
            documentView.invalidate();
            // Text changed outside the typing (a revision applied) reaches the input method's mirror.
            if (editorContext.view.getInputController() != null) {
                editorContext.view.getInputController().refreshEditable();
            }
            balloonView.updateBalloons();
        }
        if (titleBar != null) {
            titleBar.refreshState();
        }
    }

    /** Closing saves the document first, unless it is only read. */
    @Override
    public void onCloseActivity() {
        if (documentView == null || getIntent().getBooleanExtra("READ_ONLY", false)) {
            finish();
        } else {
            new SaveChain(this).scheduleSteps();
        }
    }

    @Override
    public void onBackPressed() {
        if (navigationMenu != null && navigationMenu.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (navigationMenu != null) {
            navigationMenu.dispose();
        }
        WriterBase.remove(this);
        // The view state's controller lets go of the window's laid-out document.
        PageController.dispose();
        editorContext.controller.getComponents().dispose();
        if (infoFlowController != null) {
            infoFlowController.dispose();
        }
        if (AppContext.getWriter() == this) {
            AppContext.setWriter(null);
        }
        super.onDestroy();
    }

    /** What the title bar asks of the writer: save, the open-document labels and closing. */
    private final class TitleBarListener implements MainToolListener {
        @Override
        public AppConfig.AppId getAppId() {
            return AppConfig.AppId.appID_writer;
        }

        @Override
        public boolean isReadMode() {
            return getIntent().getBooleanExtra("READ_ONLY", false);
        }

        @Override
        public boolean canUndo() {
            return getDocument() != null && getDocument().getUndoHistory().canUndo();
        }

        @Override
        public boolean canRedo() {
            return getDocument() != null && getDocument().getUndoHistory().canRedo();
        }

        @Override
        public boolean canSave() {
            return !isReadMode();
        }

        @Override
        public void undo() {
            getDocument().getUndoHistory().undo();
            onRefresh();
        }

        @Override
        public void redo() {
            getDocument().getUndoHistory().redo();
            onRefresh();
        }

        @Override
        public void onSave() {
            save((SaveCallback) null);
        }

        @Override
        public void onSaveAgain() {
            onSave();
        }

        @Override
        public void onUploadingClick() {
        }

        @Override
        public void onEditClick() {
            ActionDialog actions = new ActionDialog(Writer.this);
            // A pad shows the hyperlink dialog over the actions; a phone's panel takes their place.
            if (DeviceUtil2.isPad(Writer.this)) {
                actions.addAction(R.string.writer_hyperlink_insert, new InsertHyperlinkAction());
            } else {
                actions.addAction(R.string.writer_hyperlink_insert, new InsertHyperlinkPanelAction(actions));
            }
            actions.addAction(R.string.writer_bullets_continue, new BulletContinueCommand(new BulletController(editorContext)));
            actions.addAction(R.string.writer_shareplay_project, new ShareCommand(actions));
            actions.addAction(R.string.public_insert_picture, new ShapeCommand(editorContext, ShapeCommand.INSERT_PICTURE));
            // The selected shapes' commands, enabled while shapes are selected.
            actions.addAction(R.string.writer_shape_delete, new ShapeCommand(editorContext, ShapeCommand.DELETE));
            actions.addAction(R.string.writer_shape_rotate, new ShapeCommand(editorContext, ShapeCommand.ROTATE));
            actions.addAction(R.string.writer_shape_wrap_inline, new ShapeCommand(editorContext, ShapeCommand.WRAP_INLINE));
            actions.addAction(R.string.writer_shape_wrap_square, new ShapeCommand(editorContext, ShapeCommand.WRAP_SQUARE));
            actions.addAction(R.string.writer_shape_crop, new ShapeCommand(editorContext, ShapeCommand.CROP));
            actions.show();
        }

        @Override
        public void onMultiDocClick() {
            labelPopupHelper.showLabelPanel(titleBar.getMultiButton(), Gravity.END, filePath);
        }

        @Override
        public void onClose() {
            closeFromTitleBar();
        }
    }

    /** Projects the document to a TV: the share panel asks for the TV's code. */
    private final class ShareCommand extends BaseCommand2 {
        private final ActionDialog actions;

        ShareCommand(ActionDialog actions) {
            this.actions = actions;
        }

        @Override
        protected void execute(ChangeEvent event) {
            actions.dismiss();
            viewManager.showSharePanel();
        }

        @Override
        protected void updateState(ChangeEvent event) {
        }
    }
}
