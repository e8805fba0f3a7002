/*
 * Builds the bar as a sideways-scrolling strip of tab buttons, with the add button kept last, and
 * keeps visibility, selection and drags in step. layoutTabs applies the hide rules to every tab,
 * and setSelected marks one tab and may scroll to it. A drag begun by startDrag takes over touch:
 * onInterceptTouchEvent claims events, onTouchEvent turns them into drag events for the registered
 * listeners, and endDrag or cancelDrag closes the drag. The first draw of each bar sets a static
 * flag and sends a one-time event to ObjectManager.
 */
package cn.norvavio.moffice.spreadsheet.control.tabhost;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DragEvent;
import unnamed.DragListener;
import unnamed.ObjectManager;
import unnamed.TabDragShadow;

/**
 * The spreadsheet's sheet tab bar: the tabs in a strip that scrolls sideways, with the add button
 * last. Hidden sheets' tabs show only while unhiding is forced, chart sheets' only while they are
 * not hidden from the bar. A tab dragged after a long press follows the pointer: the views that
 * have drag listeners hear it start, move, enter and leave them, drop and end; near either edge
 * the strip scrolls.
 */
public class EvolutionTabsHost extends TabsHost {
    /**
     * Static, so once any bar has drawn this stays true for the whole process.
     */
    private static boolean loaded;

    /** The scrolling strip; it leaves touches to a tab whose name is being edited. */
    public static final class TabScroller extends HorizontalScrollView {
        private boolean editing;

        TabScroller(Context context) {
            super(context);
        }

        public void setEditing(boolean editing) {
            this.editing = editing;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // While a name is being edited the strip never intercepts, so touches reach the tab
            // instead of scrolling the strip.
            return !editing && super.onInterceptTouchEvent(event);
        }
    }

    /** The tabs' strip and its add button. */
    public final class SheetList {
        public final LinearLayout tabContainer;
        public final Button addButton;
        public final TabScroller tabScroller;
        /**
         * True by default: selecting a tab scrolls it into view until setAutoScroll(false) is
         * called.
         */
        private boolean scrollToSelected = true;
        private int scrollStep;
        private final Runnable autoScroll = new Runnable() {
            @Override
            public void run() {
                // Reposts itself every 16 ms, so the strip keeps moving by scrollStep pixels until
                // stopAutoScroll removes the callback.
                tabScroller.scrollBy(scrollStep, 0);
                tabScroller.postDelayed(this, 16);
            }
        };

        SheetList(Context context) {
            tabScroller = new TabScroller(context);
            tabContainer = new LinearLayout(context);
            addButton = new Button(context);
            addButton.setText("+");
            // The add button goes in first; addTab inserts each tab before the last child, so the
            // button stays at the end.
            tabContainer.addView(addButton);
            tabScroller.addView(tabContainer);
        }

        public void reload() {
            layoutTabs();
        }

        /** Whether selecting a tab scrolls it into sight. */
        public void setAutoScroll(boolean autoScroll) {
            scrollToSelected = autoScroll;
        }

        public void setScrollStep(int step) {
            scrollStep = step;
        }

        public void startAutoScroll() {
            // Removing first stops a second start from running two loops at once, which would
            // double the speed.
            tabScroller.removeCallbacks(autoScroll);
            tabScroller.post(autoScroll);
        }

        public void stopAutoScroll() {
            tabScroller.removeCallbacks(autoScroll);
        }

        public void updateReadOnly(boolean readOnly) {
            addButton.setVisibility(readOnly ? GONE : VISIBLE);
        }

        public void setAddBtnListener(View.OnClickListener listener) {
            addButton.setOnClickListener(listener);
        }
    }

    public final SheetList sheetList;
    /**
     * Keeps insertion order, so listeners hear the start and end of a drag in the order they
     * registered.
     */
    private final Map<View, DragListener> dragListeners = new LinkedHashMap<View, DragListener>();
    private boolean forceUnhide;
    private boolean hideChartSheet;
    private boolean autoCollapse = true;
    private boolean drawn;
    /**
     * -1 means no tab is selected; clearTabs resets the value to it.
     */
    private int selected = -1;
    private Bundle dragArgs;
    private TabDragShadow dragShadow;
    private View dragOver;
    private float dragX;

    public EvolutionTabsHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        sheetList = new SheetList(context);
        addView(sheetList.tabScroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setWillNotDraw(false);
    }

