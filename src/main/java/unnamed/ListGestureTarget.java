package unnamed;

import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.editor.EditorView;

/**
 * The writer's touch target when its pages are laid out in one column (layout mode 0): a touch
 * stops the editor's fling, and the steps that the info flow hands down scroll the editor.
 */
public final class ListGestureTarget implements TouchHandler {
    private final EditorView editor;

    public ListGestureTarget(EditorView editor) {
        this.editor = editor;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        editor.stopScroll();
    }

    @Override
    public void onFling(MotionEvent start, MotionEvent end, float dx, float dy) {
        editor.scrollBy(0, (int) dy);
    }

    @Override
    public void onTouchEnd() {
        editor.onScrollEnd();
    }
}
