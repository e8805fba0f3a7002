/*
 * Drives the TV meeting's sheet tab strip and end button, and keeps the meeting's title bar from
 * hiding while the user interacts. The constructor finds the tab row and action button inside
 * tabHost and wraps the row in a TabView bound to the book. TabView rebuilds one tab per visible
 * sheet, and TabViewListener turns a tab click into a new active sheet and a rebuild. The public
 * ObjectManager.Listener fields react to meeting events by turning the screen to landscape,
 * rebuilding the tabs, hiding the tab host or restarting the bar's hide timer; onDestroy
 * unregisters them all.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.DispatchAllEventView;
import cn.norvavio.moffice.spreadsheet.control.shareplay.SsTvPlayTitleBar;

/**
 * The TV meeting's sheet tabs beside the grid (a tap makes a sheet active) with the button that
 * ends the projection, and the meeting bar, which any touch or drag keeps unfolded.
 */
public final class TvMeetingController implements PanelListener, AutoDestroy.Destroyable, DispatchAllEventView.Listener {
    public final SheetPanelContext panelContext;
    public final LinearLayout tabHost;
    public final TabView tabView;
    public final View actionButton;
    public Handler mHandler;
    /**
     * Stays null unless assigned; keepTitleBar does nothing while it is null.
     */
    public SsTvPlayTitleBar tvTitleBar;

    public final ObjectManager.Listener landConfirmHandler = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            panelContext.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    };
    public final ObjectManager.Listener reloadSheetHostHandler = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            tabView.reload();
        }
    };
    /**
     * Serves two events, TV_FullScreen_Dismiss and TV_Dissmiss_Sheetsop, as the two matching
     * unregister calls in onDestroy show.
     */
    public final ObjectManager.Listener dismissHandler = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            tabView.reload();
            keepTitleBar();
        }
    };
    public final ObjectManager.Listener dragGridSurfaceHandler = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            keepTitleBar();
        }
    };
    public final ObjectManager.Listener dismissSheetHostHandler = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            // The action button lies inside tabHost, so GONE hides it together with the tabs.
            tabHost.setVisibility(View.GONE);
        }
    };

    public TvMeetingController(SheetPanelContext panelContext, LinearLayout tabHost, CompoundController compoundController) {
        this.panelContext = panelContext;
        this.tabHost = tabHost;
        // Reload is not called here, so the tab row stays empty until setTvMode, a tab click or a
        // reload event rebuilds it.
        this.tabView = new TabView((LinearLayout) tabHost.findViewById(R.id.ss_tv_tabs), panelContext.book);
        this.actionButton = tabHost.findViewById(R.id.ss_tv_action);
    }

    /**
     * Only a bar that is showing and not animating gets its hide timer restarted; a hidden bar is
     * not brought back, and a bar in mid-animation is left alone.
     */
    void keepTitleBar() {
        if (tvTitleBar != null && tvTitleBar.isShowing() && !tvTitleBar.isAnimating()) {
            tvTitleBar.resetHideTimer();
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Only ACTION_DOWN counts, so one gesture restarts the timer once rather than on every
        // move.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            keepTitleBar();
        }
    }

    @Override
    public void onDestroy() {
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Land_Confirm, landConfirmHandler);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_ReloadSheetHost, reloadSheetHostHandler);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_FullScreen_Dismiss, dismissHandler);
        // The same dismissHandler instance is unregistered again here because it listens to this
        // second event as well.
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Dissmiss_Sheetsop, dismissHandler);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Drag_GridSurface, dragGridSurfaceHandler);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.TV_Dissmiss_Sheethost, dismissSheetHostHandler);
    }

    /** The visible sheets' names, one tab each; in TV mode the names are large. */
    public static final class TabView {
        public interface Listener {
            void onTabClick(int sheetIndex);
        }

        private final LinearLayout view;
        private final SheetBook book;
        private boolean tvMode;
        private Listener listener;

        TabView(LinearLayout view, SheetBook book) {
            this.view = view;
            this.book = book;
        }

        public void setTvMode(boolean tvMode) {
            this.tvMode = tvMode;
            reload();
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /**
         * Hidden sheets get no tab, so a tab's position can differ from its sheet index: with
         * sheets 0, 1 and 2 and sheet 1 hidden, the two tabs report 0 and 2.
         */
        void reload() {
            view.removeAllViews();
            for (int i = 0; i < book.getSheetCount(); i++) {
                if (book.getSheet(i).isHidden()) {
                    continue;
                }
                final int index = i;
                TextView tab = new TextView(view.getContext());
                tab.setText(NameUtil.formatName(book.getSheet(i).name()));
                tab.setTextSize(tvMode ? 22 : 14);
                // When the active sheet is hidden, no tab is marked selected.
                tab.setSelected(i == book.getActiveIndex());
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after a reload still
                        // receives clicks; while it is null, clicks do nothing.
                        if (listener != null) {
                            listener.onTabClick(index);
                        }
                    }
                });
                view.addView(tab);
            }
        }
    }

    /** A tapped tab's sheet becomes active. */
    public static final class TabViewListener implements TabView.Listener {
        private final TvMeetingController controller;

        public TabViewListener(TvMeetingController controller) {
            this.controller = controller;
        }

        @Override
        public void onTabClick(int sheetIndex) {
            // Reloading after the change moves the selected mark onto the tapped sheet's tab.
            controller.panelContext.book.setActiveIndex(sheetIndex);
            controller.tabView.reload();
        }
    }

    /** The action button asks to end the projection. */
    public static final class ActionClickListener implements View.OnClickListener {
        public ActionClickListener(TvMeetingController controller) {
        }

        @Override
        public void onClick(View v) {
            ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.TV_Exit_Play);
        }
    }
}
