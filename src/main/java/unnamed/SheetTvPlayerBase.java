/*
 * Shared core of the TV share-play players for a spreadsheet activity. startFullScreen installs
 * this as the grid's TvNotifyer, and from then on scroll, viewport, selection, sheet and
 * client-data changes are broadcast through the singleton SpreadsheetController's handler.
 * stopPlay is the common teardown the subclasses call. registerTvListeners and onDestroy pair the
 * exit-play and keep-screen-on event listeners. Subclasses choose host or guest behaviour through
 * isHostMode and the countdown hooks.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.WindowManager;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay.MessageReceiver;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

public class SheetTvPlayerBase implements AutoDestroy.Destroyable, TvNotifyer.Listener {
    public Spreadsheet sheet;
    protected CustomDialog quickDialog = null;
    protected AutoCloseTipDialog countdownDialog;
    /**
     * Created lazily by getPlayerAdapter. The same instance is installed into the handler and
     * cleared by stopPlay.
     */
    protected SpreadsheetEventHandler.SpreadsheetPlayer playerAdapter;
    protected boolean sharePlaying;
    /**
     * One-shot flags: when set, the matching callback drops its next event and resets the flag to
     * false.
     */
    boolean skipScrollEvent;
    boolean skipSelectionEvent;
    boolean skipSheetEvent;
    boolean skipViewportEvent;
    protected MessageReceiver messageReceiver;

    private GridSurfaceView gridView = null;
    private long lastScrollTime;
    /**
     * The last broadcast selection, used to drop repeats. Its fields are copied one by one, so
     * this instance never shares state with the sheet's range.
     */
    private CellRange lastSelection = new CellRange();
    // minimum time in ms between two forwarded scroll events
    private final int scrollIntervalMs = 40;
    /**
     * Set by startFullScreen and cleared by the subclasses' finishSession. The net-error toasts
     * read it to pick their message.
     */
    protected boolean fullScreenMode = false;

    public SheetTvPlayerBase(MultiSpreadSheet activity) {
        this.sheet = activity;
    }

    @Override
    public final void onViewportChange(int startRow, int startCol, int extentRow, int extentCol) {
        if (this.skipViewportEvent) {
            this.skipViewportEvent = false;
            return;
        }
        // Viewport changes go out as broadcastPointerUp, with the values passed through unchanged.
        getSharePlayer().getSpreadsheetHandler().broadcastPointerUp(startRow, startCol, extentRow, extentCol);
    }

    public final Activity getActivity2() {
        return this.sheet;
    }

    /**
     * Created lazily. stopPlay nulls the field, so the next countdown gets a new dialog.
     */
    protected final AutoCloseTipDialog getCountdownDialog() {
        if (this.countdownDialog == null) {
            this.countdownDialog = new AutoCloseTipDialog(this.sheet);
        }
        return this.countdownDialog;
    }

    @Override
    public final void onSelectionChange() {
        if (this.skipSelectionEvent) {
            this.skipSelectionEvent = false;
            return;
        }
        CellSelection selection = getGridView().gridCore.metrics.book.getActiveSheet().getSelection();
        CellRange range = selection.getRange();
        // For example, reporting A1:B2 twice sends one broadcast, because the second call finds an
        // equal range and sends nothing.
        if (!range.equals(this.lastSelection)) {
            getSharePlayer().getSpreadsheetHandler().broadcastSelection(range.from.column, range.from.row, range.to.column, range.to.row, selection.getActiveCol(), selection.getActiveRow());
            this.lastSelection.from.row = range.from.row;
            this.lastSelection.from.column = range.from.column;
            this.lastSelection.to.column = range.to.column;
            this.lastSelection.to.row = range.to.row;
        }
    }

    public void showCountdown() {
    }

    public void showCountdownEnded() {
    }

    public final void showExitDialog() {
        // Host mode passes false and guest mode passes true. The dialog is built once and reused
        // until stopPlay clears it, so this choice is fixed at the first show.
        boolean meeting = true;
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // -1 is the positive button
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    SheetTvPlayerBase.this.stopPlay(false);
                }
                dialogInterface.dismiss();
            }
        };
        if (isHostMode()) {
            // In host mode, TV_Dissmiss_Sheethost is dispatched before the dialog appears.
            ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Dissmiss_Sheethost, new Object[0]);
        }
        if (this.quickDialog == null) {
            if (isHostMode()) {
                meeting = false;
            }
            this.quickDialog = FileStatusUtil.createConfirmDialog(this.sheet, clickListener, meeting);
        }
        // Focus starts on the negative button, making it the default choice.
        this.quickDialog.getNegativeButton().requestFocus();
        this.quickDialog.show();
    }

    /**
     * Setting this as the grid's notifier starts all the broadcast callbacks. stopPlay sets it
     * back to null.
     */
    protected void startFullScreen() {
        this.fullScreenMode = true;
        TvState.setPlaying(true);
        getGridView().setTvNotifyer(this);
        this.sheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_FullScreen_Show, ObjectManager.ObjectEvent.TV_FullScreen_Show);
    }

    @Override
    public final void onSelectSheet() {
        if (this.skipSheetEvent) {
            this.skipSheetEvent = false;
        } else {
            getSharePlayer().getSpreadsheetHandler().broadcastSelectSheet(this.sheet.getBook().getActiveSheet().getIndex());
        }
    }

    protected final SpreadsheetEventHandler.SpreadsheetPlayer getPlayerAdapter() {
        if (this.playerAdapter == null) {
            this.playerAdapter = new SheetTvPlayerAdapter(this, this.sheet);
        }
        return this.playerAdapter;
    }

    protected final SpreadsheetController getSharePlayer() {
        // Fetched from getInstance on every call rather than cached in a field.
        return SpreadsheetController.getInstance(this.sheet, true);
    }

    public final GridSurfaceView getGridView() {
        if (this.gridView == null) {
            // Looked up once and cached. onDestroy drops the cache.
            this.gridView = (GridSurfaceView) this.sheet.findViewById(R.id.ss_grid_view);
        }
        return this.gridView;
    }

    @Override
    public final void onClientData(int scrollX, int scrollY, int startX, int startY, int scale) {
        // Only scrollX is divided by the adapter's scale and truncated. For example, scrollX 300
        // at scale 1.5 sends 200, while the other values pass unchanged.
        int round = (int) (scrollX / getPlayerAdapter().getScale());
        getSharePlayer().getSpreadsheetHandler().broadcastClientData(round, scrollY, startX, startY, scale);
    }

    @Override
    public void onDestroy() {
        ObjectManager.getInstance().unregister(this.exitPlayListener);
        ObjectManager.getInstance().unregister(this.keepScreenOnListener);
        this.gridView = null;
    }

    protected boolean isHostMode() {
        return false;
    }

    /**
     * Closes and drops both dialogs, then clears the TV playing state, the grid notifier, the
     * pending meeting code and the adapter. Finally, on the main thread, it lets the screen sleep
     * and restores the zoom.
     */
    protected void stopPlay(boolean immediately) {
        if (this.quickDialog != null) {
            if (this.quickDialog.isShowing()) {
                this.quickDialog.dismiss();
            }
            this.quickDialog = null;
        }
        if (!(this.countdownDialog == null || !this.countdownDialog.isShowing())) {
            this.countdownDialog.dismiss();
        }
        this.countdownDialog = null;
        TvState.setPlaying(false);
        getGridView().setTvNotifyer(null);
        DeviceFlags.tvMeetingCode = null;
        getPlayerAdapter().clear();
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                SheetTvPlayerBase.this.sheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Zoom is divided by the adapter's scale and rounded. For example, zoom 150 at
                // scale 1.5 becomes 100.
                SheetTvPlayerBase.this.getGridView().setZoomWithoutToast(Math.round(SheetTvPlayerBase.this.getGridView().getZoom() / SheetTvPlayerBase.this.getPlayerAdapter().getScale()));
            }
        });
    }

    @Override
    public final void onScroll(int startRow, int startCol, int extentRow, int extentCol) {
        if (this.skipScrollEvent) {
            this.skipScrollEvent = false;
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example: events at 0, 30 and 50 ms send at 0 and 50. The 30 ms event is within 40 ms of
        // the last sent one and is dropped. Math.abs also counts a clock that moved back by more
        // than 40 ms as elapsed.
        if (Math.abs(this.lastScrollTime - currentTimeMillis) > ((long) this.scrollIntervalMs)) {
            getSharePlayer().getSpreadsheetHandler().broadcastPointerDown(startRow, startCol, extentRow, extentCol);
            this.lastScrollTime = currentTimeMillis;
        }
    }

    /**
     * On TV_Exit_Play, shows the exit dialog only while the controller reports a started session.
     */
    private final ObjectManager.Listener exitPlayListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object... objArr) {
            if (SheetTvPlayerBase.this.getSharePlayer().isStart()) {
                SheetTvPlayerBase.this.showExitDialog();
            }
        }
    };
    private final ObjectManager.Listener keepScreenOnListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object... objArr) {
            SheetTvPlayerBase.this.sheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AppSession.get().notifyChanged();
        }
    };

    /**
     * Subclasses that override this must call super so these two listeners are registered.
     */
    public void registerTvListeners() {
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Exit_Play, this.exitPlayListener);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Resume_Draw, this.keepScreenOnListener);
    }
}
