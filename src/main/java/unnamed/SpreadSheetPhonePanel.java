/*
 * Builds the phone spreadsheet screen: it creates the controllers, ties them to views in the
 * layout and to one another, and registers each through addPanel. setup() looks up views and
 * creates the core controllers (grid, keyboard, title bar, bottom panel, file, compound, TV
 * meeting) and stores them in fields. init() creates at most one of the two TV player controllers,
 * depending on mode. buildPanels() then creates the feature controllers and files their panel
 * views into bottomPanelController's readPanels and panels groups under string keys. buildPanels
 * reads fields that setup and init assign, so it depends on both having run first.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KAnimationLayout;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.Adjuster;
import cn.norvavio.moffice.spreadsheet.control.DispatchAllEventView;
import cn.norvavio.moffice.spreadsheet.control.FillCells;
import cn.norvavio.moffice.spreadsheet.control.Filter;
import cn.norvavio.moffice.spreadsheet.control.Sorter;
import cn.norvavio.moffice.spreadsheet.control.backboard.BackBoardView;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridShadowView;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.control.insdel.DeleteCell;
import cn.norvavio.moffice.spreadsheet.control.insdel.InsertCell;
import cn.norvavio.moffice.spreadsheet.control.note.Postiler;
import cn.norvavio.moffice.spreadsheet.control.protect.Protector;
import cn.norvavio.moffice.spreadsheet.control.search.ReplaceOpeartor;
import cn.norvavio.moffice.spreadsheet.control.shareplay.SsTvPlayTitleBar;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;
import cn.norvavio.moffice.spreadsheet.phone.bottompanel.BottomPanelLayout;
import cn.norvavio.moffice.spreadsheet.phone.view.EtAppTitleBar;

/**
 * Fields are filled by setup and init and read later by buildPanels; the ones without a modifier
 * are package-private, so other classes in the package can reach them.
 */
public final class SpreadSheetPhonePanel extends BaseSheetPanel
{
    /**
     * Created in setup from two view stubs; the same instance is handed to TitleBarController,
     * BackBoardInputController and PanelController, so all three share one keyboard.
     */
    private KeyboardController keyboardController;
    FileController fileController;
    private GridSurfaceView gridView;
    private BackBoardController backBoardController;
    ProgressBarController progressBarController;
    /**
     * Created in setup before FileController, which takes it in its constructor; buildPanels
     * passes the same instance to SheetHeaderController.
     */
    SheetStateHelper sheetStateHelper;
    private TitleBarController titleBarController;
    /**
     * Assigned in setup; buildPanels fills its readPanels and panels groups and gives it the
     * PanelController, so it must exist before buildPanels runs.
     */
    private BottomPanelController bottomPanelController;
    private KAnimationLayout topLayout;
    private KAnimationLayout bottomLayout;
    EtAppTitleBar titleBar;
    TitleBarPresenter titleBarPresenter;
    /**
     * Assigned only by init, and only outside TV meeting mode with the gate on; buildPanels adds
     * it as a panel and lists its projection item under both file keys only when it is non-null.
     */
    private SheetTvHostPlayer shareController = null;
    /**
     * Assigned only by init in TV meeting mode; buildPanels reaches it only under the same
     * isTvMeeting check.
     */
    private SheetTvGuestPlayer readOnlyController = null;
    /**
     * Assigned in setup with no condition; buildPanels dereferences it without a null check to
     * size and wire its tab host.
     */
    private TvMeetingController tvMeetingController = null;

    public SpreadSheetPhonePanel(MultiSpreadSheet sheet,
                                 SheetBook sheetBook) {
        super(sheet, sheetBook);
    }

