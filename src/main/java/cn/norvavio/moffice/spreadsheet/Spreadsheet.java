/*
 * Keeps one SheetBook as the model, and onRefresh rebuilds the text of the sheets view and the
 * back board from it. The sheet-switch listener, the ObjectManager edit-end and picture-adding
 * events, the AppSession change listener and the refresh Runnable given to the panels all end in
 * onRefresh. A transparent Drawable set as the sheets view's foreground draws the sheet's shapes,
 * and taps on that view select charts through selectChartAt. The print dialog is built on first
 * use and reused, and onDestroy undoes what onCreate registered.
 */
package cn.norvavio.moffice.spreadsheet;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.spreadsheet.control.Filter;
import cn.norvavio.moffice.spreadsheet.control.backboard.BackBoardView;
import cn.norvavio.moffice.spreadsheet.control.tabhost.EvolutionTabsHost;
import unnamed.AppSession;
import unnamed.BasePanel2;
import unnamed.CellEditor;
import unnamed.ChartFrame;
import unnamed.ChartInteraction;
import unnamed.ChartRenderer;
import unnamed.CustomDialog;
import unnamed.DensityUtil;
import unnamed.DeviceFlags;
import unnamed.DrawingShape;
import unnamed.DeviceUtil2;
import unnamed.DragManager;
import unnamed.EditModeVisibility;
import unnamed.FileShareDialog;
import unnamed.HitRouter;
import unnamed.HyperlinkController;
import unnamed.InsertPicDialog;
import unnamed.InputActionHandler;
import unnamed.NameUtil;
import unnamed.ObjectManager;
import unnamed.PageSetup;
import unnamed.PageSetupPanel;
import unnamed.PageSetupPanel2;
import unnamed.PictureShapeImage;
import unnamed.PictureInsertHandler;
import unnamed.PrintAreaPanel;
import unnamed.PrintPreviewPanel;
import unnamed.PrintSettingPanel;
import unnamed.SelectionLayer;
import unnamed.SelectionManager2;
import unnamed.ShapeAnchor;
import unnamed.SheetBook;
import unnamed.SheetPanelContext;
import unnamed.SheetPrintPanel;
import unnamed.SheetSwitchListener;
import unnamed.SheetView;
import unnamed.TabsController;
import unnamed.ToastUtil;
import unnamed.ViewportMetrics;
import unnamed.Worksheet;

/**
 * The spreadsheet's document window, opened in one of its window slots: it opens the workbook at
 * FILEPATH, lists its sheets and the shown cells of the active column, and shows the active cell on
 * the board below them, over the sheet tabs. A tap on the board edits that cell in the cell editor (on phones the title
 * bar gives way to it in landscape); the menu's Filter opens the column's custom filter, its Insert
 * picture puts a picked picture on the active sheet, its Hyperlink links the active cell, its
 * Print opens the print dialog, and its Share the file's share list.
 */
