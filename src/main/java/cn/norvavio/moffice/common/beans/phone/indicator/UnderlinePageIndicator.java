/*
 * Builds one equal-width title per page of the pager's adapter and registers itself as the pager's
 * page-change listener. A tap calls setCurrentItem, and the pager calls back onPageSelected, which
 * restyles every title. setViewPager must come after the pager has its adapter.
 */
package cn.norvavio.moffice.common.beans.phone.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

/** The titles of a pager's pages in a row: the shown page's title is coloured and underlined; a tap on a title turns to its page. */
public class UnderlinePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int selectedColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    private ViewPager viewPager;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clears the old titles so that a repeated call does not add a second set.
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(viewPager.getAdapter().getPage(i).getTitleRes());
            final int index = i;
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(index);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Replaces any listener the pager had, since the pager holds only one.
        viewPager.setOnPageChangeListener(this);
        // Marks the current page at once, since the pager reports only later page changes.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setTextColor(i == index ? this.selectedTextColor : Color.GRAY);
            title.setPaintFlags(i == index ? title.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
                    : title.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            // The mask keeps the colour's RGB and cuts its alpha to the bits of 0x33, so an opaque
            // colour becomes a tint at 0x33/0xFF, about 20%.
            title.setBackgroundColor(i == index ? (this.selectedColor & 0x33FFFFFF) : Color.TRANSPARENT);
        }
    }
}
