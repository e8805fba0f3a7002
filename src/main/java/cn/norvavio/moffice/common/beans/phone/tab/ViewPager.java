/*
 * Keeps the adapter, the index shown and one listener. setCurrentItem swaps the single child for
 * the page's content view and then tells the listener, which is how the indicator learns of the
 * taps it caused.
 */
package cn.norvavio.moffice.common.beans.phone.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.PagerAdapter;

/** Shows one page of its adapter at a time; its indicator (or a caller) turns the pages. */
public class ViewPager extends FrameLayout {
    /** Told when another page shows. */
    public interface OnPageChangeListener {
        void onPageSelected(int index);
    }

    private PagerAdapter adapter;
    private int currentItem;
    private OnPageChangeListener listener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // Shows page 0 at once, so the adapter needs at least one page.
        setCurrentItem(0);
    }

    public PagerAdapter getAdapter() {
        return this.adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return this.currentItem;
    }

    public void setCurrentItem(int index) {
        this.currentItem = index;
        removeAllViews();
        View page = this.adapter.getPage(index).getContentView();
        // A view can have only one parent, so a page still attached elsewhere is detached first,
        // or addView would throw.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        addView(page);
        if (this.listener != null) {
            this.listener.onPageSelected(index);
        }
    }
}
