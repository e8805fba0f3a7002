/*
 * Runs the host side of a spreadsheet TV share-play session: scanning a TV code, uploading the
 * workbook, then mirroring the host's grid. startPresentation is reached from a scan result or
 * from the TV_Start_meeting and Virgin_draw events. It registers the receiver, adapter and
 * netListener, then saves and uploads the book in the background. netListener's onStartPlay closes
 * the upload dialog, fires TV_Start_Host so startHostListener pushes the current state, and enters
 * full screen. registerTvListeners must run before any session, because it finds the title bar and
 * builds the callbacks.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.TextImageView;
import cn.norvavio.moffice.common.shareplay.MessageReceiver;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.control.shareplay.SsTvPlayTitleBar;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

import java.io.IOException;

public final class SheetTvHostPlayer extends SheetTvPlayerBase {
    /**
     * Set to true only when startProject reports success, and reset at every startPresentation.
     * UploadDismissListener cancels the upload while this is false. onStartPlay enters full screen
     * only when it is true.
     */
    boolean projectStarted = false;
    /**
     * The scanner dialog. It is kept so a too-old target can restart its preview, and it is
     * dismissed once an upload begins.
     */
    public ScanCodeDialog previewDialog = null;
    /**
     * Upload progress dialog. It is created lazily in startPresentation and set back to null by
     * the dismiss paths, so a later session builds a new one.
     */
    protected CustomDialog loadingDialog = null;
    SsTvPlayTitleBar titleBar = null;
    public SaveController tvMeetingPanel = null;
    /**
     * A new instance is built for each presentation and handed to startProject.
     * UploadDismissRunnable finishes it and clears it.
     */
    FileSizeFormatter uploadTask = null;
    private ObjectManager.Listener titleBarRefreshListener = null;
    private ObjectManager.Listener startHostListener = null;
    /**
     * Built in registerTvListeners and null before that. The projection button passes it to the
     * scanner, so that call must already have run.
     */
    public ScanCode.Callback projectionCallback = null;
    /**
     * On TV_Resume_Draw, sets FLAG_KEEP_SCREEN_ON again and notifies the app session of a change.
     */
    private ObjectManager.Listener resumeDrawListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object... objArr) {
            SheetTvHostPlayer.this.sheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AppSession.get().notifyChanged();
        }
    };
    /**
     * Ends the session through finishSession directly. Unlike stopPlay(false), this sends no exit
     * broadcast.
     */
    private ObjectManager.Listener exitMeetingListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object... objArr) {
            SheetTvHostPlayer.this.finishSession(false);
        }
    };
    /**
     * Starts a presentation with a code already stored in DeviceFlags.tvMeetingCode. A null code
     * is ignored. startMeetingListener below does the same on TV_Start_meeting.
     */
    private ObjectManager.Listener virginDrawListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object... objArr) {
            String code = DeviceFlags.tvMeetingCode;
            if (code != null) {
                SheetTvHostPlayer.this.startPresentation(code);
            }
        }
    };
    private ObjectManager.Listener startMeetingListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object... objArr) {
            String code = DeviceFlags.tvMeetingCode;
            if (code != null) {
                SheetTvHostPlayer.this.startPresentation(code);
            }
        }
    };
    /**
     * Projection button. The icon differs between phone and pad, and the red badge follows the
     * account's flag on every create and update.
     */
    public ToolbarItem projectionItem = new ToolbarItem(DeviceFlags.isPhone ? R.drawable.phone_public_projectiontv_icon : R.drawable.phone_ppt_projection, R.string.public_shareplay_paly_bar) {
        @Override
        public final View createView(ViewGroup viewGroup) {
            View view = super.createView(viewGroup);
            setHasRedIcon(AccountManager3.getInstance().hasRedIcon(AppConfig.AppId.appID_spreadsheet), TextImageView.RedIconType.xls);
            return view;
        }

        @Override
        public void update(int i) {
            setHasRedIcon(AccountManager3.getInstance().hasRedIcon(AppConfig.AppId.appID_spreadsheet), TextImageView.RedIconType.xls);
            setEnabled(true);
        }

        @Override
        public void onClick(View view) {
            // Opens the scanner with projectionCallback and clears the red badge in both the
            // account and this button. It then announces the change via TV_Update_RedIcon and
            // reports the click with the device kind.
            final Runnable openScanner = new Runnable() {
                @Override
                public final void run() {
                    if (DeviceFlags.isPhone) {
                        BottomPanelHelper.getInstance().dismiss();
                    }
                    SheetTvHostPlayer.this.previewDialog = new ScanCodeDialog(SheetTvHostPlayer.this.projectionCallback);
                    SheetTvHostPlayer.this.previewDialog.open(AppConfig.AppId.appID_spreadsheet);
                    AccountManager3.getInstance().setRedIcon(false, AppConfig.AppId.appID_spreadsheet);
                    setHasRedIcon(false, TextImageView.RedIconType.xls);
                    ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Update_RedIcon, ObjectManager.ObjectEvent.TV_Update_RedIcon);
                    FileStatusUtil.reportEvent(AppConfig.formatEvent("et", DeviceFlags.isPhone ? "phone" : "pad", "projection"));
                }
            };
            // The scanner needs the camera. Without the permission it asks first, opens the
            // scanner only when granted and does nothing on refusal.
            if (PermissionHelper.hasPermission(SheetTvHostPlayer.this.sheet, "android.permission.CAMERA")) {
                openScanner.run();
            } else {
                PermissionHelper.requestPermission(SheetTvHostPlayer.this.sheet, "android.permission.CAMERA", new PermissionHelper.OnPermissionResult() {
                    @Override
                    public final void onPermission(boolean z) {
                        if (z) {
                            openScanner.run();
                        }
                    }
                });
            }
        }
    };
    ShareStateListener netListener = new ShareStateListener() {
        // Upload finished: stop the progress display.
        @Override
        public final void onFinishTransferFile() {
            UploadProgressHelper.getInstance().stopUpload(null);
        }

        @Override
        public final void onCancel() {
            // Dismissal is delayed 600 ms. The null check covers the dialog having been cleared by
            // another path in the meantime.
            MainThread.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (SheetTvHostPlayer.this.loadingDialog != null) {
                        SheetTvHostPlayer.this.loadingDialog.dismiss();
                        SheetTvHostPlayer.this.loadingDialog = null;
                    }
                }
            }, 600);
        }

        @Override
        public final void onNetError() {
            if (SheetTvHostPlayer.this.fullScreenMode) {
                ToastUtil.show(SheetTvHostPlayer.this.getActivity2(), R.string.public_shareplay_net_error, Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(SheetTvHostPlayer.this.getActivity2(), R.string.public_shareplay_connect_fail, Toast.LENGTH_LONG);
            }
            // The dialog is dismissed on the main thread right away, with no delay unlike onCancel
            // and onStartPlay.
            MainThread.post(new Runnable() {
                @Override
                public final void run() {
                    if (SheetTvHostPlayer.this.loadingDialog != null) {
                        SheetTvHostPlayer.this.loadingDialog.dismiss();
                        SheetTvHostPlayer.this.loadingDialog = null;
                    }
                }
            });
        }

        @Override
        public final void onNetRestore() {
            ToastUtil.show(SheetTvHostPlayer.this.getActivity2(), R.string.public_shareplay_net_restore, Toast.LENGTH_LONG);
            // Asks for the current page again with the session's access code once the network is
            // back.
            SheetTvHostPlayer.this.getSharePlayer().getSpreadsheetHandler().sendRequestPage(SheetTvHostPlayer.this.getSharePlayer().getShareplayContext().getAccessCode());
        }

        @Override
        public final void onStartPlay() {
            // After 500 ms on the main thread, the upload dialog is closed and TV_Start_Host is
            // dispatched. Full screen starts only if the upload succeeded and sharePlaying is
            // false. The title bar is then made visible and started, and it must already have been
            // found by registerTvListeners.
            MainThread.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (SheetTvHostPlayer.this.loadingDialog != null) {
                        SheetTvHostPlayer.this.loadingDialog.dismiss();
                        SheetTvHostPlayer.this.loadingDialog = null;
                    }
                    ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Start_Host, ObjectManager.ObjectEvent.TV_Start_Host);
                    if (SheetTvHostPlayer.this.projectStarted && !SheetTvHostPlayer.this.sharePlaying) {
                        SheetTvHostPlayer.this.startFullScreen();
                    }
                    SheetTvHostPlayer.this.titleBar.setVisibility(View.VISIBLE);
                    SheetTvHostPlayer.this.titleBar.hide();
                    SheetTvHostPlayer.this.titleBar.start();
                }
            }, 500);
        }
    };

    /**
     * Registers four of this class's seven listeners. registerTvListeners adds the other three,
     * and onDestroy removes all seven.
     */
    public SheetTvHostPlayer(MultiSpreadSheet spreadsheet) {
        super(spreadsheet);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Start_meeting, this.startMeetingListener);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Virgin_draw, this.virginDrawListener);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Exit_meeting, this.exitMeetingListener);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Resume_Draw, this.resumeDrawListener);
    }

    private void hideTitleBar() {
        this.titleBar.setVisibility(View.GONE);
        this.titleBar.hide();
    }

    /**
     * Teardown order: unregister the receiver, stop the controller, drop netListener, and run the
     * base cleanup. Then the title bar is hidden and the meeting panel closed.
     */
    private void finishSession(boolean z) {
        this.messageReceiver.unregister(this.sheet);
        getSharePlayer().stopApplication();
        getSharePlayer().unregistNetStateLis(this.netListener);
        super.stopPlay(z);
        hideTitleBar();
        this.tvMeetingPanel.close();
        // Calls SheetInitializer.runNext until it returns false, before the full-screen dismiss
        // and the margin reset are posted.
        do {
        } while (SheetInitializer.runNext());
        // Posted so the full-screen dismiss and the zero grid margins are dispatched on the main
        // thread after this teardown returns.
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_FullScreen_Dismiss, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Set_gridsurfaceview_margin, 0, 0, 0, 0);
            }
        });
        this.fullScreenMode = false;
    }

    /**
     * Must run before a session starts. It finds and hides the title bar and wires its close
     * button to the exit dialog. It also builds titleBarRefreshListener, startHostListener and
     * projectionCallback, which stay null until this runs.
     */
    @Override
    public final void registerTvListeners() {
        super.registerTvListeners();
        this.titleBar = (SsTvPlayTitleBar) this.sheet.findViewById(R.id.phone_ss_tvmeeting_bar);
        hideTitleBar();
        this.titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SheetTvHostPlayer.this.showExitDialog();
            }
        });
        this.titleBar.setTimeLayoutOnclick();
        // Drag and sheet-operation events restart the bar's hide timer, but only while the bar is
        // showing and not animating.
        this.titleBarRefreshListener = new ObjectManager.Listener() {
            @Override
            public final void onEvent(Object... objArr) {
                if (!SheetTvHostPlayer.this.titleBar.isAnimating() && SheetTvHostPlayer.this.titleBar.isShowing()) {
                    SheetTvHostPlayer.this.titleBar.resetHideTimer();
                }
            }
        };
        // Runs once play starts on the host. It pushes the host's current selection, visible area
        // and active sheet to the TV, then closes editing UI on the host.
        this.startHostListener = new ObjectManager.Listener() {
            @Override
            public final void onEvent(Object... objArr) {
                AppSession.get().notifyChanged();
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Screen_Initcalculate, ObjectManager.ObjectEvent.TV_Screen_Initcalculate);
                ViewportMetrics viewportMetrics = SheetTvHostPlayer.this.getGridView().gridCore.metrics;
                CellSelection selection = viewportMetrics.book.getActiveSheet().getSelection();
                CellRange range = viewportMetrics.book.getActiveSheet().getSelectionRange();
                // Argument order is from column, from row, to column, to row, then the active
                // cell, the same order onSelectionChange uses.
                SheetTvHostPlayer.this.getSharePlayer().getSpreadsheetHandler().broadcastSelection(range.from.column, range.from.row, range.to.column, range.to.row, selection.getActiveCol(), selection.getActiveRow());
                GridSurfaceView gridView = SheetTvHostPlayer.this.getGridView();
                // The visible area is computed for the grid view's current pixel size and sent as
                // left, top, right, bottom.
                ViewportMetrics.Area area = gridView.gridCore.metrics.getVisibleArea(gridView.getViewWidth(), gridView.getViewHeight());
                SheetTvHostPlayer.this.getSharePlayer().getSpreadsheetHandler().broadcastPointerMove(area.left, area.top, area.right, area.bottom);
                SheetTvHostPlayer.this.getSharePlayer().getSpreadsheetHandler().broadcastSelectSheet(SheetTvHostPlayer.this.getPlayerAdapter().getSheetIndex());
                SheetTvHostPlayer.this.getGridView().gridCore.refreshLayout();
                // Closes open dialogs, the sheet popup window and any cell edit, then pops every
                // panel on the stack. A null stack is skipped.
                CustomDialog.dismissAllOnResume();
                SheetWindowHelper.getInstance().dismiss();
                SheetTvHostPlayer.this.sheet.getBook().getEditor().cancelEdit();
                PanelStack panelStack = AppSession.get().getPanelStack();
                if (panelStack != null) {
                    while (panelStack.hasPanel()) {
                        panelStack.popPanel();
                    }
                }
                do {
                } while (SheetInitializer.runNext());
                // Asks the other components to close their input, fill, edit, cell-select,
                // chart-source, print, pivot, extract, note and toolbar UI, then reload the sheet
                // and recompute zoom for TV play.
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Dissmiss_InputView, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Drag_fill_end, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Exit_edit_mode, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Dismiss_cellselect_mode, ObjectManager.ObjectEvent.Dismiss_cellselect_mode);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Dissmiss_Chart_Source, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Dissmiss_Printer, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Dissmiss_PivotTabler, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Dissmiss_Phone_Extract, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Note_editting_interupt, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Dissmiss_Phone_Toolbar, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_ReloadSheetHost, new Object[0]);
                ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Screen_Recalculate_Zoom, new Object[0]);
                // Set only after all of the above. Until then, a network error is shown as a
                // connect failure.
                SheetTvHostPlayer.this.fullScreenMode = true;
            }
        };
        // A scanned code goes straight into startPresentation. Dismissing the scanner does nothing
        // here.
        this.projectionCallback = new ScanCode.Callback() {
            @Override
            public final Activity getActivity() {
                return SheetTvHostPlayer.this.getActivity2();
            }

            @Override
            public final void onDismiss() {
            }

            @Override
            public final void onScanned(String str) {
                SheetTvHostPlayer.this.startPresentation(str);
            }
        };
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Start_Host, this.startHostListener);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Drag_GridSurface, this.titleBarRefreshListener);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.TV_Dissmiss_Sheetsop, this.titleBarRefreshListener);
    }

    @Override
    protected final boolean isHostMode() {
        return true;
    }

    /**
     * Removes every listener registered by the constructor and registerTvListeners. The base then
     * removes its own two.
     */
    @Override
    public final void onDestroy() {
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Start_meeting, this.startMeetingListener);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Virgin_draw, this.virginDrawListener);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Exit_meeting, this.exitMeetingListener);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Resume_Draw, this.resumeDrawListener);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Start_Host, this.startHostListener);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Drag_GridSurface, this.titleBarRefreshListener);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Dissmiss_Sheetsop, this.titleBarRefreshListener);
        super.onDestroy();
    }

    /**
     * Same split as the guest: a local exit broadcasts and tears down now, and a remote exit tears
     * down 3000 ms later on the main thread.
     */
    @Override
    protected final void stopPlay(final boolean z) {
        if (!z) {
            getSharePlayer().getSpreadsheetHandler().broadcastExitApp();
            finishSession(z);
            return;
        }
        MainThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SheetTvHostPlayer.this.finishSession(z);
            }
        }, 3000);
    }

    /**
     * An invalid code is ignored silently. A valid target with version below 4 (for example 3)
     * only shows a toast in Chinese or English, chosen by UI language, and restarts the scanner
     * preview if one is open. Version 4 or above proceeds to upload.
     */
    public final void startPresentation(String str) {
        this.projectStarted = false;
        if (ShareTarget2.isValid(str)) {
            final ShareTarget2 shareTarget2 = new ShareTarget2(str);
            if (shareTarget2.version < 4) {
                if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
                    ToastUtil.show(this.sheet, R.string.low_version_tips_cn, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(this.sheet, R.string.low_version_tips_en, Toast.LENGTH_LONG);
                }
                if (this.previewDialog != null) {
                    this.previewDialog.restartPreview();
                    return;
                }
                return;
            }
            // A fresh task on every call, reset before use and handed to startProject below.
            this.uploadTask = new FileSizeFormatter(getSharePlayer(), UploadProgressHelper.getInstance());
            // A dialog not yet cleared from an earlier attempt is reused. Its dismiss listener is
            // replaced on every call.
            if (this.loadingDialog == null) {
                this.loadingDialog = UploadProgressHelper.getInstance().createUploadDialog(getActivity2());
            }
            if (this.uploadTask != null) {
                this.uploadTask.reset();
            }
            this.loadingDialog.setOnDismissListener(new UploadDismissListener(this));
            this.loadingDialog.show();
            if (this.previewDialog != null) {
                this.previewDialog.dismiss();
                this.previewDialog = null;
            }
            this.messageReceiver = new MessageReceiver(getSharePlayer());
            this.messageReceiver.register(this.sheet);
            getSharePlayer().getSpreadsheetHandler().setPlayer(getPlayerAdapter());
            getSharePlayer().registStateLis(this.netListener);
            // projectStarted becomes true on the main thread only if startProject returned true.
            // onStartPlay and UploadDismissListener both read it.
            AsyncTask<Void, Void, Boolean> startTask = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected final void onPostExecute(Boolean bool) {
                    if (bool.booleanValue()) {
                        SheetTvHostPlayer.this.projectStarted = true;
                    }
                }

                @Override
                protected final Boolean doInBackground(Void[] voidArr) {
                    String filePath = DeviceFlags.filePath;
                    SheetBook book = SheetTvHostPlayer.this.sheet.getBook();
                    // The book is marked dirty before the check so that the save is attempted for
                    // a writable book. A read-only book is uploaded from DeviceFlags.filePath.
                    book.setDirty(true);
                    if (book != null && book.isDirty() && !book.isReadOnly()) {
                        try {
                            // If saving fails, the trace is printed and filePath stays
                            // DeviceFlags.filePath. Only a successful save switches to the saved
                            // path.
                            book.save();
                            filePath = SheetBook.getSavedFilePath(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // A protected book sends its password along. Otherwise an empty string is
                    // passed.
                    return Boolean.valueOf(SheetTvHostPlayer.this.getSharePlayer().startProject(filePath, shareTarget2, book.getProtection().hasPassword() ? book.getProtection().getPassword() : "", SheetTvHostPlayer.this.uploadTask));
                }
            };
            startTask.execute(new Void[0]);
        }
    }
}
