/*
 * Holds a sheet-tab bar's tabs as a list of TabItem entries; each entry pairs a TabButton with its
 * hidden and chart flags and, when built, pushes its colour and hidden icon onto that button.
 */
package cn.norvavio.moffice.spreadsheet.control.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/** A bar of sheet tabs: each tab's button with its colour and whether its sheet is hidden or a chart. */
public class TabsHost extends LinearLayout {
    public static class TabItem {
        public final TabButton button;
        public boolean hidden;
        final boolean isChart;

        public TabItem(TabButton button, boolean hidden, boolean isChart) {
            // Without a colour, the tab's button still gets setBgColor(0).
            this(button, 0, hidden, isChart);
        }

        public TabItem(TabButton button, int color, boolean hidden, boolean isChart) {
            this.button = button;
            this.hidden = hidden;
            this.isChart = isChart;
            setColor(color);
            button.setHiddenIconVisiable(hidden);
        }

        public void setColor(int color) {
            button.setBgColor(color);
        }
    }

    final ArrayList<TabItem> tabs = new ArrayList<TabItem>();

    public TabsHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the live list, so callers' additions and removals change this host's list directly.
     */
    public ArrayList<TabItem> getTabs() {
        return tabs;
    }
}