    /** Whether a tab bar has been drawn. */
    public static boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragShadow != null) {
            // Drawn after the children so it sits on top. dragX is in window coordinates, so the
            // bar's own left edge is subtracted.
            dragShadow.draw(canvas, dragX - windowLeft());
        }
        // Runs on this bar's first draw only.
        if (!drawn) {
            drawn = true;
            loaded = true;
            ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Virgin_draw);
        }
    }

    public void addTab(TabItem item) {
        tabs.add(item);
        // childCount - 1 is the add button's slot, so with two tabs and the button, the third tab
        // goes in at index 2 and the button moves to 3.
        sheetList.tabContainer.addView(item.button, sheetList.tabContainer.getChildCount() - 1,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void clearTabs() {
        for (TabItem item : tabs) {
            sheetList.tabContainer.removeView(item.button);
            // The tab's drag listener is dropped with it, so later drags do not reach a removed
            // tab.
            dragListeners.remove(item.button);
        }
        tabs.clear();
        selected = -1;
    }

    /** Closes a tab's menu and any drag. */
    public void resetTabState() {
        TabButton.resetState();
        cancelDrag();
    }

    public void layoutTabs() {
        for (TabItem item : tabs) {
            // A hidden chart sheet stays gone even under forceUnhide while hideChartSheet is set:
            // (false or true) and not (true) gives false.
            boolean shown = (!item.hidden || forceUnhide) && !(item.isChart && hideChartSheet);
            item.button.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /**
     * Only stored; layoutTabs must run afterwards for the tabs to change, and the same holds for
     * setHideChartSheet.
     */
    public void setForceUnhide(boolean forceUnhide) {
        this.forceUnhide = forceUnhide;
    }

    public void setHideChartSheet(boolean hide) {
        hideChartSheet = hide;
    }

    public void setSelected(int index) {
        selected = index;
        // Every tab is updated, so an index out of range clears the selection mark from all tabs.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).button.setSelected(i == index);
        }
        if (sheetList.scrollToSelected && index >= 0 && index < tabs.size()) {
            final View tab = tabs.get(index).button;
            // Posted rather than run now, so the tab's left edge is read after the current message
            // finishes.
            sheetList.tabScroller.post(new Runnable() {
                @Override
                public void run() {
                    sheetList.tabScroller.smoothScrollTo(tab.getLeft(), 0);
                }
            });
        }
    }

    /** Whether the selected tab is one that shows. */
    public boolean getCurrentIndexValid() {
        // Applies layoutTabs' rule to the selected index; the result is false for -1 or for an
        // index past the last tab.
        return selected >= 0 && selected < tabs.size() && (!tabs.get(selected).hidden || forceUnhide)
                && !(tabs.get(selected).isChart && hideChartSheet);
    }

    /** Closes the open tab menu, unless a drag keeps the bar as it is. */
    public void collapseTabs() {
        // autoCollapse is false only from disableAutoCollapse until endDrag sets it back to true.
        if (autoCollapse) {
            TabButton.resetState();
        }
    }

    public void disableAutoCollapse() {
        autoCollapse = false;
    }

    public void setDragListener(View view, DragListener listener) {
        dragListeners.put(view, listener);
    }

    public void startDrag(Bundle arguments, TabDragShadow shadow, boolean unused, boolean alsoUnused) {
        // A non-null dragArgs marks the drag as live; interception and onTouchEvent both test it.
        dragArgs = arguments;
        dragShadow = shadow;
        dragOver = null;
        sendToAll(android.view.DragEvent.ACTION_DRAG_STARTED);
    }

    public void cancelDrag() {
        // A cancel with no live drag, including a second cancel, does nothing.
        if (dragArgs != null) {
            endDrag();
        }
    }

    private void endDrag() {
        // ENDED must go out before dragArgs is cleared, because sendToAll skips every listener
        // once dragArgs is null.
        sendToAll(android.view.DragEvent.ACTION_DRAG_ENDED);
        dragArgs = null;
        dragShadow = null;
        dragOver = null;
        autoCollapse = true;
        invalidate();
    }

    private void sendToAll(int action) {
        // Iterates over a copy, so a listener may change the map while it handles the event. Views
        // with no parent are skipped.
        for (Map.Entry<View, DragListener> entry : new ArrayList<Map.Entry<View, DragListener>>(dragListeners.entrySet())) {
            if (entry.getKey().getParent() != null && dragArgs != null) {
                entry.getValue().onDrag(entry.getKey(), new DragEvent(action, dragX, dragArgs));
            }
        }
    }

    private void send(View view, int action) {
        // A null view, as when the pointer is over no tab, sends nothing.
        DragListener listener = view == null ? null : dragListeners.get(view);
        if (listener != null) {
            listener.onDrag(view, new DragEvent(action, dragX, dragArgs));
        }
    }

    private int windowLeft() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[0];
    }

    /** The tab under the pointer's x in the window, if any. */
    private View tabAt(float x) {
        for (TabItem item : tabs) {
            int[] location = new int[2];
            item.button.getLocationInWindow(location);
            // Only visible tabs count, and the first match in tab order wins.
            if (item.button.getVisibility() == VISIBLE && x >= location[0] && x < location[0] + item.button.getWidth()) {
                return item.button;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a drag every touch is taken from the children, so the tab that started the drag
        // no longer sees the gesture.
        return dragArgs != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragArgs == null) {
            return super.onTouchEvent(event);
        }
        // Converted to window coordinates, the space that tabAt and the shadow drawing use.
        dragX = windowLeft() + event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The container hears every move, whether or not the pointer is over a tab.
                send(sheetList.tabContainer, android.view.DragEvent.ACTION_DRAG_LOCATION);
                View over = tabAt(dragX);
                // The pointer moved to another tab or off the tabs: the old tab gets EXITED and
                // the new one ENTERED, and send skips whichever is null.
                if (over != dragOver) {
                    send(dragOver, android.view.DragEvent.ACTION_DRAG_EXITED);
                    send(over, android.view.DragEvent.ACTION_DRAG_ENTERED);
                    dragOver = over;
                } else {
                    send(over, android.view.DragEvent.ACTION_DRAG_LOCATION);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The drop goes to the tab under the pointer, or to no one; endDrag then tells all
                // listeners that the drag has ended.
                send(tabAt(dragX), android.view.DragEvent.ACTION_DROP);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }
}
