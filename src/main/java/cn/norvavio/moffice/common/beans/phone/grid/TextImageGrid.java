/*
 * Measures every child to find the widest and tallest cell, derives the column count from that
 * width and the horizontal spacing, raises it to the orientation's minimum, and sizes the grid to
 * the resulting rows. onLayout then reuses the columns field left by the last onMeasure, so layout
 * depends on a measure pass having run first. Each child is centred in an equal share of the
 * width, and rows are stacked from the top down.
 */
package cn.norvavio.moffice.common.beans.phone.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of text-and-image cells: the children stand in rows of as many equal columns as the
 * widest child fits, with the given spacing between cells.
 */
public class TextImageGrid extends ViewGroup {
    /** The layout parameters of a cell. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private float horizontalSpacing;
    private float verticalSpacing;
    /**
     * Set by onMeasure and read by onLayout; it is at least 1, so neither division by it is by
     * zero.
     */
    private int columns = 1;

    public TextImageGrid(Context context) {
        this(context, null);
    }

    public TextImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int minColumnsPortrait = 1;
    private int minColumnsLandscape = 1;

    /** The least number of columns in portrait and in landscape, while there are enough cells. */
    public void setMinSize(int portrait, int landscape) {
        minColumnsPortrait = portrait;
        minColumnsLandscape = landscape;
    }

    public void setHorizontalSpacing(float spacing) {
        this.horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(float spacing) {
        this.verticalSpacing = spacing;
    }

    public void setPaddingTop(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setPaddingBottom(int bottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    /** Lays the cells out again after they changed. */
    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int cellWidth = 0;
        int cellHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child may be as wide as the inner width but as tall as it likes, so its
            // measured size is its natural one.
            measureChild(child, MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellWidth = Math.max(cellWidth, child.getMeasuredWidth());
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        // Counts the columns that fit, with spacing between them but not after the last: inner
        // 1000, spacing 20 and widest cell 180 give 1020 / 201 = 5. The +1 keeps the divisor
        // positive when cells and spacing are 0 wide, and the result is kept between 1 and the
        // child count.
        columns = Math.max(1, Math.min(count, (int) ((inner + horizontalSpacing) / (cellWidth + horizontalSpacing + 1))));
        int minColumns = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? minColumnsLandscape : minColumnsPortrait;
        // The orientation's minimum applies only up to the child count, so 3 children with a
        // minimum of 4 give 3 columns.
        columns = Math.max(columns, Math.min(count, minColumns));
        int rows = (count + columns - 1) / columns;
        // Every row is measured at the tallest child's height; with no children, rows is 0 and
        // only the padding counts.
        int height = getPaddingTop() + getPaddingBottom() + rows * cellHeight + (int) (Math.max(0, rows - 1) * verticalSpacing);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int inner = r - l - getPaddingLeft() - getPaddingRight();
        float cellWidth = (inner - (columns - 1) * horizontalSpacing) / columns;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i % columns;
            if (column == 0 && i > 0) {
                // A new row starts below the tallest child of the row before it, plus the vertical
                // spacing, so laid-out rows can be shorter than the measured ones.
                top += rowHeight + (int) verticalSpacing;
                rowHeight = 0;
            }
            // The child is centred in its cell: in a cell 188 wide, a child 180 wide starts 4 px
            // in.
            int left = getPaddingLeft() + (int) (column * (cellWidth + horizontalSpacing) + (cellWidth - child.getMeasuredWidth()) / 2);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
