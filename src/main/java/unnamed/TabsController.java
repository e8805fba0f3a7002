/*
 * Keeps a spreadsheet's sheet tab bar in step with the open book and with the editor's UI modes.
 * Listeners on the shared ObjectManager set and clear bits in uiFlags as editing, search, print
 * and full-screen modes start and end, and hide or show the tab host to match. Those bits and the
 * book's protection decide, through updateReadOnly, whether tab operations are blocked. When the
 * book finishes loading, sheetListener waits off the main thread until the host has drawn once,
 * then loadTabs builds one TabButton per sheet with tap, long-press, double-tap, rename and drag
 * handlers. A drag reorders the buttons while it runs, through swapViews and the delayed
 * DragScroller, and the book's sheet is moved once, on drop; onDestroy detaches the listeners and
 * drops the host, book and drag manager.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Bundle;
import android.graphics.Rect;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.colorselect.ColorSelectLayout;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.tabhost.EvolutionTabsHost;
import cn.norvavio.moffice.spreadsheet.control.tabhost.TabButton;
import cn.norvavio.moffice.spreadsheet.control.tabhost.TabsHost;

import unnamed.CustomDialog.DialogStyle;
import unnamed.ObjectManager.Listener;
import unnamed.ObjectManager.ObjectEvent;
import unnamed.ThemeHelper.DialogCallback;

import java.util.ArrayList;

/**
 * Holds no views of its own: every visual change goes through tabsHost, and the book is only known
 * after sheetListener.onBookLoaded sets sheetBook.
 */
public final class TabsController implements AutoDestroy.Destroyable {

    /**
     * Set by sheetListener.onBookLoaded and set to null in onDestroy; loadTabs and every tab
     * handler read it without a null check, apart from the tap handler's first line.
     */
    SheetBook sheetBook;
    public EvolutionTabsHost tabsHost;

    /**
     * Set by a long press that switches to another sheet. The next loadTabs call then only selects
     * the active tab and clears this flag, instead of clearing and recreating every button, so the
     * pressed tab view stays in its row for the drag.
     */
    boolean selectPending = false;

    /**
     * Cached result of updateReadOnly. While true, tap, long press and double tap stop before any
     * change, and at most raise a Modify_in_protbook prompt.
     */
    boolean readOnly = false;

    // bit flags of the UI modes that block editing the sheet tabs
    int uiFlags = 0;

    /**
     * Monitor shared by sheetListener.onLoadFinished, which waits on it, and hostReadyWaiter,
     * which wakes the waiters after the host's first draw.
     */
    Object mLock = new Object();
    /**
     * Set once by virginDrawListener; the wait loop in onLoadFinished ends when it is true.
     */
    boolean hostLoaded = false;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs
     * this controller; hostReadyWaiter runs there.
     */
    Handler mHandler = new Handler();

    /**
     * True between Print_show and Print_dismiss on a pad. While it is set, editModeEndListener
     * does not schedule the tab bar to reappear.
     */
    boolean tabsHidden = false;

    /**
     * On a pad only, hides the tab bar for printing and first removes any pending
     * showTabsRunnable, so a show scheduled earlier cannot bring the bar back during the print
     * view.
     */
    private Listener printShowListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            if (DeviceUtil2.isPad(tabsHost.getContext())) {
                tabsHidden = true;
                tabsHost.removeCallbacks(showTabsRunnable);
                tabsHost.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Undoes printShowListener on a pad and clears tabsHidden, so later edit-mode ends may show
     * the bar again; on other devices nothing changes.
     */
    private Listener printDismissListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            if (DeviceUtil2.isPad(tabsHost.getContext())) {
                tabsHidden = false;
                tabsHost.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * args[0] is true to hide hidden sheets; the host receives the inverse as its force-unhide
     * setting and lays out its tabs again at once so the change is visible.
     */
    private Listener hideSheetsListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            boolean hide = (Boolean) args[0];
            tabsHost.setForceUnhide(!hide);
            tabsHost.layoutTabs();
        }
    };