    @Override
    protected final void buildPanels() {
        // The flag is set before any work, so a second call returns at once and no controller is
        // created or registered twice.
        if(panelsBuilt) {
            return;
        }
        panelsBuilt = true;
        PerfTimer timer = PerfTimer.PerfTimerFactory.create();
        // The sheet data is loaded through the EventDispatcher singleton before the timer starts,
        // so load time is not part of the measured span.
        SheetDataLoader dataLoader = new SheetDataLoader(sheet, panelContext);
        dataLoader.load(EventDispatcher.getInstance());
        // The timed span covers controller creation from here up to the HyperlinkController
        // registration.
        timer.start();

        // BottomPanelHelper is initialised with the bottom panel layout before getPanel is called,
        // so the panel it returns is bound to that view.
        BottomPanelHelper.init((BottomPanelLayout) findViewById(R.id.phone_ss_bottompanel));
        addPanel(BottomPanelHelper.getPanel());

        SheetWindowHelper sheetWindowHelper = SheetWindowHelper.getInstance();
        addPanel(sheetWindowHelper);

        addPanel(new SheetSelectionController(panelContext, gridView));
        addPanel(new CellEditController(panelContext, gridView, sheet));
        addPanel(new ScrollController(panelContext, sheet));
        addPanel(new FormulaController(sheet, panelContext, gridView));
        addPanel(new SheetZoomController(panelContext));
        addPanel(new FreezeController(panelContext));
        // The shape edit controller is not registered as a panel itself; SheetShapeController,
        // ShapeInsertController and panels.shapeEditController all share this one instance.
        ViewStub shapeEditStub = (ViewStub) findViewById(R.id.viewstub_shape_edit_layout);
        ShapeEditController shapeEditCtrl = new ShapeEditController(
                panelContext, gridView, shapeEditStub);
        addPanel(new SheetShapeController(panelContext, gridView, shapeEditCtrl));
        addPanel(new ColorController(panelContext));

        // The instance is not kept or passed to addPanel, so anything it sets up happens inside
        // its constructor; NfcProgressController and TitleBarMenuController below are created the
        // same way.
        new SheetToolbarController(sheet);

        addPanel(new HyperlinkController(panelContext, sheet, gridView));

        timer.stop();
        String tipContent = "新建各种逻辑" + timer.getElapsed();
        PerfLogger.log();

        ViewStub progressBarViewStub = (ViewStub) this.findViewById(R.id.viewstub_nfcprogressbar);
        new NfcProgressController(progressBarViewStub);
        SheetHeaderController headerCtrl = new SheetHeaderController(sheet, panelContext, sheetStateHelper);
        addPanel(headerCtrl);
        FileTabController tabCtrl = new FileTabController(sheet, panelContext);
        addPanel(tabCtrl);
        SaveController saveCtrl = new SaveController(sheet, panelContext);
        addPanel(saveCtrl);
        ShareTabController shareCtrl = new ShareTabController(sheet, panelContext);
        addPanel(shareCtrl);
        PrintController printCtrl = new PrintController(sheet);
        addPanel(printCtrl);
        // title bar controllers.
        fileController.bind(titleBarController);
        // Together with the bind call above, this links the file controller and the title bar
        // controller in both directions.
        titleBarController.fileController = fileController;
        // style
        StyleController styleController = new StyleController(panelContext);
        NumberFormatController nfController = new NumberFormatController(panelContext);
        addPanel(styleController);
        addPanel(nfController);
        // The title bar controller gets the same style and number format instances that were just
        // registered, so both sides act on shared state.
        titleBarController.styleController = styleController;
        titleBarController.numberFormatController = nfController;

        // view
        ViewController viewCtrl = new ViewController(panelContext);
        addPanel(viewCtrl);
        ViewSettingController viewSettingCtrl = new ViewSettingController(panelContext, sheet);
        addPanel(viewSettingCtrl);
        // The replace operator works on the grid view, and the search controller drives
        // replacement through it.
        ReplaceOpeartor replaceOpeartor = new ReplaceOpeartor(gridView);
        SearchController2 searchCtrl = new SearchController2(sheet, panelContext, replaceOpeartor);
        addPanel(searchCtrl);
        ZoomPanelController zoomPanelCtrl = new ZoomPanelController(panelContext, sheet);
        addPanel(zoomPanelCtrl);
        ProtectController protectCtrl = new ProtectController(panelContext, sheet);
        addPanel(protectCtrl);
        FreezePanelController freezePanelCtrl = new FreezePanelController(panelContext);
        addPanel(freezePanelCtrl);
        GridlinePanelController gridlinePanelCtrl = new GridlinePanelController(panelContext, sheet);
        addPanel(gridlinePanelCtrl);
        ViewPanelController viewTabCtrl = new ViewPanelController(sheet);
        addPanel(viewTabCtrl);

        // cells
        CellsController cellsCtrl = new CellsController(panelContext, sheet);
        addPanel(cellsCtrl);
        FillCells fillCtrl = new FillCells(panelContext, sheet);
        addPanel(fillCtrl);
        CellsStyleController cellsStyleCtrl = new CellsStyleController(panelContext);
        addPanel(cellsStyleCtrl);
        CellsFormatController cellsFormatCtrl = new CellsFormatController(panelContext, sheet);
        addPanel(cellsFormatCtrl);
        Adjuster adjustCtrl = new Adjuster(sheet, panelContext);
        addPanel(adjustCtrl);
        ViewStub insDelStub = (ViewStub) findViewById(R.id.viewstub_animte_layout);
        // Insert and delete share one ViewStub, and a stub inflates only once, so each must
        // receive the inflated view from the shared listener rather than inflate it itself.
        final InsertCell insertCell = new InsertCell(gridView, insDelStub, panelContext);
        final DeleteCell deleteCell = new DeleteCell(gridView, insDelStub, panelContext);
        // The listener is set before anything can inflate the stub; it passes the single inflated
        // view to both controllers, whichever of them triggered the inflation.
        insDelStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public final void onInflate(ViewStub stub, View inflated) {
                insertCell.onInflated(inflated);
                deleteCell.onInflated(inflated);
            }
        });
        addPanel(insertCell);
        addPanel(deleteCell);

        // data
        DataController dataCtrl = new DataController(panelContext, sheet);
        addPanel(dataCtrl);
        CellsSelectController cellsSelectController = new CellsSelectController(panelContext);
        addPanel(cellsSelectController);
        Filter filterCtrl = new Filter(panelContext);
        addPanel(filterCtrl);
        Sorter sortCtrl = new Sorter(panelContext, gridView);
        addPanel(sortCtrl);
        DataPanelController dataPanelCtrl = new DataPanelController(panelContext);
        addPanel(dataPanelCtrl);

        // insert
        InsertController insertCtrl = new InsertController(panelContext, sheet);
        PictureController pictureCtrl = new PictureController(panelContext, sheet, gridView);
        addPanel(pictureCtrl);
        InsertPanelController insertItemCtrl = new InsertPanelController(panelContext, sheet, gridView);
        addPanel(insertItemCtrl);
        PictureInsertController pictureInsCtrl = new PictureInsertController(panelContext, sheet, gridView);
        addPanel(pictureInsCtrl);
        ShapeInsertController shapeInsCtrl = new ShapeInsertController(panelContext, shapeEditCtrl);
        addPanel(shapeInsCtrl);
        ViewStub noteEditStub = (ViewStub) findViewById(R.id.viewstub_note_edit_layout);
        Postiler postiler = new Postiler(sheet, panelContext, noteEditStub);
        addPanel(postiler);

        Protector protector = new Protector(panelContext, sheet);
        addPanel(protector);

        // data review
        DataReviewController reviewCtrl = new DataReviewController(panelContext, sheet);
        addPanel(reviewCtrl);

        // readPanels receives the read-mode sets, keyed PANEL_FILE_READ, PANEL_VIEW_READ and
        // PANEL_DATA_READ. The edit-mode panels group, filled further down, uses the keys without
        // the _READ suffix.
        bottomPanelController.readPanels.add(fileController.filePanel,
                "PANEL_FILE_READ");
        // With VersionManager.isNoNet() true, the tab panel is left out of both the read and the
        // edit file lists.
        if (!VersionManager.isNoNet()) {
            bottomPanelController.readPanels.add(tabCtrl.tabPanel,
                    "PANEL_FILE_READ");
        }
        bottomPanelController.readPanels.add(saveCtrl.savePanel,
                "PANEL_FILE_READ");
        bottomPanelController.readPanels.add(shareCtrl.sharePanel,
                "PANEL_FILE_READ");
        // shareController is created in init() only under the gate and outside TV meeting mode, so
        // every use of it here sits behind a check that it is there.
        if (shareController != null) {
            addPanel(shareController);
            shareController.tvMeetingPanel = saveCtrl;
            shareController.registerTvListeners();
            bottomPanelController.readPanels.add(shareController.projectionItem,
                    "PANEL_FILE_READ");
        }
        bottomPanelController.readPanels.add(printCtrl.printPanel,
                "PANEL_FILE_READ");

        // Lay out the TV meeting tab host at half of the shorter screen side and hook up its events.
        int min = Math.min(DeviceUtil2.getScreenWidth(tvMeetingController.tabHost.getContext()),
                DeviceUtil2.getDisplayHeight(tvMeetingController.tabHost.getContext()));
        ViewGroup.LayoutParams layoutParams = tvMeetingController.tabHost.getLayoutParams();
        // The cast truncates the result; with a 1080 by 2340 screen, min is 1080 and the width
        // becomes 540, while a min of 1081 gives 540.5, truncated to 540.
        layoutParams.width = (int) (min * 0.5F);
        tvMeetingController.tabHost.setLayoutParams(layoutParams);
        tvMeetingController.tabView.setTvMode(true);
        tvMeetingController.tabView.setListener(new TvMeetingController.TabViewListener(tvMeetingController));
        tvMeetingController.actionButton.setOnClickListener(
                new TvMeetingController.ActionClickListener(tvMeetingController));
        tvMeetingController.panelContext.registerListener(tvMeetingController);
        // The Handler is created with no Looper argument, so it binds to the thread running
        // buildPanels.
        tvMeetingController.mHandler = new Handler();
        // The land confirm handler is registered only outside TV meeting mode; the handlers below
        // are registered in every mode.
        if (!VersionManager.isTvMeeting()) {
            ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Land_Confirm,
                    tvMeetingController.landConfirmHandler);
        }
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_ReloadSheetHost,
                tvMeetingController.reloadSheetHostHandler);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_FullScreen_Dismiss,
                tvMeetingController.dismissHandler);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Drag_GridSurface,
                tvMeetingController.dragGridSurfaceHandler);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Dissmiss_Sheethost,
                tvMeetingController.dismissSheetHostHandler);
        // dismissHandler is registered for both TV_FullScreen_Dismiss and TV_Dissmiss_Sheetsop, so
        // either event triggers the same handler.
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Dissmiss_Sheetsop,
                tvMeetingController.dismissHandler);
        // Uses the same IntentHelper.canShow() test that setup uses to decide whether the compound
        // controller's view is added.
        tvMeetingController.tabHost.setVisibility(IntentHelper.canShow() ? View.VISIBLE : View.GONE);

        bottomPanelController.readPanels.add(viewCtrl.viewPanel,
                "PANEL_VIEW_READ");
        bottomPanelController.readPanels.add(searchCtrl.searchPanel,
                "PANEL_VIEW_READ");
        bottomPanelController.readPanels.add(zoomPanelCtrl.zoomPanel,
                "PANEL_VIEW_READ");
        bottomPanelController.readPanels.add(protectCtrl.protectPanel,
                "PANEL_VIEW_READ");
        bottomPanelController.readPanels.add(freezePanelCtrl.freezePanel,
                "PANEL_VIEW_READ");
        bottomPanelController.readPanels.add(gridlinePanelCtrl.gridlinePanel,
                "PANEL_VIEW_READ");

        // The note panel appears only in the read view list; in edit mode, Postiler's panels go
        // under PANEL_INSERT, PANEL_REVIEW and PANEL_NOTE instead.
        bottomPanelController.readPanels.add(postiler.notePanel,
                "PANEL_VIEW_READ");

        bottomPanelController.readPanels.add(viewTabCtrl.viewTabPanel,
                "PANEL_VIEW_READ");
        // The read data list uses dataFilterPanel, while the edit lists use filterViewPanel under
        // both PANEL_VIEW and PANEL_DATA.
        bottomPanelController.readPanels.add(filterCtrl.dataFilterPanel,
                "PANEL_DATA_READ");
        bottomPanelController.readPanels.add(sortCtrl.sortAscPanel,
                "PANEL_DATA_READ");
        bottomPanelController.readPanels.add(sortCtrl.sortDescPanel,
                "PANEL_DATA_READ");
        bottomPanelController.readPanels.add(dataPanelCtrl.dataPanel,
                "PANEL_DATA_READ");
        bottomPanelController.panels.add(fileController.filePanel,
                "PANEL_FILE");
        if (!VersionManager.isNoNet()) {
            bottomPanelController.panels.add(tabCtrl.tabPanel,
                    "PANEL_FILE");
        }
        // The header panel goes only into the edit file list; the read file list has no entry for
        // it.
        bottomPanelController.panels.add(headerCtrl.headerPanel, "PANEL_FILE");
        bottomPanelController.panels.add(saveCtrl.savePanel,
                "PANEL_FILE");
        bottomPanelController.panels.add(shareCtrl.sharePanel,
                "PANEL_FILE");

        if (shareController != null) {
            bottomPanelController.panels.add(shareController.projectionItem,
                    "PANEL_FILE");
        } 
        bottomPanelController.panels.add(printCtrl.printPanel,
                "PANEL_FILE");
        
        // TV meeting mode hides the top fragment and the bottom layout, forces read-only, and
        // registers the guest player. That player exists only because init created it under this
        // same condition.
        if (VersionManager.isTvMeeting()) {
            findViewById(R.id.ss_top_fragment).setVisibility(View.GONE);
            readOnlyController.registerTvListeners();
            VersionManager.setReadOnly(true);
            bottomLayout.setVisibility(View.GONE);
            addPanel(readOnlyController);
        }
        
        // In record mode, the three version panels are added to both file lists, after the
        // projection and print entries added above.
        if (VersionManager.isRecord()) {
            VersionPanelController versionCtrl = new VersionPanelController(sheet, panelContext);
            addPanel(versionCtrl);

            bottomPanelController.readPanels.add(versionCtrl.versionPanelA,
                    "PANEL_FILE_READ");
            bottomPanelController.readPanels.add(versionCtrl.versionPanelB,
                    "PANEL_FILE_READ");
            bottomPanelController.readPanels.add(versionCtrl.versionPanelC,
                    "PANEL_FILE_READ");
            bottomPanelController.panels.add(versionCtrl.versionPanelA,
                    "PANEL_FILE");
            bottomPanelController.panels.add(versionCtrl.versionPanelB,
                    "PANEL_FILE");
            bottomPanelController.panels.add(versionCtrl.versionPanelC,
                    "PANEL_FILE");
        }
        
        bottomPanelController.panels.add(viewCtrl.viewPanel,
                "PANEL_VIEW");
        bottomPanelController.panels.add(viewSettingCtrl.viewSettingPanel,
                "PANEL_VIEW");
        bottomPanelController.panels.add(searchCtrl.searchPanel,
                "PANEL_VIEW");
        bottomPanelController.panels.add(zoomPanelCtrl.zoomPanel,
                "PANEL_VIEW");
        bottomPanelController.panels.add(protectCtrl.protectPanel,
                "PANEL_VIEW");
        // filterViewPanel is added here under PANEL_VIEW and again under PANEL_DATA, so one view
        // object belongs to two groups.
        bottomPanelController.panels.add(filterCtrl.filterViewPanel,
                "PANEL_VIEW");
        bottomPanelController.panels.add(freezePanelCtrl.freezePanel,
                "PANEL_VIEW");
        bottomPanelController.panels.add(gridlinePanelCtrl.gridlinePanel,
                "PANEL_VIEW");
        bottomPanelController.panels.add(viewTabCtrl.viewTabPanel,
                "PANEL_VIEW");

        bottomPanelController.panels.add(cellsCtrl.cellsPanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(fillCtrl.fillPanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(cellsStyleCtrl.cellStylePanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(cellsFormatCtrl.cellFormatPanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(adjustCtrl.adjustRowPanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(adjustCtrl.adjustColPanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(adjustCtrl.adjustSizePanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(adjustCtrl.adjustPanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(deleteCell.deleteCellPanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(dataCtrl.dataControlPanel,
                "PANEL_CELLS");
        bottomPanelController.panels.add(cellsSelectController.cellsSelectPanel,
                "PANEL_CELLS");

        // InsertCell's panel sits under PANEL_INSERT, while its DeleteCell partner was listed
        // under PANEL_CELLS, even though both share one inflated layout.
        bottomPanelController.panels.add(insertCell.insertCellPanel,
                "PANEL_INSERT");
        bottomPanelController.panels.add(insertItemCtrl.insertPanelC,
                "PANEL_INSERT");
        bottomPanelController.panels.add(insertItemCtrl.insertPanelB,
                "PANEL_INSERT");
        bottomPanelController.panels.add(insertItemCtrl.insertPanelA,
                "PANEL_INSERT");
        bottomPanelController.panels.add(postiler.insertNotePanel,
                "PANEL_INSERT");
        // insertCtrl is never passed to addPanel; only its insertPanel here and its
        // dataInsertPanel under PANEL_DATA are registered.
        bottomPanelController.panels.add(insertCtrl.insertPanel,
                "PANEL_INSERT");
        bottomPanelController.panels.add(insertItemCtrl.insertPanelD,
                "PANEL_INSERT");
        bottomPanelController.panels.add(insertItemCtrl.insertPanelE,
                "PANEL_INSERT");
        bottomPanelController.panels.add(insertItemCtrl.insertPanelF,
                "PANEL_INSERT");

        bottomPanelController.panels.add(filterCtrl.filterViewPanel,
                "PANEL_DATA");
        bottomPanelController.panels.add(sortCtrl.sortAscPanel,
                "PANEL_DATA");
        bottomPanelController.panels.add(sortCtrl.sortDescPanel,
                "PANEL_DATA");
        bottomPanelController.panels.add(dataPanelCtrl.dataPanel,
                "PANEL_DATA");
        bottomPanelController.panels.add(insertCtrl.dataInsertPanel,
                "PANEL_DATA");
        bottomPanelController.panels.add(pictureCtrl.picturePanel,
                "PANEL_DATA");
        bottomPanelController.panels.add(reviewCtrl.reviewPanel,
                "PANEL_DATA");
        bottomPanelController.panels.add(pictureInsCtrl.pictureInsertPanelA,
                "PANEL_PICTURE");
        bottomPanelController.panels.add(pictureInsCtrl.pictureInsertPanelB,
                "PANEL_PICTURE");
        bottomPanelController.panels.add(pictureInsCtrl.pictureInsertPanelC,
                "PANEL_PICTURE");
        bottomPanelController.panels.add(shapeInsCtrl.shapeInsertPanelA,
                "PANEL_SHAPE");
        bottomPanelController.panels.add(shapeInsCtrl.shapeInsertPanelB,
                "PANEL_SHAPE");
        bottomPanelController.panels.add(shapeInsCtrl.shapeInsertPanelC,
                "PANEL_SHAPE");
        // The textbox group reuses the same three shape insert panels as PANEL_SHAPE, so any
        // change to those panels shows in both groups.
        bottomPanelController.panels.add(shapeInsCtrl.shapeInsertPanelA,
                "PANEL_TEXTBOX");
        bottomPanelController.panels.add(shapeInsCtrl.shapeInsertPanelB,
                "PANEL_TEXTBOX");
        bottomPanelController.panels.add(shapeInsCtrl.shapeInsertPanelC,
                "PANEL_TEXTBOX");
        bottomPanelController.panels.add(postiler.reviewPanelA,
                "PANEL_REVIEW");
        bottomPanelController.panels.add(protector.protectReviewPanelA,
                "PANEL_REVIEW");
        bottomPanelController.panels.add(protector.protectReviewPanelB,
                "PANEL_REVIEW");
        bottomPanelController.panels.add(postiler.notePanelA,
                "PANEL_NOTE");
        bottomPanelController.panels.add(postiler.notePanelB,
                "PANEL_NOTE");
        bottomPanelController.panels.add(postiler.notePanelC,
                "PANEL_NOTE");

        // This is the same shape edit controller given to SheetShapeController and
        // ShapeInsertController earlier in this method.
        bottomPanelController.panels.shapeEditController = shapeEditCtrl;

        // panel controller.
        PanelController ctrl = new PanelController(sheet, bottomPanelController,
                keyboardController, panelContext);
        // The PanelController listens to the EventDispatcher singleton and is stored on both
        // bottomPanelController and its panels group, so both refer to one instance.
        EventDispatcher.getInstance().addListener(ctrl);
        bottomPanelController.panelController = ctrl;
        bottomPanelController.panels.panelController = bottomPanelController.panelController;

        // The same EditModeVisibility is registered both as an orientation listener on the sheet
        // and as a panel; both it and BackBoardInputController look up et_backboard_view.
        EditModeVisibility editMode = new EditModeVisibility(titleBar, (BackBoardView) findViewById(R.id.et_backboard_view));
        sheet.addOrientationListener(editMode);
        addPanel(editMode);

        // key board.
        addPanel(new BackBoardInputController(keyboardController,
                (BackBoardView)findViewById(R.id.et_backboard_view), gridView));

        addPanel(new EmptyPanelController());

        new TitleBarMenuController(titleBar);

        if (VersionManager.isAutoTest()) {
            if (extraPanelHolder != null) {
                // Only looks up the views used by automated tests; nothing is registered here.
                BottomPanelHelper.getPanel();
                findViewById(R.id.et_backboard_view);
                SheetWindowHelper.getInstance();
                findViewById(R.id.et_root_viewgroup);
                findViewById(R.id.et_root_viewgroup);
            }
        }
    }

    @Override
	protected final void init() {
		super.init();
		// In TV meeting mode only the guest player is created; otherwise the host player is
		// created only when FeatureGate allows it. The null checks keep an existing instance if
		// init runs again.
		if (VersionManager.isTvMeeting()) {
			if (readOnlyController == null) readOnlyController = new SheetTvGuestPlayer(sheet);
		} else if(FeatureGate.isEnabled(sheet) && shareController==null){
			shareController = new SheetTvHostPlayer(sheet);
		}
	}

    @Override
    protected final void setup() {
        // setupBase runs first, and the view lookups and controller construction below follow it.
        setupBase();
        new SheetInitializer(sheet);
        gridView = (GridSurfaceView) findViewById(R.id.ss_grid_view);
        GridShadowView gridShadowView = (GridShadowView) findViewById(R.id.ss_grid_shadow_view);
        backBoardController = new BackBoardController((BackBoardView) findViewById(R.id.et_backboard_view));
        // The keyboard controller is built before TitleBarController, which takes it as a
        // constructor argument.
        keyboardController = new KeyboardController((ViewStub) findViewById(R.id.et_viewstub_keyboard),
                (ViewStub) findViewById(R.id.viewstub_edit_layout), sheet.sheetBook, panelContext);
        this.progressBarController = new ProgressBarController(sheet,
                (ViewStub) findViewById(R.id.viewstub_progressbar));
        topLayout = (KAnimationLayout) findViewById(R.id.et_main_top);
        bottomLayout = (KAnimationLayout) findViewById(R.id.phone_ss_bottom_root);
        titleBarController = new TitleBarController(sheet, topLayout, findViewById(R.id.phone_ss_titlebar_shadow), panelContext, keyboardController);
        addPanel(titleBarController);
        bottomPanelController = new BottomPanelController(bottomLayout, panelContext);
        // The same bottomPanelController is added twice, cast to pick the Destroyable and
        // PanelListener overloads of addPanel. EventDispatcher, backBoardController,
        // keyboardController, titleBarPresenter and tvMeetingController are registered the same
        // way.
        addPanel((AutoDestroy.Destroyable) bottomPanelController);
        addPanel((PanelListener) bottomPanelController);

        addPanel(gridView.getView());
        addPanel(new ActivityLifecycleHelper());
        addPanel((PanelListener) EventDispatcher.getInstance());
        addPanel((PanelListener) backBoardController);
        addPanel((PanelListener) keyboardController);
        // This is the only registration that uses the two-argument form of addPanel, passing
        // false.
        addPanel(new AutoSaveController(sheet), false);
        addPanel((AutoDestroy.Destroyable) EventDispatcher.getInstance());
        addPanel(gridView);
        addPanel(gridShadowView);
        addPanel((AutoDestroy.Destroyable) backBoardController);
        addPanel((AutoDestroy.Destroyable) keyboardController);
        addPanel(new AutoUnfreezeTipController(panelContext, sheet,
                (ViewStub) this.findViewById(R.id.et_auto_unfreeze_tip_layout)));

        titleBar = (EtAppTitleBar) findViewById(R.id.phone_ss_title_bar);
        titleBarPresenter = new TitleBarPresenter(titleBar, panelContext);
        addPanel((PanelListener) titleBarPresenter);
        addPanel((AutoDestroy.Destroyable) titleBarPresenter);
        // Both the selection handler and its listener field are registered; the handler also
        // receives titleBarPresenter, so the presenter must be created first.
        SelectionHandler selectionHandler = new SelectionHandler(titleBarPresenter, panelContext, sheet.sheetBook);
        addPanel(selectionHandler);
        addPanel(selectionHandler.listener);
        sheetStateHelper = new SheetStateHelper(panelContext);
        FileHelper fileHelper = new FileHelper(sheet, titleBarController);
        // FileController needs sheetStateHelper and the header view from FileHelper, and
        // FileHelper in turn needs titleBarController, so these three lines depend on that order.
        fileController = new FileController(panelContext, sheet, sheetStateHelper, fileHelper.headerView);
        addPanel(fileController);
        final CompoundController compoundController = new CompoundController(sheet, panelContext,
                sheet.sheetBook);
        // The compound view is added only when IntentHelper.canShow() is true; the controller
        // itself is always added.
        if (IntentHelper.canShow()) {
            addPanel(compoundController.getView());
        }
        addPanel(compoundController);

        // Clicks on the compound layout, found through the static rootView, and on the compound
        // bar button both go to the same compoundController. The tab bar and the title bar
        // presenter receive that instance too.
        BottomPanelController.rootView.findViewById(R.id.phone_ss_bottom_sheet_compound_layout)
                .setOnClickListener(compoundController);
        bottomPanelController.tabBar.compoundController = compoundController;
        bottomPanelController.compoundBar.compoundButton.setOnClickListener(
                new BottomPanelController.CompoundClickListener(bottomPanelController, compoundController));
        titleBarPresenter.compoundController = compoundController;

        addPanel(new TopBarController(sheet, gridView, findViewById(R.id.et_main_top)));
        if(VersionManager.isMultiLanguage()){
           addPanel(new CustomDeviceController(sheet));
        }
        // TvMeetingController takes compoundController, so it must be created after it; its title
        // bar is assigned right after construction.
        tvMeetingController = new TvMeetingController(panelContext, (LinearLayout) findViewById(R.id.custom_lenovo_tabhost), compoundController);
        (tvMeetingController).tvTitleBar = (SsTvPlayTitleBar) findViewById(R.id.phone_ss_tvmeeting_bar);
        addPanel((PanelListener) tvMeetingController);
        addPanel((AutoDestroy.Destroyable) tvMeetingController);
        // The dispatch view forwards its events to tvMeetingController through addListener.
        DispatchAllEventView tvDispatchAllEvent = (DispatchAllEventView) findViewById(R.id.custom_lenovo_dispathAllEvent);
        tvDispatchAllEvent.addListener(tvMeetingController);
        // MockStateController receives both layouts and the TV meeting controller, so it must be
        // created last, after all three exist.
        addPanel(new MockStateController(sheet, topLayout, bottomLayout, tvMeetingController, findViewById(R.id.phone_ss_mock_state_bar)));
    }
}
