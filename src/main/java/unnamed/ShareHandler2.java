package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.editor.EditorView;

/**
 * Sends this writer's scrolling to the other devices of a share play: a scroll goes out 100 ms
 * after it stops moving (at once when the finger lifts), as "x,y,zoom" in document units; reaching
 * the document's top or end is told once each time. Scrolls that the other side caused (while the
 * share handler applies them) and those of a screen turn are not sent back.
 */
public final class ShareHandler2 implements EditorView.EventDispatcher.Listener, WriterLayout.ScrollListener {
    static final int MSG_SCROLL = 1;
    final BaseSharePlayer presenter;
    final WriterPlayer samedocPlayer;
    public boolean viewportChanging;
    private boolean atHead = true;
    private boolean atTail;
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                sendScroll();
            }
        }
    };

    public ShareHandler2(BaseSharePlayer presenter, WriterPlayer samedocPlayer) {
        this.presenter = presenter;
        this.samedocPlayer = samedocPlayer;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHandler.hasMessages(MSG_SCROLL)) {
            mHandler.removeMessages(MSG_SCROLL);
            sendScroll();
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (viewportChanging || presenter.sharePlayer.isHandlingEvent()) {
            return;
        }
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, 100);
    }

    private void sendScroll() {
        EditorView view = presenter.appComponents.viewHost;
        float zoom = presenter.appComponents.layoutController.getZoom();
        presenter.sharePlayer.broadcastScrollPage(presenter.coordinateFormat.format(Units.fromPixels(view.getScrollX()) / zoom)
                + "," + presenter.coordinateFormat.format(Units.fromPixels(view.getScrollY()) / zoom)
                + "," + presenter.coordinateFormat.format(zoom));
        boolean head = view.getScrollY() == 0;
        boolean tail = view.getScrollY() >= view.getMaxScrollY();
        if (head && !atHead) {
            presenter.sharePlayer.scrollToHead();
        }
        if (tail && !atTail) {
            presenter.sharePlayer.scrollToTail();
        }
        atHead = head;
        atTail = tail;
    }
}