    /**
     * Only hides the bar; no listener in this class shows it again for this event.
     */
    private Listener tvFullScreenShowListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            tabsHost.setVisibility(View.GONE);
        }
    };

    /**
     * Removes a pending show before hiding; otherwise a show posted by an earlier end event could
     * make the bar visible again in the middle of the edit.
     */
    private Listener editModeStartListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            tabsHost.removeCallbacks(showTabsRunnable);
            tabsHost.setVisibility(View.GONE);
        }
    };

    /**
     * Shows the bar 100 ms later unless printing hid it. If editing starts again within that
     * delay, editModeStartListener removes the pending show.
     */
    private Listener editModeEndListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            if (!tabsHidden) {
                tabsHost.postDelayed(showTabsRunnable, 100);
            }
        }
    };



    /**
     * Collapses the tab host each time another part of the editor reports that the tab host took
     * focus.
     */
    private Listener tabsHostFocusListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            tabsHost.collapseTabs();
        }
    };

    /**
     * Marks the host as drawn and posts hostReadyWaiter, which releases a thread blocked in
     * onLoadFinished.
     */
    private Listener virginDrawListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            hostLoaded = true;
            mHandler.post(hostReadyWaiter);
        }
    };

    /**
     * Reposts itself on mHandler until hostLoaded is set and tabsHost exists, then wakes every
     * thread waiting on mLock.
     */
    Runnable hostReadyWaiter = new Runnable() {

        @Override
        public void run() {
            if (hostLoaded && tabsHost != null) {
                EvolutionTabsHost.isLoaded();
                try {
                    // notifyAll is only legal while holding the monitor; calling it outside
                    // synchronized (mLock) throws IllegalMonitorStateException. The waiter
                    // re-checks hostLoaded in its loop, which is already true here, so it leaves.
                    synchronized (mLock) {
                        mLock.notifyAll();
                    }
                } catch (Exception ex) {
                }
            } else {
                mHandler.post(this);
            }
        }
    };

    /**
     * Sets bit 0x400 for the length of a note edit; on a pad the bar is also hidden, after
     * removing any pending show.
     */
    private Listener noteEditingListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            uiFlags = uiFlags | 0x400;
            if (DeviceUtil2.isPad(tabsHost.getContext())) {
                tabsHost.removeCallbacks(showTabsRunnable);
                tabsHost.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Clears bit 0x400 and, on a pad, shows the bar after 200 ms. Removing the earlier callback
     * first keeps at most one show pending when note events arrive in quick succession.
     */
    private Listener noteExitEditingListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            uiFlags = uiFlags & ~0x400;
            if (DeviceUtil2.isPad(tabsHost.getContext())) {
                tabsHost.removeCallbacks(showTabsRunnable);
                tabsHost.postDelayed(showTabsRunnable, 200);
            }
        }
    };
    /**
     * Same pattern as noteEditingListener, using bit 0x20000 for shape editing.
     */
    private Listener shapeEditingListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            uiFlags = uiFlags | 0x20000;
            if (DeviceUtil2.isPad(tabsHost.getContext())) {
                tabsHost.removeCallbacks(showTabsRunnable);
                tabsHost.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same pattern as noteExitEditingListener for bit 0x20000: clear the bit, then on a pad
     * replace any pending show with one 200 ms away.
     */
    private Listener shapeExitEditingListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            uiFlags = uiFlags & ~0x20000;
            if (DeviceUtil2.isPad(tabsHost.getContext())) {
                tabsHost.removeCallbacks(showTabsRunnable);
                tabsHost.postDelayed(showTabsRunnable, 200);
            }
        }
    };

    /**
     * One shared instance, so each removeCallbacks(showTabsRunnable) cancels whichever delayed
     * show is pending, whatever listener posted it. onDestroy removes it and then sets it to null.
     */
    Runnable showTabsRunnable = new Runnable() {

        @Override
        public void run() {
            tabsHost.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Registers every listener on the ObjectManager singleton. The listener fields are declared
     * further down, but Java runs field initializers before the constructor body, so none of them
     * is null at these calls.
     */
    public TabsController(EvolutionTabsHost tabsHost, DragManager dragManager) {
        super();
        this.tabsHost = tabsHost;
        this.dragManager = dragManager;

        // startFlagListener and endFlagListener serve many event pairs; they tell the events apart
        // by reading args[0] as an ObjectEvent, so each start event here maps to startFlagListener
        // and each end event to endFlagListener.
        ObjectManager.getInstance().register(ObjectEvent.Edit_start, startFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Edit_end, endFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Global_uil_notify, globalUiNotifyListener);
        ObjectManager.getInstance()
                .register(ObjectEvent.Search_Show, startFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Search_Dismiss,
                endFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Show_cellselect_mode,
                startFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Dismiss_cellselect_mode,
                endFlagListener);

        ObjectManager.getInstance().register(ObjectEvent.Fontsize_editing,
                startFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Fontsize_exit_editing,
                endFlagListener);

        // Note and shape editing have their own listeners, because besides setting a flag bit they
        // hide and later re-show the bar on a pad.
        ObjectManager.getInstance().register(ObjectEvent.Note_editing,
                noteEditingListener);
        ObjectManager.getInstance().register(ObjectEvent.Shape_editing,
                shapeEditingListener);

        ObjectManager.getInstance().register(ObjectEvent.Note_exit_editing,
                noteExitEditingListener);
        ObjectManager.getInstance().register(ObjectEvent.Shape_exit_editing,
                shapeExitEditingListener);
        ObjectManager.getInstance().register(ObjectEvent.Virgin_draw,
                virginDrawListener);
        ObjectManager.getInstance().register(ObjectEvent.Tabshost_focued,
                tabsHostFocusListener);
        ObjectManager.getInstance().register(ObjectEvent.Edit_mode_start,
                editModeStartListener);
        ObjectManager.getInstance().register(ObjectEvent.Edit_mode_end,
                editModeEndListener);
        // The print listeners check DeviceUtil2.isPad themselves; on other devices these events
        // change nothing.
        ObjectManager.getInstance().register(ObjectEvent.Print_show, printShowListener);

        ObjectManager.getInstance().register(ObjectEvent.Print_dismiss,
                printDismissListener);

        // Full-screen show and dismiss only toggle bit 0x04 through the flag listeners;
        // TV_FullScreen_Show, registered below, hides the bar instead.
        ObjectManager.getInstance().register(ObjectEvent.FullScreen_show,
                startFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.FullScreen_dismiss,
                endFlagListener);

        ObjectManager.getInstance().register(ObjectEvent.Paste_special_start,
                startFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Paste_special_end,
                endFlagListener);

        ObjectManager.getInstance().register(ObjectEvent.Chart_quicklayout_start,
                startFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Chart_quicklayout_end,
                endFlagListener);

        ObjectManager.getInstance().register(ObjectEvent.Table_style_pad_start,
                startFlagListener);
        ObjectManager.getInstance().register(ObjectEvent.Table_style_pad_end,
                endFlagListener);

        ObjectManager.getInstance().register(ObjectEvent.Hide_sheets_btn_click,
                hideSheetsListener);

        ObjectManager.getInstance().register(ObjectEvent.TV_FullScreen_Show,
                tvFullScreenShowListener);

    }

    /**
     * Clears the bit that startFlagListener set for the matching start event. Search and
     * cell-select ends also send Sheet_mode_change: on a pad the mode is only whether cell select
     * (0x10) is still on; elsewhere it is cell select, search (0x08) or full screen (0x04).
     * Example on a phone with flags 0x18: Search_Dismiss leaves 0x10, so true is sent.
     */
    private Listener endFlagListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            ObjectEvent event = (ObjectEvent) args[0];
            if (event == ObjectEvent.Edit_end) {
                uiFlags = uiFlags & (~0x20);
            } else if (event == ObjectEvent.Search_Dismiss) {
                uiFlags = uiFlags & (~0x08);
                notifySheetMode((DeviceUtil2.isPad(tabsHost.getContext()) ? (0 != (uiFlags & 0x10))
                        : (0 != (uiFlags & 0x10))
                                || (0 != (uiFlags & 0x08)) || (0 != (uiFlags & 0x04))));
            } else if (event == ObjectEvent.Fontsize_exit_editing) {
                uiFlags = uiFlags & (~0x200);
            } else if (event == ObjectEvent.Dismiss_cellselect_mode) {
                uiFlags = uiFlags & (~0x10);
                notifySheetMode((DeviceUtil2.isPad(tabsHost.getContext()) ? (0 != (uiFlags & 0x10))
                        : (0 != (uiFlags & 0x10))
                                || (0 != (uiFlags & 0x08)) || (0 != (uiFlags & 0x04))));

                // Leaving cell select shows chart sheets in the tab list again, and the list is
                // reloaded so the change appears at once.
                tabsHost.setHideChartSheet(false);
                tabsHost.sheetList.reload();
            } else if (event == ObjectEvent.FullScreen_dismiss) {
                uiFlags = uiFlags & (~0x04);
            } else if (event == ObjectEvent.Paste_special_end) {
                uiFlags = uiFlags & (~0x01);
            } else if (event == ObjectEvent.Table_style_pad_end) {
                uiFlags = uiFlags & (~0x4000);
            } else if (event == ObjectEvent.Chart_quicklayout_end) {
                uiFlags = uiFlags & (~0x10000);
            }

        }
    };

    /**
     * Static, so it reads no controller state; it only broadcasts the computed mode through the
     * singleton.
     */
    public static void notifySheetMode(boolean mode) {
        ObjectManager.getInstance().dispatch(ObjectEvent.Sheet_mode_change, mode);
    }

    /**
     * Sets one bit per start event: 0x20 edit, 0x08 search, 0x200 font-size editing, 0x10 cell
     * select, 0x04 full screen, 0x01 paste special, 0x4000 table style pad, 0x10000 chart quick
     * layout. Each bit stays set until the matching end event reaches endFlagListener.
     */
    private Listener startFlagListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            ObjectEvent event = (ObjectEvent) args[0];
            if (event == ObjectEvent.Edit_start) {
                uiFlags = uiFlags | 0x20;
            } else if (event == ObjectEvent.Search_Show) {
                uiFlags = uiFlags | 0x08;
                // The mode is computed after the bit is set, so on a phone entering search always
                // sends true, while on a pad it sends true only if cell select is also on.
                notifySheetMode((DeviceUtil2.isPad(tabsHost.getContext()) ? (0 != (uiFlags & 0x10))
                        : (0 != (uiFlags & 0x10))
                                || (0 != (uiFlags & 0x08)) || (0 != (uiFlags & 0x04))));
            } else if (event == ObjectEvent.Fontsize_editing) {
                uiFlags = uiFlags | 0x200;
            } else if (event == ObjectEvent.Show_cellselect_mode) {
                uiFlags = uiFlags | 0x10;
                notifySheetMode((DeviceUtil2.isPad(tabsHost.getContext()) ? (0 != (uiFlags & 0x10))
                        : (0 != (uiFlags & 0x10))
                                || (0 != (uiFlags & 0x08)) || (0 != (uiFlags & 0x04))));
                // Cell select hides chart sheets from the tab list, matching the filter in
                // loadTabs that moves off chart-type sheets while bit 0x10 is set.
                tabsHost.setHideChartSheet(true);
                tabsHost.sheetList.reload();
            } else if (event == ObjectEvent.FullScreen_show) {
                uiFlags = uiFlags | 0x04;
            } else if (event == ObjectEvent.Paste_special_start) {
                uiFlags = uiFlags | 0x01;

            } else if (event == ObjectEvent.Table_style_pad_start) {
                uiFlags = uiFlags | 0x4000;
            } else if (event == ObjectEvent.Chart_quicklayout_start) {
                uiFlags = uiFlags | 0x10000;
            }

        }
    };

    /**
     * args[0] is an Integer code. Codes 0, 1, 4 and 8 toggle read-only: if readOnly is already
     * true, bit 0x40 is cleared and false requested, otherwise the bit is set and true requested.
     * Any other code only clears 0x40 and leaves readOnly as it is.
     */
    private Listener globalUiNotifyListener = new Listener() {

        @Override
        public void onEvent(Object[] args) {
            switch ((Integer) args[0]) {
            case 0:
            case 1:
            case 4:
            case 8:
                if (readOnly) {
                    uiFlags = uiFlags & (~0x40);
                    // updateReadOnly(false) can still leave readOnly true when the book is
                    // protected or the app itself is read-only.
                    updateReadOnly(false);
                } else {
                    uiFlags = uiFlags | 0x40;
                    updateReadOnly(true);
                }

                break;

            default:
                uiFlags = uiFlags & (~0x40);
                break;
            }

        }
    };

    // Cancels the tab drag as soon as a second finger touches the screen.
    TouchInterceptor touchInterceptor = new TouchInterceptor() {

        // Cancels the tab drag when the interceptor is interrupted; returning false leaves the
        // event to the other handlers.
        @Override
        public boolean onInterrupt() {
            tabsHost.cancelDrag();
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A second pointer cancels the drag, and the event is still passed on because false is
            // returned.
            if (event.getPointerCount() > 1) {
                tabsHost.cancelDrag();
            }
            return false;
        }
    };

    /**
     * Runs 300 ms after the latest drag location, enter or exit event over a tab button, because
     * scheduleDragScroll reposts it each time. When the pointer has left the dragged tab, it swaps
     * that tab step by step to one end of the row: leftward down to index 0, or rightward until it
     * sits just before the container's last child. The final position is written back to extras
     * "index".
     */
    final class DragScroller implements Runnable {

        /**
         * The event last passed to scheduleDragScroll, or null before the first drag movement.
         */
        public DragEvent dragEvent;

        /** {@inheritDoc} */
        @Override
        public void run() {
            if (dragEvent == null) {
                return;
            }
            // A drop already restored the views and posted the move, so a run still pending after
            // it must not reorder the row.
            if (dragEvent.extras.getBoolean("drag_dropped")) {
                return;
            }

            int index = dragEvent.extras.getInt("index");
            // The tab's left edge is taken in window or screen coordinates, as
            // DeviceUtil2.useWindowLocation selects, and compared with the event's location.
            int eventX = (int) dragEvent.location;

            View curView = tabsHost.sheetList.tabContainer.getChildAt(index);
            int[] curLocation = new int[2];
            if (DeviceUtil2.useWindowLocation()) {
                curView.getLocationInWindow(curLocation);
            } else {
                curView.getLocationOnScreen(curLocation);
            }

            final ViewGroup tabContainer = tabsHost.sheetList.tabContainer;
            // Drops views still drawn as leaving the group, both before and after the swaps, so
            // removed-and-re-added tabs are not drawn twice.
            tabContainer.clearDisappearingChildren();

            // Example: the dragged tab at index 3 with the pointer left of it swaps 3 with 2, then
            // 2 with 1, then 1 with 0, and stores index 0.
            if (eventX < curLocation[0]) {
                while (index > 0) {
                    int oldLeft = tabContainer.getChildAt(index).getLeft();
                    int newLeft = tabContainer.getChildAt(index - 1).getLeft();
                    // The neighbour moving into the dragged tab's old slot starts drawn at offset
                    // newLeft − oldLeft, negative here, and slides back to zero over 300 ms.
                    TranslateAnimation translateAnimation = new TranslateAnimation(newLeft
                            - oldLeft, 0, 0, 0);
                    translateAnimation.setDuration(300);
                    View animView = tabContainer.getChildAt(index - 1);
                    swapViews(tabContainer, tabContainer.getChildAt(index - 1),
                            tabContainer.getChildAt(index));
                    animView.clearAnimation();
                    animView.startAnimation(translateAnimation);
                    --index;
                }
                dragEvent.extras.putInt("index", index);
            } else if (eventX > curLocation[0] + curView.getWidth()) {
                // The bound stops at childCount − 2, so the container's last child is never
                // swapped with the dragged tab. Example: 6 children and index 2 swap up to index
                // 4.
                while (index + 1 < tabContainer.getChildCount() - 1) {
                    int oldLeft = tabContainer.getChildAt(index).getLeft();
                    int newLeft = tabContainer.getChildAt(index + 1).getLeft();
                    TranslateAnimation translateAnimation = new TranslateAnimation(newLeft
                            - oldLeft, 0, 0, 0);
                    translateAnimation.setDuration(300);
                    View animView = tabContainer.getChildAt(index + 1);
                    swapViews(tabContainer, tabContainer.getChildAt(index + 1),
                            tabContainer.getChildAt(index));
                    animView.clearAnimation();
                    animView.startAnimation(translateAnimation);
                    ++index;
                }
                dragEvent.extras.putInt("index", index);
            }

            tabContainer.clearDisappearingChildren();
        }
    }

    // Swaps the positions and left margins of two children of the group.
    private void swapViews(ViewGroup group, View first, View second) {
        // Removes both children and re-adds each at the other's index, also trading their left
        // margins so each slot keeps the margin it had. Returns without change for the same view
        // or for a view not in the group.
        if (first == second) {
            return;
        }
        int firstIndex = group.indexOfChild(first);
        int secondIndex = group.indexOfChild(second);
        if (firstIndex == -1 || secondIndex == -1) {
            return;
        }
        group.removeView(first);
        group.removeView(second);
        ViewGroup.MarginLayoutParams firstParams = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
        ViewGroup.MarginLayoutParams secondParams = (ViewGroup.MarginLayoutParams) second.getLayoutParams();
        int leftMargin = firstParams.leftMargin;
        firstParams.leftMargin = secondParams.leftMargin;
        secondParams.leftMargin = leftMargin;
        // The lower index is filled first. Example with indices 2 and 5: after both removals, the
        // view added at 2 shifts later children right, so the view added at 5 lands in the
        // original fifth slot; adding at 5 first would leave it one slot too far left after the
        // second insert.
        if (firstIndex > secondIndex) {
            group.addView(first, secondIndex);
            group.addView(second, firstIndex);
        } else {
            group.addView(second, firstIndex);
            group.addView(first, secondIndex);
        }
    }

    /**
     * One scroller shared by every tab button; scheduleDragScroll cancels the pending run before
     * replacing its event.
     */
    DragScroller dragScroller = new DragScroller();

    /**
     * Receives touchInterceptor for the length of a drag and the outside-touch interceptor during
     * a rename; onDestroy sets it to null.
     */
    DragManager dragManager;

    /**
     * Rebuilds the tab bar from sheetBook: optionally moves the active sheet to one that fits the
     * current mode, creates one TabButton per sheet with its handlers, adds it with its color and
     * hidden state, then lays out and selects the active tab. It touches views, so callers post it
     * to the main thread.
     */
    public void loadTabs() {
        String n = "loadTab " + SystemClock.uptimeMillis();
        PerfLogger.mark();
        if (selectPending) {
            tabsHost.setSelected(sheetBook.getActiveIndex());
            selectPending = false;
            return;
        }
        // Clearing first makes the tabs added below start again from position 0, so host tab
        // positions line up with sheet indices, which the hide handler relies on.
        tabsHost.clearTabs();
        tabsHost.resetTabState();

        // filterPassed is true when the active sheet does not suit the mode: while cell select
        // (0x10) is on, a chart-type sheet; otherwise any sheet that is not a worksheet type.
        byte curSheetType = sheetBook.getSheet(sheetBook.getActiveIndex()).getSheetType();
        boolean applyFilter = (0 != (uiFlags & 0x10));
        boolean filterPassed = (applyFilter) ? !SheetTypes.isChartType(curSheetType)
                : !SheetTypes.isWorksheetType(curSheetType);
        // Calls getNextVisible from the active index at most getSheetCount times and activates the
        // first sheet that suits the mode; if none does, the active index stays. Example: a chart
        // sheet active at 2 during cell select, with a worksheet as the next visible sheet at 3,
        // makes 3 active.
        if (filterPassed) {
            final int oldActiveIndex = sheetBook.getActiveIndex();
            int nextIndex = oldActiveIndex;
            for (int i = 0; i < sheetBook.getSheetCount(); i++) {
                nextIndex = sheetBook.getNextVisible(nextIndex, false);
                Worksheet nextSheet = sheetBook.getSheet(nextIndex);
                boolean nextNotMatched = (applyFilter) ? !SheetTypes.isChartType(nextSheet
                        .getSheetType()) : !SheetTypes.isWorksheetType(nextSheet.getSheetType());
                if (nextNotMatched) {
                    continue;
                }

                // found next tab
                sheetBook.setActiveIndex(nextIndex);
                break;
            }
        }

        for (int i = 0; i < sheetBook.getSheetCount(); i++) {
            // A final copy of i, so each button's handlers keep the sheet position this button was
            // built for.
            final int index = i;
            final Worksheet sheet = sheetBook.getSheet(i);
            String name = NameUtil
                    .formatName(sheetBook.getSheet(i).name());

            final TabButton button = new TabButton(tabsHost.getContext(), name);

            // On TV a plain click also switches sheets; clicking the tab that is already active
            // moves focus to the grid view instead.
            if (VersionManager.isTv()) {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!SheetTypes.isWorksheetType(sheetBook.getSheet(index).getSheetType())) {

                            ToastUtil.show(R.string.et_notsupportsheettype, Toast.LENGTH_LONG);
                            return;
                        }

                        if (index != sheetBook.getActiveSheet().getIndex()) {

                            sheetBook.setActiveIndex(index);

                            Worksheet activeSheet = sheetBook.getActiveSheet();

                            // Switching onto a sheet of type 2 ends paste special by dispatching
                            // Paste_special_end with the event itself as the argument, which
                            // endFlagListener reads to clear bit 0x01.
                            if (activeSheet.getSheetType() == 2) {

                                ObjectManager.getInstance().dispatch(ObjectEvent.Paste_special_end,
                                        ObjectEvent.Paste_special_end);
                            }

                        } else {
                            // Enable the focus. TV.
                            Activity host = (Activity) tabsHost.getContext();
                            host.findViewById(R.id.ss_grid_view).requestFocus();
                        }

                    }
                });
            }

            // Tap handler; each branch returns true. Checks run in order: no book, unsupported
            // sheet type, switching to another sheet, TV collapse, read-only prompt, app read-only
            // or protected book, and only then the operations menu of the already active tab.
            button.setTapEvnetListener(new TabButton.OnTabClickListener() {

                @Override
                public boolean onClick() {
                    if (sheetBook == null) {
                        return true;
                    }

                    if (!SheetTypes.isWorksheetType(sheetBook.getSheet(index).getSheetType())) {
                        ToastUtil.show(R.string.et_notsupportsheettype, Toast.LENGTH_LONG);
                        return true;
                    }

                    if (index != sheetBook.getActiveIndex()) {
                        // Note and shape interrupt events are sent before the active sheet
                        // changes.
                        ObjectManager.getInstance().dispatch(
                                ObjectEvent.Note_editting_interupt, new Object[] {});
                        ObjectManager.getInstance().dispatch(
                                ObjectEvent.Shape_editing_interupt, new Object[] {});
                        sheetBook.setActiveIndex(index);

                        Worksheet activeSheet = sheetBook.getActiveSheet();

                        // Unlike the TV click and long-press paths, paste special is ended here
                        // only while bit 0x04 (full screen) is clear; 04 is an octal literal equal
                        // to 4.
                        if (activeSheet.getSheetType() == 2 && 0 == (uiFlags & 04)) {

                            ObjectManager.getInstance().dispatch(ObjectEvent.Paste_special_end,
                                    ObjectEvent.Paste_special_end);
                        }
                        return true;
                    }

                    if (VersionManager.isTv()) {
                        tabsHost.collapseTabs();
                        return true;
                    }

                    // Prompt modify in protected workbook
                    if (readOnly) {
                        // A read-only tap on a protected sheet prompts; in any other read-only
                        // state the tap is consumed and nothing happens.
                        if (sheetBook.getProtection().isProtected()) {
                            ObjectManager.getInstance().dispatch(ObjectEvent.Modify_in_protbook,
                                    new Object[] {});
                        }
                        return true;
                    }

                    if (VersionManager.isReadOnly() || sheetBook.isProtectedBook()) {
                        return true;
                    }

                    // Handlers on the menu buttons are attached only when the button reports it
                    // needs setup, so repeated taps do not stack listeners; the hide label and the
                    // button visibility below are refreshed on every tap.
                    if (button.needsMenuSetup()) {
                        // Delete
                        button.getDeleteButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Analytics.logEvent("et_delSheet");
                                // The active index is read when delete is pressed and captured for
                                // the dialog callback, so the sheet deleted is the one active at
                                // that moment.
                                final int num = sheetBook.getActiveIndex();
                                // When SheetUtil.canDelete refuses, a warning toast is shown and
                                // no dialog opens.
                                if (!SheetUtil.canDelete(sheetBook, num)) {
                                    ToastUtil.show(R.string.phone_ss_sheet_op_delete_warning, Toast.LENGTH_LONG);
                                    return;
                                }

                                TabButton.resetState();
                                CustomDialog dialog = ThemeHelper
                                        .createConfirmDialog(tabsHost.getContext(),
                                                tabsHost.getContext().getString(
                                                        R.string.SheetDeleteToast),
                                                new DialogCallback() {

                                                    @Override
                                                    public void onConfirm(boolean isOkPressed) {
                                                        // Only the positive button deletes; any other close
                                                        // of the dialog leaves the book untouched.
                                                        if (isOkPressed) {
                                                            sheetBook.deleteSheet(num);
                                                        }
                                                    }
                                                });

                                dialog.setTitleRes(R.string.public_delete);
                                dialog.getPositiveButton().setText(R.string.public_delete);
                                dialog.show();
                            }
                        });

                        // Rename
                        button.getRenameButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Analytics.logEvent("et_renameSheet");
                                TabButton.resetState();
                                startTabRename(button);
                            }
                        });

                        // Insert
                        button.getInsertButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Inserts a new sheet right after this tab (index + 1) and makes
                                // it active, posted to run on the main thread after this click
                                // returns.
                                MainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Analytics.logEvent("et_insertSheet");
                                        TabButton.resetState();
                                        sheetBook.getSheetCopyHelper().insertSheet(index + 1);
                                        sheetBook.setActiveIndex(index + 1);
                                    }
                                });
                            }
                        });

                        // Copy
                        button.getCopyButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.logEvent("et_copySheet");
                                TabButton.resetState();

                                // The tab's width is read now, before the copy changes the row,
                                // and used to slide every later tab in from −curW over 300 ms.
                                final int curW = tabsHost.sheetList.tabContainer.getChildAt(index)
                                        .getWidth();
                                MainThread.post(MainThreadUtils.wrap(new Runnable() {
                                    @Override
                                    public void run() {
                                        sheetBook.getSheetCopyHelper().copy(
                                                sheetBook.getActiveSheet());

                                        // The animation is posted from inside the copy task, so it
                                        // runs only after the copy has returned, over the tabs
                                        // present then.
                                        MainThread.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                int changeTab = index + 1;
                                                while (changeTab < tabsHost.sheetList.tabContainer
                                                        .getChildCount()) {
                                                    View tab = tabsHost.sheetList.tabContainer
                                                            .getChildAt(changeTab);
                                                    TranslateAnimation translateAnimation = new TranslateAnimation(
                                                            -curW, 0, 0, 0);
                                                    translateAnimation.setDuration(300);
                                                    tab.startAnimation(translateAnimation);
                                                    changeTab++;

                                                }

                                            }
                                        });
                                    }
                                }));

                            }

                        });

                        button.getColorButton().setOnClickListener(new View.OnClickListener() {

                            // Built on the first click and kept in this listener, so each button
                            // creates its color panel at most once and reuses it afterwards.
                            ColorSelectLayout colorSelectLayout;

                            @Override
                            public void onClick(final View v) {
                                TabButton.resetState();

                                if (colorSelectLayout == null) {
                                    final int height = v.getContext().getResources()
                                            .getDimensionPixelSize(R.dimen.public_color_layout_height);

                                    colorSelectLayout = new ColorSelectLayout(v.getContext(),
                                            2, ColorPalette.colors);
                                    colorSelectLayout.getAutoButton().setBackgroundResource(
                                            R.drawable.phone_ss_autobtn_selector);
                                    colorSelectLayout.getAutoButton().setText(
                                            R.string.phone_public_complex_format_frame_color_no_fill);
                                    colorSelectLayout
                                            .setLayoutParams(new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    height));

                                    colorSelectLayout
                                            .setOnColorItemClickListener(new ColorSelectLayout.OnColorItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {

                                                    // position indexes ColorPalette.colors; the sheet
                                                    // stores the book palette's index for that color,
                                                    // while the button shows the raw color value.
                                                    final int color = ColorPalette.colors[position];
                                                    int colorIdx = sheetBook.getPalette()
                                                            .toIndex(color);
                                                    UndoTransaction mTran = sheetBook
                                                            .beginTransaction();
                                                    // The tab color change runs in an undo transaction;
                                                    // an exception rolls it back, and the popup is
                                                    // dismissed whether or not the commit happened.
                                                    try {
                                                        mTran.start();
                                                        sheetBook.getActiveSheet()
                                                                .setTabColor(colorIdx);
                                                        button.setBgColor(color);
                                                        mTran.commit();
                                                    } catch (Exception err) {
                                                        mTran.rollback();
                                                    }
                                                    SheetWindowHelper.getInstance().dismiss();

                                                }
                                            });

                                    colorSelectLayout
                                            .setAutoBtnOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    UndoTransaction mTran = sheetBook
                                                            .beginTransaction();
                                                    try {
                                                        mTran.start();
                                                        // The auto button stores index 65 and clears the
                                                        // button color to 0. loadTabs adds indexed colors of
                                                        // 65 or more with no color, and the panel marks auto
                                                        // as selected when the button color is 0.
                                                        sheetBook.getActiveSheet().setTabColor(65);
                                                        button.setBgColor(0);
                                                        mTran.commit();
                                                    } catch (Exception err) {
                                                        mTran.rollback();
                                                    }
                                                    SheetWindowHelper.getInstance().dismiss();
                                                }
                                            });
                                }

                                // Both selections are refreshed on each open from the button's
                                // current color, since the panel is reused between opens.
                                colorSelectLayout.setSelectedColor(button.getColor());

                                colorSelectLayout.getAutoButton().setSelected(
                                        button.getColor() == 0 ? true : false);

                                SheetWindowHelper.getInstance().show(button, colorSelectLayout);

                                Analytics.logEvent("et_sheet_color_action");
                            }
                        });

                        // Hide or Unhide.
                        button.getHideButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                TabButton.resetState();

                                Worksheet sheet = sheetBook.getActiveSheet();
                                // Hiding is refused when at most one sheet is counted visible, so
                                // the book keeps a visible sheet; unhiding is never refused.
                                boolean hiddeState = sheet.isHidden();
                                if (!hiddeState && SheetUtil
                                        .countVisible(false, sheetBook) <= 1) {
                                    ToastUtil.show(R.string.phone_ss_sheet_op_hide_warning, Toast.LENGTH_LONG);
                                    return;
                                }

                                sheet.setSheetHidden(!hiddeState);

                                // Do a refresh.
                                boolean hiddenState = !hiddeState;
                                // Only when the host reports its current index as no longer valid
                                // and the active sheet is now hidden does SheetUtil.refresh run on
                                // the active index.
                                if (!tabsHost.getCurrentIndexValid()) {
                                    int activeSheetIndex = sheetBook.getActiveIndex();
                                    if (sheetBook.getActiveSheet().isHidden()) {
                                        SheetUtil.refresh(sheetBook, activeSheetIndex);
                                    }
                                }

                                // Both the button's hidden icon and the host's TabItem at this
                                // sheet's index are updated, since host tabs are kept in sheet
                                // order.
                                button.setHiddenIconVisiable(hiddenState);
                                tabsHost.getTabs().get(sheet.getIndex()).hidden = hiddenState;
                            }

                        });
                    }

                    // The label follows the active sheet's hidden state, read again on every tap.
                    boolean curHidden = sheetBook.getSheet(sheetBook.getActiveIndex()).isHidden();
                    if (curHidden) {
                        button.getHideButton().setText(R.string.phone_ss_sheet_op_unhide);
                    } else {
                        button.getHideButton().setText(R.string.phone_ss_sheet_op_hide);
                    }

                    // Under a structure lock neither delete nor color is offered. Otherwise delete
                    // is hidden when no other sheet is a worksheet type, so it is not offered on
                    // the only worksheet; the color button then keeps the visibility it already
                    // had.
                    if (!sheetBook.getProtection().isStructureLocked()) {

                        boolean isOtherCharType = true;
                        for (int i = 0; i < sheetBook.getSheetCount(); i++) {
                            if (i != index) {
                                byte sheetType = sheetBook.getSheet(i).getSheetType();
                                if (SheetTypes.isWorksheetType(sheetType)) {
                                    isOtherCharType = false;
                                    break;
                                }
                            }

                        }
                        if (!isOtherCharType) {
                            button.getDeleteButton().setVisibility(View.VISIBLE);
                            button.getColorButton().setVisibility(View.VISIBLE);
                        } else {
                            button.getDeleteButton().setVisibility(View.GONE);
                        }
                    } else {
                        button.getDeleteButton().setVisibility(View.GONE);
                        button.getColorButton().setVisibility(View.GONE);
                    }

                    // The menu is shown on a later main-thread turn, after the labels and
                    // visibility above are set.
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            button.showMenu();
                        }
                    });

                    return true;
                }

                // Starts a drag of this tab. It refuses in read-only state, prompting when the
                // book is protected or structure-locked, and for unsupported sheet types, a
                // one-sheet book, or a view with no parent. A long press on an inactive tab first
                // makes it active with selectPending set.
                @Override
                public boolean onLongPress(final View tabView) {

                    // Prompt modify in protected workbook
                    if (readOnly) {
                        if (sheetBook.getProtection().isProtected()
                                || sheetBook.getProtection().isStructureLocked()) {
                            ObjectManager.getInstance().dispatch(ObjectEvent.Modify_in_protbook,
                                    new Object[] {});
                        }
                        return false;
                    }

                    if (!SheetTypes.isWorksheetType(sheetBook.getSheet(index).getSheetType())) {
                        ToastUtil.show(R.string.et_notsupportsheettype, Toast.LENGTH_LONG);
                        return false;
                    } else if (sheetBook.getSheetCount() == 1) {
                        return false;
                    } else if (index != sheetBook.getActiveIndex()) {
                        // Set before the switch so the next loadTabs call only reselects, instead
                        // of recreating the button about to be dragged.
                        selectPending = true;
                        sheetBook.setActiveIndex(index);

                        Worksheet activeSheet = sheetBook.getActiveSheet();

                        if (activeSheet.getSheetType() == 2) {

                            ObjectManager.getInstance().dispatch(ObjectEvent.Paste_special_end,
                                    ObjectEvent.Paste_special_end);
                        }
                    }

                    if (tabView.getParent() == null) {
                        return false;
                    }

                    // no more auto collapse
                    tabsHost.disableAutoCollapse();

                    // Sheet list auto scroll is turned off for the drag; the first drop or end
                    // handler on a button turns it back on.
                    tabsHost.sheetList.setAutoScroll(false);

                    // Both keys start at the tab's current child index: "index" follows the tab as
                    // it is swapped, "orig_index" stays fixed, and the drop compares them to
                    // decide whether to move the sheet.
                    final Bundle arguments = new Bundle();
                    arguments.putInt("index", ((ViewGroup) tabView.getParent())
                            .indexOfChild(tabView));
                    arguments.putInt("orig_index", ((ViewGroup) tabView.getParent())
                            .indexOfChild(tabView));
                    // Container listener: adds touchInterceptor when the drag starts, turns
                    // pointer positions near the edges into list auto-scroll, and removes both the
                    // pending DragScroller and the interceptor at drop or end.
                    tabsHost.setDragListener(tabsHost.sheetList.tabContainer, new DragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            switch (event.mAction) {
                            case android.view.DragEvent.ACTION_DRAG_STARTED:
                                dragManager.addInterceptor(touchInterceptor);
                                break;
                            case android.view.DragEvent.ACTION_DRAG_LOCATION: {
                                String info = "location: " + event.location;
                                PerfLogger.mark();

                                // Edge bands 50, 100 and 150 px wide give scroll steps of 25, 15
                                // and 5, negative on the left edge. Example: w = 1000 and x = 920
                                // is not above 950 but is above 900, so the step is 15. Between
                                // the bands auto-scroll stops.
                                int w = tabsHost.getWidth();
                                int tmpValue = 25;
                                int prePos = -tmpValue;

                                boolean scrollFlag = false;

                                int x = (int) event.location;

                                if (x < 50) {

                                    prePos = -tmpValue;
                                    scrollFlag = true;
                                } else if (x < 100) {
                                    prePos = -(tmpValue - 10);
                                    scrollFlag = true;
                                } else if (x < 150) {
                                    prePos = -(tmpValue - 20);
                                    scrollFlag = true;
                                } else if (x > w - 50) {
                                    prePos = tmpValue;
                                    scrollFlag = true;
                                } else if (x > w - 100) {
                                    prePos = tmpValue - 10;
                                    scrollFlag = true;
                                } else if (x > w - 150) {
                                    prePos = tmpValue - 20;
                                    scrollFlag = true;
                                }

                                if (!scrollFlag) {
                                    tabsHost.sheetList.stopAutoScroll();
                                } else {
                                    tabsHost.sheetList.setScrollStep(prePos);
                                    tabsHost.sheetList.startAutoScroll();
                                }
                                break;
                            }
                            // Both end actions cancel any pending DragScroller and drop the
                            // multi-touch interceptor that the drag start added.
                            case android.view.DragEvent.ACTION_DROP:
                            case android.view.DragEvent.ACTION_DRAG_ENDED:
                                tabsHost.removeCallbacks(dragScroller);
                                dragManager.removeInterceptor(touchInterceptor);
                                break;
                            default:
                                break;
                            }

                            return false;
                        }
                    });
                    // The drag shadow is drawn from the pressed tab view, and returning true
                    // reports the long press as handled.
                    tabsHost.startDrag(arguments, new TabDragShadow(tabView), false, true);

                    return true;
                }

                // When read-only without protection, the double tap is consumed silently;
                // read-only with protection prompts and returns false. Otherwise only a double tap
                // on the active tab of an editable, unprotected book starts a rename.
                @Override
                public boolean onDoubleTap() {
                    if (readOnly) {
                        if (!sheetBook.getProtection().isProtected()) {
                            return true;
                        }
                        ObjectManager.getInstance().dispatch(ObjectEvent.Modify_in_protbook,
                                new Object[] {});
                    } else if (index == sheetBook.getActiveIndex() && !VersionManager.isReadOnly()
                            && !sheetBook.isProtectedBook()) {
                        startTabRename(button);
                        return true;
                    }
                    return false;
                }

                // An unchanged name returns true with no rename. A name the sheet rejects with
                // InvalidSheetNameException or SheetNameConflictException shows an alert whose OK
                // button refocuses the button's text field, and returns false; the button text
                // changes only after a rename succeeds.
                @Override
                public boolean onRename(String newName) {
                    if (!sheetBook.getSheet(sheetBook.getActiveIndex()).name().equals(newName)) {
                        try {

                            sheetBook.getSheet(sheetBook.getActiveIndex()).rename(newName);
                            button.setText(newName);

                        } catch (InvalidSheetNameException e) {
                            new CustomDialog(tabsHost.getContext(), DialogStyle.alert)
                                    .setTitle(
                                            tabsHost.getContext().getString(
                                                    R.string.documentmanager_dialog_title))
                                    .setMessageText(
                                            tabsHost.getContext().getString(
                                                    R.string.InvalidSheetNameException), Gravity.LEFT)
                                    .setPositiveButton(
                                            tabsHost.getContext().getString(R.string.public_ok),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                        int which) {
                                                    button.setEditTextFource();
                                                }

                                            }

                                    ).show();
                            return false;
                        } catch (SheetNameConflictException e) {
                            new CustomDialog(tabsHost.getContext(), DialogStyle.alert)
                                    .setTitle(
                                            tabsHost.getContext().getString(
                                                    R.string.documentmanager_dialog_title))
                                    .setMessageText(
                                            tabsHost.getContext().getString(
                                                    R.string.SheetNameConflictException), Gravity.LEFT)
                                    .setPositiveButton(
                                            tabsHost.getContext().getString(R.string.public_ok),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                        int which) {
                                                    button.setEditTextFource();
                                                }

                                            }

                                    ).show();
                            return false;
                        }
                    }

                    return true;
                }

            });
            // Every tab button gets this listener. Together they keep extras "index" on the
            // dragged tab's current slot, reorder the row as the pointer enters other tabs, and
            // restart DragScroller on each movement.
            tabsHost.setDragListener(button, new DragListener() {

                // Keeps at most one DragScroller run pending, 300 ms after the latest event.
                private void scheduleDragScroll(DragEvent event) {
                    tabsHost.removeCallbacks(dragScroller);
                    dragScroller.dragEvent = event;
                    tabsHost.postDelayed(dragScroller, 300);
                }

                @Override
                public boolean onDrag(View v, final DragEvent event) {
                    switch (event.mAction) {
                    case android.view.DragEvent.ACTION_DRAG_STARTED:
                        PerfLogger.mark();
                        // Each button's listener receives the drag start. Only the tab at the drag's
                        // starting position hides itself, and it also resets the shared drop flag.
                        if (((ViewGroup) v.getParent()).indexOfChild(v) == event.extras
                                .getInt("orig_index")) {
                            v.setVisibility(View.INVISIBLE);
                            event.extras.putBoolean("drag_dropped", false);
                            tabsHost.sheetList.addButton.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case android.view.DragEvent.ACTION_DRAG_LOCATION:
                        scheduleDragScroll(event);
                        break;
                    case android.view.DragEvent.ACTION_DROP:
                    case android.view.DragEvent.ACTION_DRAG_ENDED:
                        // Every button's listener sees the drop and the end. The shared "drag_dropped"
                        // flag lets only the first one restore the views and commit the move. The
                        // book is changed only when the final index differs from orig_index.
                        if (!event.extras.getBoolean("drag_dropped")) {
                            ((ViewGroup) v.getParent()).getChildAt(event.extras.getInt("index"))
                                    .setVisibility(View.VISIBLE);
                            tabsHost.sheetList.addButton.setVisibility(View.VISIBLE);
                            tabsHost.sheetList.setAutoScroll(true);
                            tabsHost.sheetList.stopAutoScroll();
                            tabsHost.sheetList.tabContainer.clearDisappearingChildren();
                            event.extras.putBoolean("drag_dropped", true);
                            // Example: orig_index 1 and index 3 post moveSheet(1, 3); a tab
                            // dropped back at its starting slot leaves the book unchanged.
                            if (event.extras.getInt("orig_index") != event.extras.getInt("index")) {
                                MainThread.post(MainThreadUtils.wrap(new Runnable() {
                                    @Override
                                    public void run() {
                                        sheetBook.moveSheet(event.extras.getInt("orig_index"),
                                                event.extras.getInt("index"));
                                    }
                                }));
                            }
                        }
                        break;
                    // The entered tab's slot becomes the new "index", and the dragged tab is
                    // swapped one step at a time from fromIndex toward it. Example: from 1 into 3
                    // swaps 1 with 2, then 2 with 3, leaving the dragged tab at 3.
                    case android.view.DragEvent.ACTION_DRAG_ENTERED: {
                        scheduleDragScroll(event);
                        int fromIndex = event.extras.getInt("index");
                        int toIndex = ((ViewGroup) v.getParent()).indexOfChild(v);
                        if (fromIndex != toIndex) {
                            ViewGroup parent = (ViewGroup) v.getParent();
                            int step = fromIndex < toIndex ? 1 : -1;
                            event.extras.putInt("index", ((ViewGroup) v.getParent()).indexOfChild(v));
                            for (; fromIndex != toIndex; fromIndex += step) {
                                int oldLeft = parent.getChildAt(fromIndex).getLeft();
                                int newLeft = parent.getChildAt(fromIndex + step).getLeft();
                                TranslateAnimation translateAnimation = new TranslateAnimation(newLeft
                                        - oldLeft, 0, 0, 0);
                                translateAnimation.setDuration(300);
                                swapViews(parent, parent.getChildAt(fromIndex + step),
                                        parent.getChildAt(fromIndex));
                                v.clearAnimation();
                                v.startAnimation(translateAnimation);
                            }
                            tabsHost.sheetList.tabContainer.clearDisappearingChildren();
                        }
                        break;
                    }
                    case android.view.DragEvent.ACTION_DRAG_EXITED:
                        scheduleDragScroll(event);
                        break;
                    default:
                        break;
                    }
                    return false;
                }
            });
            // Only the active tab gets the main-tab background; the others keep the button's
            // default.
            if (i == sheetBook.getActiveIndex()) {
                button.setBackgroundResource(R.drawable.et_main_tab);
            }

            // Indexed colors of 65 or more are added with no color, lower indexed colors are
            // resolved through the book palette, and other values are used as the color itself;
            // isChart is true for sheet type 2.
            final int bgColor = sheet.getTabColor();
            boolean isChart = sheet.getSheetType() == 2;
            if (ColorUtil.isIndexedColor(bgColor)) {
                if (bgColor >= 65) {

                    tabsHost.addTab(new TabsHost.TabItem(button, sheet.isHidden(), isChart));
                } else {
                    tabsHost.addTab(new TabsHost.TabItem(button, sheetBook.getPalette().getColor(
                            (short) bgColor), sheet.isHidden(), isChart));
                }
            } else {
                tabsHost.addTab(new TabsHost.TabItem(button, bgColor, sheet.isHidden(), isChart));
            }
        }

        // Layout and selection run once, after every button has been added.
        tabsHost.layoutTabs();

        tabsHost.setSelected(sheetBook.getActiveIndex());

        n = "loadTab end " + SystemClock.uptimeMillis();
        PerfLogger.mark();
    }

    /**
     * The argument is forced to true when the book is protected or its protection reports
     * protected, then ORed with the app-wide read-only state; the sheet list and readOnly both
     * receive that final value. Example: updateReadOnly(false) on a protected book still leaves
     * readOnly true.
     */
    public void updateReadOnly(boolean readOnly) {
        readOnly = sheetBook.isProtectedBook() || sheetBook.getProtection().isProtected() ? true
                : readOnly;
        tabsHost.sheetList.updateReadOnly(VersionManager.isReadOnly() || readOnly);
        this.readOnly = VersionManager.isReadOnly() || readOnly;
    }

    /**
     * Book lifecycle callbacks; onBookLoaded has to arrive first, because the other callbacks use
     * sheetBook without checking it.
     */
    public SheetListener sheetListener = new SheetListener() {

        @Override
        public void onLoadFinished() {
            if (tabsHost == null) {
                return;
            }
            // The add button appends a sheet and makes the new last sheet active.
            tabsHost.sheetList.setAddBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sheetBook.addSheet();
                    sheetBook.setActiveIndex(sheetBook.getSheetCount() - 1);
                    Analytics.logEvent("et_addSheet");
                }

            });

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // Any of these eleven mode bits blocks tab edits; sheetSwitchListener repeats
                    // the same test.
                    boolean readOnly = ((uiFlags & 512) != 0) //fontsize editing
                            || ((uiFlags & 0x10) != 0)//cell select editing
                            || ((uiFlags & 0x40) != 0)//global uilayout
                            || ((uiFlags & 0x08) != 0)// in search mode
                            || ((uiFlags & 0x20) != 0)// in edit mode
                            || ((uiFlags & 0x400) != 0) // note
                            || ((uiFlags & 0x20000) != 0) //shape
                            || ((uiFlags & 0x04) != 0)// in fullscreen
                            || ((uiFlags & 0x01) != 0)// paste special
                            || ((uiFlags & 0x10000) != 0)// quick chart
                            || ((uiFlags & 0x4000) != 0);
                    updateReadOnly(readOnly);
                    // A hidden active sheet is passed to SheetUtil.refresh once the read-only
                    // state is set.
                    if (sheetBook.getActiveSheet().isHidden()) {
                        SheetUtil.refresh(sheetBook, sheetBook.getActiveIndex());
                    }
                }
            });

            // Off the main thread, wait until the tabs host has been drawn once.
            try {
                // The loop skips the wait when the current thread has the main looper thread's
                // name; any other thread blocks until virginDrawListener sets hostLoaded and
                // hostReadyWaiter calls notifyAll. hostLoaded is re-checked after each wake.
                synchronized (mLock) {
                    while (!Thread.currentThread().getName()
                            .equals(Looper.getMainLooper().getThread().getName())
                            && !hostLoaded) {
                        String info = "  locked " + SystemClock.uptimeMillis();
                        PerfLogger.mark();
                        mLock.wait();
                    }
                }
            } catch (Exception ex) {
            }

            // Posted after the wait ends, so on a worker thread the tabs are built only after the
            // host has drawn once.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    loadTabs();
                }
            });
        }

        // Posts a recolor pass that runs only when the host holds exactly one tab per sheet. Each
        // tab takes its sheet's color again: indexed colors under 65 come from the palette,
        // indexed values of 65 or more leave the tab as it is, and other values are used directly.
        @Override
        public void onOpenFinished() {
            if (DeviceFlags.isSpecialDevice) {
                sheetBook.getPasswordManager().setPassword("");
            }
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TabsHost.TabItem> tabs = tabsHost.getTabs();
                    if (tabs.size() != sheetBook.getSheetCount()) {
                        return;
                    }
                    for (int i = 0; i < sheetBook.getSheetCount(); i++) {
                        int color = sheetBook.getSheet(i).getTabColor();
                        if (ColorUtil.isIndexedColor(color)) {
                            if (color < 65) {

                                tabs.get(i).setColor(
                                        sheetBook.getPalette().getColor((short) color));
                            }
                        } else {
                            tabs.get(i).setColor(color);
                        }
                    }
                }
            });
        }

        @Override
        public void onStateChanged(int state) {
        }

        // Stores the book and subscribes to sheet switches; a hidden active sheet is passed to
        // SheetUtil.refresh at once.
        @Override
        public void onBookLoaded(SheetBook book) {
            sheetBook = book;
            sheetBook.addListener(sheetSwitchListener);

            if (sheetBook.getActiveSheet().isHidden()) {
                SheetUtil.refresh(sheetBook, sheetBook.getActiveIndex());
            }
        }

    };

    /**
     * Reacts to the book's sheet changes by reloading tabs on active-sheet changes and recomputing
     * read-only on updates.
     */
    public SheetSwitchListener sheetSwitchListener = new SheetSwitchListener() {

        // A single runnable instance, so onActiveSheetChanged can remove a pending reload before
        // posting; switches that arrive before it runs lead to one loadTabs call.
        private Runnable reloadTabsRunnable = new Runnable() {
            @Override
            public void run() {
                loadTabs();

                boolean readOnly = ((uiFlags & 512) != 0) //fontsize editing
                        || ((uiFlags & 0x10) != 0)//cell select editing
                        || ((uiFlags & 0x40) != 0)//global uilayout
                        || ((uiFlags & 0x08) != 0)// in search mode
                        || ((uiFlags & 0x20) != 0)// in edit mode
                        || ((uiFlags & 0x400) != 0) // note
                        || ((uiFlags & 0x20000) != 0) //shape
                        || ((uiFlags & 0x04) != 0)// in fullscreen
                        || ((uiFlags & 0x01) != 0)
                        || ((uiFlags & 0x10000) != 0)// quick chart
                        || ((uiFlags & 0x4000) != 0);
                // Read-only is recomputed after the reload, so the rebuilt sheet list gets the
                // current state.
                updateReadOnly(readOnly);

                // When the app state's mode is 1, a sheet switch also dispatches Drag_fill_end.
                if (AppSession.get().getState().getMode() == 1) {
                    ObjectManager.getInstance().dispatch(ObjectEvent.Drag_fill_end, new Object[] {});
                }
            }
        };


        @Override
        public void onActiveSheetChanged() {
            MainThread.remove(reloadTabsRunnable);
            MainThread.post(reloadTabsRunnable);

            Analytics.logEvent("et_switch_activeSheet");
        }

        // Sheet updates only recompute read-only on the main thread; the tabs are not rebuilt.
        @Override
        public void onSheetUpdated() {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    boolean readOnly = ((uiFlags & 512) != 0) //fontsize editing
                            || ((uiFlags & 0x10) != 0)//cell select editing
                            || ((uiFlags & 0x40) != 0)//global uilayout
                            || ((uiFlags & 0x08) != 0)// in search mode
                            || ((uiFlags & 0x20) != 0)// in edit mode
                            || ((uiFlags & 0x400) != 0) // note
                            || ((uiFlags & 0x20000) != 0) //shape
                            || ((uiFlags & 0x04) != 0)// in fullscreen
                            || ((uiFlags & 0x01) != 0)
                            || ((uiFlags & 0x10000) != 0)// quick chart
                            || ((uiFlags & 0x4000) != 0);
                    updateReadOnly(readOnly);
                }

            });
        }

        @Override
        public void onSheetMoved() {

        }

        @Override
        public void onSheetDeleted() {

        }
    };

    /**
     * Detaches from the book, then removes each listener registered in the constructor from the
     * ObjectManager, cancels a pending show, and drops the host, drag manager and show runnable.
     * removeCallbacks has to run before tabsHost is set to null.
     */
    @Override
    public void onDestroy() {
        if (sheetBook != null) {
            sheetBook.removeListener(sheetSwitchListener);
        }
        this.sheetBook = null;
        // The listeners leave the shared ObjectManager, so another window's events do not reach
        // this closed window (whose tab bar is gone).
        for (Listener listener : new Listener[] {startFlagListener, endFlagListener, globalUiNotifyListener,
                noteEditingListener, shapeEditingListener, noteExitEditingListener, shapeExitEditingListener,
                virginDrawListener, tabsHostFocusListener, editModeStartListener, editModeEndListener,
                printShowListener, printDismissListener, hideSheetsListener, tvFullScreenShowListener}) {
            ObjectManager.getInstance().unregister(listener);
        }
        // A show still pending would find no tab bar.
        tabsHost.removeCallbacks(showTabsRunnable);
        this.tabsHost = null;
        this.dragManager = null;
        this.showTabsRunnable = null;
    }

    /**
     * Enters rename on the given button. Edit start adds an interceptor that ends the edit on a
     * touch outside the button and marks the scroller as editing; edit end undoes both and
     * dispatches Sheet_rename_end. The edit listener is set before Sheet_rename_start is
     * dispatched and enterEdit is called.
     */
    private void startTabRename(final TabButton button) {
        // Ends the rename when the user touches outside of the tab being edited.
        final TouchInterceptor outsideTouchInterceptor = new TouchInterceptor() {

            @Override
            public boolean onInterrupt() {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int[] location = new int[2];
                    if (DeviceUtil2.useWindowLocation()) {
                        button.getLocationInWindow(location);
                    } else {
                        button.getLocationOnScreen(location);
                    }
                    // A button location of (0, 0) cancels the edit rather than finishing it.
                    // Otherwise a down touch outside the button's rectangle finishes the edit and
                    // is consumed, while one inside passes through.
                    if (location[0] == 0 && location[1] == 0) {
                        button.cancelEdit();
                    } else if (!new Rect(location[0], location[1], location[0] + button.getWidth(),
                            location[1] + button.getHeight()).contains((int) event.getX(),
                            (int) event.getY())) {
                        button.finishEdit();
                        consumed = true;
                    }
                }
                return consumed;
            }
        };
        button.setOnEditActionListener(new TabButton.OnEditActionListener() {

            @Override
            public void onEditStart() {
                dragManager.addInterceptor(outsideTouchInterceptor);
                tabsHost.sheetList.tabScroller.setEditing(true);
            }

            @Override
            public void onEditEnd() {
                dragManager.removeInterceptor(outsideTouchInterceptor);
                tabsHost.sheetList.tabScroller.setEditing(false);
                ObjectManager.getInstance().dispatch(ObjectEvent.Sheet_rename_end, new Object[] {});
            }
        });
        ObjectManager.getInstance().dispatch(ObjectEvent.Sheet_rename_start, new Object[] {});
        button.enterEdit();
    }

}
