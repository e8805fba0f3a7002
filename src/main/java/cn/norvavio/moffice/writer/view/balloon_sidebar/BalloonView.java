package cn.norvavio.moffice.writer.view.balloon_sidebar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import unnamed.BalloonTouchHandler;
import unnamed.EditorContext2;
import unnamed.HitResult;
import unnamed.LayoutModes;

/**
 * The writer's balloon sidebar: the comments and revisions of the document, each in a balloon
 * beside the text it points at. In a page layout it holds a page of balloons for each page of the
 * document (the editor shows the document as one page); otherwise one scrolling column. It is
 * shown while the document has balloons; a tap on a balloon goes to its touch handler.
 */
public class BalloonView extends FrameLayout {
    private final EditorContext2 editorContext;
    private final BalloonTouchHandler touchHandler;
    private final ScrollView scrollView;
    private final BalloonPageView page;
    private boolean scrollWithEditor = true;

    public BalloonView(Context context, EditorContext2 editorContext) {
        super(context);
        this.editorContext = editorContext;
        scrollView = new ScrollView(context);
        page = new BalloonPageView(context, editorContext);
        if (isPaged()) {
            addView(page);
        } else {
            scrollView.addView(page);
            addView(scrollView);
        }
        touchHandler = new BalloonTouchHandler(this, editorContext);
        updateBalloons();
    }

    public BalloonTouchHandler getTouchHandler() {
        return touchHandler;
    }

    public boolean isPaged() {
        return LayoutModes.isPageLayout(editorContext.sectionSource.getLayoutMode());
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public int getScrollOffset() {
        return scrollView.getScrollY();
    }

    /** The balloons stand level with the editor's top. */
    public int getTopOffset() {
        return 0;
    }

    public void setScrollWithEditor(boolean scrollWithEditor) {
        this.scrollWithEditor = scrollWithEditor;
    }

    /** The pages of balloons follow the editor's scroll, unless told not to. */
    public void syncScroll(int editorScrollY, int page) {
        if (scrollWithEditor) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).scrollTo(0, editorScrollY);
            }
        }
    }

    /** Lays the balloons out again from the document; the sidebar shows only while there are some. */
    public void updateBalloons() {
        page.relayout();
        setVisibility(editorContext.textDocument.getBalloons().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /** A tap goes to the balloon under it, or, on none, takes the focus off the balloons. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            touchHandler.onTap(hitTest(x, y), false, x, y);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        HitResult result = hitTest(x, y);
        if (result != null) {
            touchHandler.onHover(result, x, y);
        }
        return true;
    }

    /** The balloon at a point of the sidebar, or null. */
    private HitResult hitTest(int x, int y) {
        int scroll = isPaged() ? page.getScrollY() : scrollView.getScrollY();
        return page.hitTest(x - page.getLeft(), y - page.getTop() + scroll);
    }
}
