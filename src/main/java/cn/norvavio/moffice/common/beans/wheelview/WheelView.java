/*
 * Holds the item list and the current index. onDraw draws only the current item's text, centred,
 * and onTouchEvent moves the index by one per tap within the list's bounds before notifying the
 * listener. setCurrIndex and setList change the index without notifying.
 */
package cn.norvavio.moffice.common.beans.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageItem;

/**
 * A wheel of items that shows the current one; a tap above the middle turns it back by one, below
 * it forward by one, and the listener hears of each turn.
 */
public class WheelView extends View {
    public interface OnChangeListener {
        void onChanged(WheelView wheelView);
    }

    private List<PageItem> items = new ArrayList<PageItem>();
    private int currIndex;
    private OnChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
    }

    public void setList(List<PageItem> items) {
        this.items = items;
        // Clamps the index into the new list: 3 items keep at most index 2, and an empty list
        // gives 0.
        currIndex = Math.min(currIndex, Math.max(items.size() - 1, 0));
        invalidate();
    }

    public void setCurrIndex(int index) {
        currIndex = index;
        invalidate();
    }

    public PageItem getCurrent() {
        // Reads the item at currIndex, so the list must hold that index.
        return items.get(currIndex);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release above the middle steps back: with height 200 and a release at y 80, next
            // is currIndex - 1.
            int next = currIndex + (event.getY() < getHeight() / 2f ? -1 : 1);
            if (next >= 0 && next < items.size()) {
                setCurrIndex(next);
                if (listener != null) {
                    listener.onChanged(this);
                }
            }
        }
        // Returning true claims the gesture from its down event, which is what lets the release
        // event arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!items.isEmpty()) {
            canvas.drawText(getCurrent().text, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }
}
