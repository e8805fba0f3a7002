/*
 * Lets a horizontal drag on the info-flow list slide the editor view sideways, while vertical
 * drags stay with the list. Touch dispatch feeds each event to a gesture detector whose listener
 * locks the gesture to horizontal or vertical on its first scroll. Once the detector consumes an
 * event, the list gets a single cancel and later events bypass it. A horizontal drag that ends
 * without a fling is snapped by the slide helper. bind must supply the editor view before the
 * first touch, since the helper is built from it.
 */
package cn.norvavio.moffice.writer.shell.infoflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.common.infoflow.InfoFlowListView;
import cn.norvavio.moffice.writer.view.editor.EditorView;

import unnamed.EditorContext;
import unnamed.InfoFlowController;
import unnamed.MotionUtil2;
import unnamed.ViewSlideHelper;

public class InfoFlowListViewH extends InfoFlowListView{

    private EditorView editorView;
    /**
     * Ensures the list gets only one cancel per gesture; cleared on each down event.
     */
    private boolean cancelSent;
    private GestureDetector gestureDetector;
    private EditorContext editorContext;
    private InfoFlowController flowController;

    private static final int tsHorizontal = 1; // 横向操作
    private static final int tsVertical = 2; // 非横向操作
    /**
     * Stays 0 until the listener decides, then holds tsHorizontal or tsVertical for the rest of
     * the gesture, because onScroll never changes a decided state.
     */
    private int gestureState;

    // 横向操作处理类
    private ViewSlideHelper gestureHandler;

    public InfoFlowListViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public final void bind(EditorView editorView,InfoFlowController flowController,EditorContext editorContext){
        this.editorView = editorView;
        this.flowController = flowController;
        this.editorContext = editorContext;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            cancelSent = false;
            flingStarted = false;
            gestureState = 0;
            if(gestureHandler == null){
                // Created lazily on the first down, before the detector runs below, so the fling
                // and slide paths find it non-null.
                gestureHandler = new ViewSlideHelper(editorView,editorContext);
            }
        }

        boolean consumed = gestureDetector.onTouchEvent(event);

        // The list already saw earlier events of this gesture, so it gets one copy turned into a
        // cancel to drop its own tracking; the copy is recycled because obtain allocates it.
        if(consumed && !cancelSent){
            cancelSent = true;
            MotionEvent ev = MotionEvent.obtain(event);
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            ev.recycle();
        }

        // A horizontal drag released without a fling would leave the editor part-way; after a
        // fling, positioning is left to the helper's fling.
        if(gestureState == tsHorizontal && !flingStarted && event.getAction() == MotionEvent.ACTION_UP){
            gestureHandler.snapToEdge();
        }
        return !consumed ? super.dispatchTouchEvent(event) : true;
    }

    private boolean flingStarted;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        // Shifts the editor by dx pixels, with positive dx moving it left, clamped so the right
        // edge stops at 0 and the left edge stops at 0. With left 0, right 1080 and dx 30 it moves
        // to -30..1050. With right 20 and dx 30 it snaps to -width..0. With left -20 and dx -40 it
        // snaps back to 0..width. It always reports the scroll as handled.
        private boolean scrollEditor(int dx){
            if (dx > 0) {
                View view = editorView;
                if (view.getRight() > dx) {
                    view.layout(view.getLeft() - dx, view.getTop(), view.getRight() - dx, view.getBottom());
                } else {
                    if (view.getRight() > 0) {
                        view.layout(-view.getMeasuredWidth(), view.getTop(), 0, view.getBottom());
                    }
                }
            } else {
                if (dx < 0) {
                    View view = editorView;
                    if (view.getLeft() - dx < 0) {
                        view.layout(view.getLeft() - dx, view.getTop(), view.getRight() - dx, view.getBottom());
                    } else {
                        if (view.getLeft() < 0) {
                            view.layout(0, view.getTop(), view.getMeasuredWidth(), view.getBottom());
                        }
                    }
                }
            }
            return true;
        }

        private boolean handleFling(float velocityX,float velocityY){
            flingStarted = true;
            gestureState = tsHorizontal;
            gestureHandler.fling((int)velocityX,(int) velocityY);
            return true;
        }
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A missing start or end event still returns true, which marks the gesture consumed
            // and triggers the list cancel.
            if(e1 == null || e2 == null){
                return true;
            }
            if(gestureState == tsVertical){
                return false ;
            }
            if(gestureState == tsHorizontal){
                return handleFling(velocityX, velocityY);
            }
            // An undecided gesture flings only when velocityX is positive and the horizontal test
            // with 15 passes; other flings fall through to the list.
            if(velocityX > 0){
                if(MotionUtil2.isHorizontal(e1, e2, 15)){
                    return handleFling(velocityX, velocityY);
                }
            }
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                      float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return true;
            }
            switch (gestureState) {
                case tsHorizontal:
                    return scrollEditor((int) distanceX);
                case tsVertical:
                    return false;
                default:
                    // The first scroll fixes the direction from the start and current events; a
                    // vertical decision returns false, so the list keeps receiving this gesture.
                    if (MotionUtil2.isHorizontal(e1, e2, 36)) {
                        gestureState = tsHorizontal;
                        return scrollEditor((int) distanceX);
                    } else {
                        gestureState = tsVertical;
                        return false;
                    }
            }
        }
    };
}