public class Spreadsheet extends MultiDocumentActivity {
    private SheetBook book;
    private TextView sheetsView;
    private BackBoardView backBoard;
    private CellEditor cellEditor;
    private EditModeVisibility editModeVisibility;
    private Filter filter;
    private PictureInsertHandler pictureInsert;
    private HyperlinkController hyperlink;
    private final DragManager dragManager = new DragManager();
    private TabsController tabs;
    /**
     * Only a change of active sheet rebuilds the text; updates, moves and deletions of sheets are
     * ignored here.
     */
    private final SheetSwitchListener sheetSwitch = new SheetSwitchListener() {
        @Override
        public void onActiveSheetChanged() {
            onRefresh();
        }

        @Override
        public void onSheetUpdated() {
        }

        @Override
        public void onSheetMoved() {
        }

        @Override
        public void onSheetDeleted() {
        }
    };
    private final ObjectManager.Listener objectAdding = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            // args[1] carries the picture's path; null is ignored. The path is added to the
            // sheet's picture list first, then drawn as a shape, then the text is rebuilt so its
            // file name is listed.
            if (args[1] != null) {
                book.getSheet(book.getActiveIndex()).getPictures().add((String) args[1]);
                addPictureDrawing((String) args[1]);
                onRefresh();
            }
        }
    };
    private final ObjectManager.Listener editEnd = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            onRefresh();
        }
    };
    private final Paint drawingPaint = new Paint();
    /** The drawing layer over the sheet: the active sheet's pictures, charts and shapes. */
    private final Drawable drawingLayer = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            // A new viewport is made on every draw. Each shape's rectangle is handed back with
            // releaseRect once drawn, the same way selectChartAt does.
            ViewportMetrics viewport = viewport();
            ChartRenderer renderer = ChartRenderer.getInstance();
            for (DrawingShape shape : viewport.sheetView.getSelectionManager().getDrawings().getShapes()) {
                Rect rect = renderer.anchorToRect((ShapeAnchor) shape.getAnchor(), viewport);
                renderer.drawShape(canvas, drawingPaint, shape, rect, viewport);
                renderer.releaseRect(rect);
            }
            // The selected chart's ranges are drawn after all shapes, so they sit on top of them.
            if (selectedChart != null) {
                renderer.drawChartRanges(canvas, drawingPaint, selectedChart, viewport);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Translucent, because the layer covers the sheets view as its foreground and the text
            // must show through where nothing is drawn.
            return PixelFormat.TRANSLUCENT;
        }
    };
    /** The chart last tapped, with the interaction its taps go through. */
    ChartFrame selectedChart;
    /**
     * selectChartAt keeps this non-null exactly while selectedChart is non-null, and recreates it
     * whenever the selected chart changes.
     */
    ChartInteraction chartInteraction;
    /**
     * Parallel arrays indexed by page: 0 print settings, 1 page setup, 2 preview, 3 print area.
     * printPage is the index of the page now shown.
     */
    private BasePanel2[] printPanels;
    private View[] printPages;
    private int printPage;
    private boolean printAreaShown;
    private CustomDialog printDialog;
    private SheetPanelContext panelContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are set before the workbook opens, and they are set even when opening fails.
        DeviceFlags.filePath = getFilePath();
        DeviceFlags.documentId = getFilePath();
        DeviceFlags.isPadScreen = DeviceUtil2.isPad(this);
        DeviceFlags.isPhone = !DeviceFlags.isPadScreen;
        try {
            book = SheetBook.open(getFilePath());
        } catch (IOException | RuntimeException e) {
            ToastUtil.show(this, R.string.public_fileNotExist, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        setContentView(R.layout.ss_main);
        TextView titleBar = (TextView) findViewById(R.id.ss_titlebar);
        titleBar.setText(new File(getFilePath()).getName());
        sheetsView = (TextView) findViewById(R.id.ss_sheets);
        sheetsView.setForeground(drawingLayer);
        sheetsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lifting selects a chart; returning false leaves the event to the
                // view's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    selectChartAt((int) event.getX(), (int) event.getY());
                }
                return false;
            }
        });
        backBoard = (BackBoardView) findViewById(R.id.et_backboard_view);
        cellEditor = new CellEditor(findViewById(R.id.et_cell_editor), book, new InputActionHandler(book));
        backBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cellEditor.startEdit();
            }
        });
        editModeVisibility = new EditModeVisibility(titleBar, backBoard);
        addOrientationListener(editModeVisibility);
        // Both events stay registered until onDestroy unregisters these same listener objects.
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Edit_mode_end, editEnd);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Object_adding, objectAdding);
        pictureInsert = new PictureInsertHandler(book, this);
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        };
        panelContext = new SheetPanelContext(this, book, refresh);
        // createPanels runs before filter and hyperlink are chosen, so a panel context that
        // created its own filter or hyperlink controller is used in place of the window's
        // defaults.
        createPanels();
        filter = panelContext.filter != null ? panelContext.filter : new Filter(panelContext);
        hyperlink = panelContext.hyperlink != null ? panelContext.hyperlink : new HyperlinkController(this, book, refresh);
        AppSession.get().setChangeListener(refresh);
        book.addListener(sheetSwitch);
        tabs = new TabsController((EvolutionTabsHost) findViewById(R.id.ss_tabs_host), dragManager);
        // The tabs are told the book loaded, then that loading finished, then that opening
        // finished, in that order.
        tabs.sheetListener.onBookLoaded(book);
        tabs.sheetListener.onLoadFinished();
        tabs.sheetListener.onOpenFinished();
        onRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The drag manager sees every touch first; an event it consumes never reaches the window's
        // views.
        return dragManager.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.ss_menu_filter, Menu.NONE, R.string.et_filter_custom);
        menu.add(Menu.NONE, R.id.ss_menu_picture, Menu.NONE, R.string.public_insert_picture);
        menu.add(Menu.NONE, R.id.ss_menu_hyperlink, Menu.NONE, R.string.et_prot_sheet_insert_link);
        menu.add(Menu.NONE, R.id.et_print_btn, Menu.NONE, R.string.et_print_btn_text);
        menu.add(Menu.NONE, R.id.ss_menu_share, Menu.NONE, R.string.public_share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ss_menu_filter) {
            filter.showCustomFilter();
            return true;
        }
        if (item.getItemId() == R.id.ss_menu_picture) {
            new InsertPicDialog(this, pictureInsert).showDialog();
            return true;
        }
        if (item.getItemId() == R.id.ss_menu_hyperlink) {
            hyperlink.show();
            return true;
        }
        if (item.getItemId() == R.id.et_print_btn) {
            showPrint();
            return true;
        }
        if (item.getItemId() == R.id.ss_menu_share) {
            new FileShareDialog(this, getFilePath()).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The print dialog, with its print, page setup and preview pages on the workbook's print
     * settings and the active sheet's page setup: OK keeps what they were set to, Cancel takes it
     * back.
     */
    public void showPrint() {
        // The dialog and its panels are built once and reused; later calls only reload the data
        // and reset the page.
        if (printDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.ss_print_dialog, null);
            ViewGroup pages = (ViewGroup) view.findViewById(R.id.ss_print_pages);
            // A pad has its own print page, with buttons to the page setup and the print area, and its own page setup.
            boolean pad = DeviceUtil2.isPad(this);
            printPages = new View[]{
                    LayoutInflater.from(this).inflate(pad ? R.layout.et_pad_print_setting : R.layout.phone_ss_print_setting, pages, false),
                    LayoutInflater.from(this).inflate(pad ? R.layout.et_page_setup : R.layout.phone_ss_page_setup, pages, false),
                    LayoutInflater.from(this).inflate(R.layout.et_print_preview, pages, false),
                    LayoutInflater.from(this).inflate(R.layout.et_print_area_page, pages, false)};
            printPanels = new BasePanel2[]{pad ? new PrintSettingPanel(printPages[0]) : new SheetPrintPanel(printPages[0]),
                    pad ? new PageSetupPanel2(printPages[1]) : new PageSetupPanel(printPages[1]), new PrintPreviewPanel(printPages[2]), new PrintAreaPanel(printPages[3])};
            int[] padButtons = {R.id.et_print_page_setting_btn, R.id.et_print_area_setting_btn};
            // This loop runs only on a pad: the first button opens page 1 (page setup), the second
            // opens page 3 (print area).
            for (int i = 0; pad && i < padButtons.length; i++) {
                final int page = i == 0 ? 1 : 3;
                printPages[0].findViewById(padButtons[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPrintPage(page);
                    }
                });
            }
            int[] tabs = {R.id.ss_print_tab_print, R.id.ss_print_tab_setup, R.id.ss_print_tab_preview, R.id.ss_print_tab_area};
            // Tab i shows page i, and the pages are added to the container in this same order.
            for (int i = 0; i < tabs.length; i++) {
                pages.addView(printPages[i]);
                final int page = i;
                view.findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPrintPage(page);
                    }
                });
            }
            printDialog = new CustomDialog(this);
            printDialog.setTitleRes(R.string.et_print_btn_text);
            printDialog.setView(view);
            printDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The print area is taken from the selected cells only once its page was opened.
                    for (int i = 0; i < printPanels.length; i++) {
                        // Panels 0 to 2 are always saved; the print-area panel saves only if its
                        // page was opened during this showing.
                        if (i < 3 || printAreaShown) {
                            printPanels[i].save();
                        }
                    }
                }
            });
            printDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (BasePanel2 panel : printPanels) {
                        panel.restore();
                    }
                }
            });
        }
        PageSetup pageSetup = new PageSetup();
        // Every showing builds a fresh copy of the active sheet's page setup, and that one copy is
        // passed to each panel in both page-setup slots.
        pageSetup.copyFrom(book.getSheet(book.getActiveIndex()).getPageSetup());
        for (BasePanel2 panel : printPanels) {
            panel.loadData(book, pageSetup, pageSetup, null, null);
        }
        // Reset before showing page 0, so the print area counts as shown only if the user opens
        // its page in this session.
        printAreaShown = false;
        showPrintPage(0);
        printDialog.show();
    }

    public void showPrintPage(int page) {
        // The panel being left hears of the switch before printPage changes. On the first call in
        // a showing, this is whichever page was left open last time.
        printPanels[printPage].onPageSwitched(page);
        printPage = page;
        // Stays true once page 3 has been shown; only showPrint resets it.
        printAreaShown |= page == 3;
        for (int i = 0; i < printPages.length; i++) {
            printPages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
        printPanels[page].onPanelShown();
    }

    /** Builds the parts of the window that its kind of screen has; the window alone has none. */
    protected void createPanels() {
    }

    public SheetPanelContext getPanelContext() {
        return panelContext;
    }

    public SheetBook getBook() {
        return book;
    }

    /** Back from a played (projected) full screen: any orientation, and the status bar again. */
    public void restoreScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public String getActivityName() {
        return getClass().getName();
    }

    @Override
    public LabelRecord.ActivityType getActivityType() {
        return LabelRecord.ActivityType.ET;
    }

    @Override
    public String getFilePath() {
        return getIntent().getStringExtra("FILEPATH");
    }

    @Override
    public void onRefresh() {
        // sheetsView is still null if the workbook failed to open, so nothing is rebuilt then.
        if (sheetsView != null) {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < book.getSheetCount(); i++) {
                names.add(NameUtil.formatName(book.getSheet(i).name()));
            }
            Worksheet sheet = book.getSheet(book.getActiveIndex());
            // The text lists sheet names, a blank line, the active column's visible cells (row 0
            // included), a count line, then the active sheet's picture file names.
            names.add("");
            int shown = 0;
            for (int row = 0; row < sheet.getRowCount(); row++) {
                if (!sheet.isRowHidden(row)) {
                    names.add(sheet.getCell(row, sheet.getActiveColumn()));
                    // Row 0 is not counted. With 5 rows and row 2 hidden, rows 1, 3 and 4 count,
                    // giving 3 shown of 4.
                    shown += row > 0 ? 1 : 0;
                }
            }
            names.add(getString(R.string.et_filter_rows_shown, shown, sheet.getRowCount() - 1));
            for (String picture : sheet.getPictures()) {
                names.add(new File(picture).getName());
            }
            sheetsView.setText(TextUtils.join("\n", names));
            // Shows the active cell's name and value; for row 2, column 1 this is "B3", two
            // spaces, then the value.
            backBoard.setText(cellName(sheet.getActiveRow(), sheet.getActiveColumn()) + "  "
                    + sheet.getCell(sheet.getActiveRow(), sheet.getActiveColumn()));
        }
    }

    /** The sheet's cells on the drawing layer, A1 at its top-left corner. */
    ViewportMetrics viewport() {
        return new ViewportMetrics(new SheetView(new SelectionManager2(book)), new DensityUtil(1f), 0, 0);
    }

    /** A picture put on the sheet is drawn at its own size from the active cell. */
    private void addPictureDrawing(String path) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the image's size is read, not its pixels. If the file can't be read, no shape is
        // added.
        size.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, size);
        } catch (IOException e) {
            return;
        }
        Worksheet sheet = book.getSheet(book.getActiveIndex());
        ViewportMetrics viewport = viewport();
        int x = viewport.getColumnX(sheet.getActiveColumn());
        int y = viewport.getRowY(sheet.getActiveRow());
        ShapeAnchor anchor = new ShapeAnchor();
        // The box starts at the active cell's corner. Each side is at least 1 px, so a size of 0
        // or -1 from a failed decode still gives a 1 px box.
        ChartRenderer.setAnchorFromPoint(anchor, x, y, x + Math.max(size.outWidth, 1), y + Math.max(size.outHeight, 1), new Point(), viewport);
        sheet.getDrawings().getShapes().add(new PictureShapeImage(book.getImagePool().add(path), anchor));
    }

    /**
     * A tap on a drawn chart selects it, and its cell ranges are outlined; the tap goes on to the
     * chart's element under it. A tap elsewhere drops the selection.
     */
    void selectChartAt(int x, int y) {
        ViewportMetrics viewport = viewport();
        ChartRenderer renderer = ChartRenderer.getInstance();
        ChartFrame hit = null;
        Rect chartRect = new Rect();
        // Shapes are checked in list order, so when charts overlap, the last one in the list that
        // contains the tap wins. Only charts with a hit tester can be selected.
        for (DrawingShape shape : viewport.sheetView.getSelectionManager().getDrawings().getShapes()) {
            Rect rect = renderer.anchorToRect((ShapeAnchor) shape.getAnchor(), viewport);
            if (shape instanceof ChartFrame && rect.contains(x, y) && ((ChartFrame) shape).getChart().getHitTester() != null) {
                hit = (ChartFrame) shape;
                chartRect.set(rect);
            }
            renderer.releaseRect(rect);
        }
        // Tapping the already selected chart keeps its interaction. Tapping elsewhere destroys the
        // old interaction and, if a new chart was hit, creates one routed to that chart's hit
        // tester.
        if (hit != selectedChart) {
            if (chartInteraction != null) {
                chartInteraction.destory();
                chartInteraction = null;
            }
            selectedChart = hit;
            if (hit != null) {
                chartInteraction = new ChartInteraction();
                chartInteraction.getChartContext().setRouter(new HitRouter(hit.getChart().getHitTester()));
                new SelectionLayer(chartInteraction, 0);
            }
        }
        if (chartInteraction != null) {
            // The tap is passed in chart-local coordinates: a chart at left 100, top 40 tapped at
            // (130, 70) receives (30, 30). A tap that hits no chart dispatches nothing.
            chartInteraction.dispatchTap(x - chartRect.left, y - chartRect.top);
        }
        // Redraws the foreground layer so the range outline follows the new selection.
        sheetsView.invalidate();
    }

    /** A cell's name: row 0, column 0 is A1; column 27 is AB. */
    public static String cellName(int row, int column) {
        String letters = "";
        // Column letters in base 26 with no zero digit: column 25 gives c = 26, which is Z. Column
        // 26 gives c = 27, whose remainder 0 is A and whose quotient 1 is A, so AA.
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            letters = (char) ('A' + (c - 1) % 26) + letters;
        }
        return letters + (row + 1);
    }

    @Override
    public void onDestroy() {
        // editModeVisibility is set only when onCreate ran to its end, so this guard skips the
        // cleanup after a failed open.
        if (editModeVisibility != null) {
            ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Edit_mode_end, editEnd);
            ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Object_adding, objectAdding);
            pictureInsert.onDestroy();
            book.removeListener(sheetSwitch);
            tabs.onDestroy();
            editModeVisibility.onDestroy();
            AppSession.get().setChangeListener(null);
        }
        // printPanels exists only if the print dialog was ever opened.
        for (int i = 0; printPanels != null && i < printPanels.length; i++) {
            printPanels[i].destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCloseActivity() {
        finish();
    }
}
