/*
 * Hosts the editor and the vertical info-flow list and, on phones, steers each touch between them.
 * Dispatch runs only while the flow controller is not animating and the editor core is ready. A
 * down event stops any fling, resets both handlers and picks the editor's touch target and
 * scroller for the current layout mode. Touches in the lower region, bounded by a screen-height
 * limit minus the scroll position, go through a gesture detector whose fling and scroll handlers
 * own the decision; setShouldScroll then decides whether the children's gesture is cancelled.
 */
package cn.norvavio.moffice.writer.shell.infoflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.view.editor.EditorView;

import unnamed.DeviceUtil2;
import unnamed.DeviceUtil3;
import unnamed.EditorContext2;
import unnamed.InfoFlowController;
import unnamed.InfoFlowDragHandler;
import unnamed.InfoFlowFlingHandler;
import unnamed.PageGestureTarget;
import unnamed.ListGestureTarget;
import unnamed.TouchHandler;
import unnamed.EditorScroller;

public class WriterInfoFlowV extends LinearLayout {

    private boolean cancelSent;
    private GestureDetector gestureDetector;

    private InfoFlowFlingHandler flingHandler;
    private InfoFlowDragHandler scrollHandler;

    private InfoFlowListViewV listView;
    private EditorView editorView;
    private InfoFlowController flowController;

    private TouchHandler touchHandler;
    private EditorScroller flowPager;
    /**
     * Set from outside through setShouldScroll and cleared on each down; together with cancelSent
     * it decides whether the children get a cancel.
     */
    private boolean shouldScroll;

