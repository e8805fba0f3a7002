/*
 * Provides a vertical info-flow list that never handles touches itself and moves only when called
 * from outside: whole-view layout shifts, programmatic scrolling and injected cancels. Scrolling
 * uses scrollListBy on API 19 and up, and on API 14 to 18 a trackMotionScroll(int, int) found by
 * reflection in the constructor.
 */
package cn.norvavio.moffice.writer.shell.infoflow;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.common.infoflow.InfoFlowListView;

import java.lang.reflect.Method;

import unnamed.DeviceUtil2;

public class InfoFlowListViewV extends InfoFlowListView {

    private static final String TAG = null;

    private Method trackMethod;
    private Object[] invokeArgs;

    public InfoFlowListViewV(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 通过反射查找滚动方法并激活
        final String methodName = "trackMotionScroll";
        final Class<?>[] pTypes = new Class[]{int.class, int.class};
        Class<?> cls = this.getClass();
        // 这里找到该方法为止
        while (cls != Object.class) {
            try {
                trackMethod = cls.getDeclaredMethod(methodName, pTypes);
                break;
            } catch (Exception e) {
                Log.error();
            }
            cls = cls.getSuperclass(); // try its super class
        }

        if (trackMethod != null) {
            trackMethod.setAccessible(true);
            invokeArgs = new Object[2];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always false, so the list never consumes a touch; cancelTouchEvent reaches the inherited
        // handler directly.
        return false;
    }

    public final void moveVertically(int offset) {
        // A positive offset moves the view up by that many pixels and keeps its height.
        layout(getLeft(), getTop() - offset, getRight(), getBottom() - offset);
    }

    public final void cancelTouchEvent(MotionEvent event) {
        try {
            MotionEvent ev = MotionEvent.obtain(event);
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(ev);
            ev.recycle();
        } catch (Exception ex) {
            Log.error();
        }
    }

    public final int getFirstChildTop() {
        // Integer.MAX_VALUE unless the first item is in view and a child is laid out; in that case
        // the top of child 0.
        int childTop = Integer.MAX_VALUE;
        if (getFirstVisiblePosition() <= 0) {
            View child = getChildAt(0);
            if (child != null) {
                childTop = child.getTop();
            }
        }
        return childTop;
    }

    public final void adjustScrollOffset(int top, int margin) {
        // Moves the view so its top lands at top + margin. With getTop 500, top 200 and margin 20,
        // the offset is 280 and the new top is 220. The list then goes back to its first item.
        final int newOffset = getTop() - top - margin;
        moveVertically(newOffset);
        setSelection(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and forces an exact screen-sized measure.
        int width = DeviceUtil2.getScreenWidth(getContext());
        int height = DeviceUtil2.getScreenHeight(getContext());
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    @Override
    public void scrollListBy(int offset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 19 及以上版本 直接调用列表本身
            super.scrollListBy(offset);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 14 至 18 版本 使用反射技术调用方法
            if (trackMethod != null) {
                // Both arguments get the negated offset, the way the platform's own scrollListBy
                // calls trackMotionScroll, so a positive offset scrolls the same way on both
                // paths.
                invokeArgs[0] = -offset;
                invokeArgs[1] = -offset;
                try {
                    trackMethod.invoke(this, invokeArgs);
                } catch (Exception ex) {
                    Log.error();
                }
            }
        }
        // 14以下 无法滚动
    }
}
