package cn.norvavio.moffice.common.beans.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull to refresh over a view that scrolls on its own (such as a web page): a pull refreshes only
 * when that view is scrolled to its top.
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    private View scrollingView;

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(View scrollingView) {
        this.scrollingView = scrollingView;
    }

    @Override
    protected boolean canChildScrollUp() {
        return scrollingView != null ? scrollingView.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