    public WriterInfoFlowV(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public final void setHandlers(InfoFlowFlingHandler flingHandler, InfoFlowDragHandler scrollHandler,
                                  InfoFlowController flowController, InfoFlowListViewV listView) {
        this.listView = listView;
        this.flingHandler = flingHandler;
        this.scrollHandler = scrollHandler;
        this.flowController = flowController;
        // Looks the editor up among this layout's descendants, so the layout must already be
        // inflated. Until this runs, flowController is null and phone touches are dropped.
        this.editorView = (EditorView) findViewById(R.id.text_editor);
    }

    public final EditorScroller getFlowPager() {
        return flowPager;
    }

    public final boolean isFlowPagerActive() {
        // flowPager is reset to null on every down and set only in the two handled layout modes,
        // so outside them this is false.
        return flowPager != null && flowPager.canScroll();
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {
            if (!cancelSent) {
                // The list's own touch tracking is cancelled using the start event, unless the
                // dispatch path has already sent a cancel.
                listView.cancelTouchEvent(e1);
            }
            return flingHandler.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                      float distanceY) {
            return scrollHandler.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    /**
     * Screen height, captured on each down and compared with the scroll position and the raw touch
     * Y.
     */
    private int scrollLimit;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = false;
        if (!DeviceUtil3.isPhone()) {
            // 原有的事件分发机制 不变
            consume = super.dispatchTouchEvent(ev);
        } else {
            // 当滚动视图处于空闲状态时 执行event的分发 否则 直接返回false
            boolean isIdle = false;
            // While not idle, events are neither dispatched nor consumed, so the children never
            // see them.
            if (ev != null && flowController != null && !flowController.isAnimating()) {
                isIdle = editorView != null && editorView.getCore() != null && editorView.getCore().ready;
            }
            if (isIdle) {
                // 新的事件的开始
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // 停止可能存在的fling动作
                    flingHandler.stopFling();

                    shouldScroll = false;
                    cancelSent = false;
                    touchHandler = null;
                    flowPager = null;

                    EditorContext2 core = editorView.getCore();
                    int layoutMode = core.layoutConfig.getLayoutMode();
                    // Only layout mode 3, and mode 0 with view settings enabled, get a touch
                    // target and scroller. In any other mode both stay null and the UP and CANCEL
                    // work in onTouchEvent is skipped.
                    if (layoutMode == 3) {
                        touchHandler = (PageGestureTarget) core.viewHost.getTouchTarget();
                        flowPager = editorView.getEditorScroller();
                    } else if (layoutMode == 0 && core.viewHost.getViewSettings().isEnabled()) {
                        touchHandler = (ListGestureTarget) core.viewHost.getTouchTarget();
                        flowPager = editorView.getEditorScroller();
                    }

                    if (flowPager != null && touchHandler != null) {
                        touchHandler.onTouchDown(ev);
                        flowPager.onScrollStart();
                    }

                    // 清空之前可能存在的一些操作项
                    flingHandler.reset();
                    scrollHandler.reset();
                    flowController.clearPendingScroll();
                    // The check that follows runs gesture detection only when rawY >= scrollLimit
                    // - scrollY. With a 1920 screen and scrollY 600, a touch at raw Y 1500 is
                    // processed and one at 1000 goes straight to the children.
                    scrollLimit = DeviceUtil2.getScreenHeight(getContext());
                }
                // 根据当前的滚动y坐标，判断是否需要进行手势处理
                if (!(scrollLimit - getScrollY() > ev.getRawY()) && !flowController.isSuspended()) {
                    // 手势监听由onFling和onScroll重写提供 根据用户手势自行判断应该采取的动作
                    // 实际的拦截行为被转换成不同的类型的Fling和Scroll操作
                    gestureDetector.onTouchEvent(ev);
                    // 如果手势采取了动作
                    // 且滚动视图没有完全滚动到流头 需要将该event拦截 以便能让流滚动
                    boolean intercept = shouldScroll && !cancelSent;
                    // The cancel is sent once per gesture and only while scrollY is below the
                    // limit; the original event is still dispatched afterwards.
                    if (intercept && getScrollY() < scrollLimit) {
                        cancelSent = true;
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        // 要求手势所在的这个LinearLayout停止event的传播 让它不要再分发给子View
                        super.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();

                        // 利用cancelTouchEvent函数发送一个新的cancel事件给ListView
                        listView.cancelTouchEvent(ev);
                    }
                    // 将event递交至子视图 编辑器和列表都有可能消费该事件
                    consume = super.dispatchTouchEvent(ev);
                } else {
                    // Touches above the limit, or any touch while the controller is suspended,
                    // skip the detector and reach the children unchanged.
                    consume = super.dispatchTouchEvent(ev);
                }
            }
        }
        return consume;
    }

    /**
     * 将Fling向下分发到编辑器视图
     */
    public final void dispatchFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                    float velocityY) {
        // Orientation is unlocked even when there is no touch target to receive the fling.
        flowController.unlockOrientation();
        if (touchHandler != null) {
            touchHandler.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * 将Scrolling向下分发到编辑器视图
     */
    public final void scrollEditorBy(float dy) {
        // Editor scrolling stops once this layout has scrolled to the screen-height limit.
        if (getScrollY() < scrollLimit) {
            editorView.scrollVertically(dy);
        }
    }

    /**
     * 将Fling分发到分页器 使其滚动页面
     */
    public final void scrollPagerBy(int velocityX, int velocityY) {
        flowController.unlockOrientation();
        // A busy editor core cancels the fling instead of passing its velocity to the scroller.
        if (editorView != null && editorView.getCore() != null && editorView.getCore().isBusy()) {
            flingHandler.stopFling();
        } else if (flowPager != null) {
            flowPager.onFlingEnd(velocityX, velocityY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 过滤editor在横向出现滚动时 的布局请求
        if ((editorView == null || editorView.getLeft() >= 0)
                && (flowController == null || getScrollY() < flowController.getExpandedHeight())) {
            // Skipping layout while the editor is shifted left keeps a layout pass from resetting
            // that horizontal offset; layout is also skipped once scrollY reaches the controller's
            // expanded height.
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!DeviceUtil3.isPhone()) {
            return super.onTouchEvent(event);
        }
        // dispatchTouchEvent中 消费了动作事件以后
        // 需要重写onTouchEvent函数 并设置消费标记 确保event能被正常消费掉
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (flowPager != null && touchHandler != null) {
                    touchHandler.onTouchEnd();
                    // A release without an active fling ends the scroller at once; an active fling
                    // is left to run.
                    if (!flingHandler.isFlinging()) {
                        flowPager.abortScroll();
                        if (flingHandler.isFinished()) {
                            flingHandler.stopFling();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 当Scroller滚动中断时
                // 需要执行一些清理操作
                if (flowPager != null && touchHandler != null) {
                    touchHandler.onTouchEnd();
                    // A cancelled gesture ends the touch, starts the scroller's check and stops
                    // any fling, whatever the fling state.
                    flowPager.beginScrollCheck();
                    flingHandler.stopFling();
                }
                break;
            default:
                ;
        }
        // On phones every event is reported consumed, including actions no case handles.
        return true;
    }

    public void setShouldScroll(boolean shouldScroll) {
        this.shouldScroll = shouldScroll;
    }
}
