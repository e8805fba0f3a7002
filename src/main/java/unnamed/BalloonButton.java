/*
 * Draws comment button bitmaps during a draw pass. drawItem holds one pending item and merges
 * later items whose position falls inside it into a single mixed button. It draws the pending
 * button whenever a non-overlapping item arrives. draw() draws the last pending button and empties
 * the slot, so it closes each pass. Button bounds come from dimension resources read when the
 * class loads, and each bitmap is decoded once and shared by every instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import cn.norvavio.core.runtime.Platform;

/**
 * 批注按钮draw<br />
 * <br />
 */
public class BalloonButton implements DrawDispatcher.DrawListener {
    /**
     * The one item whose button is still waiting to be drawn; while isValid() is false, nothing is
     * pending.
     */
    private DrawItem currentItem;

    public BalloonButton() {
        this.currentItem = new DrawItem();
    }

    /**
     * 画每个ShapeDrawItem前执行， 处理批注按钮
     * 
     * @param host
     */
    private void drawCurrentItem(DrawTarget host, float zoom) {
        if (currentItem.isValid()) {
            Bitmap bitmap;
            switch (currentItem.type) {
                // drawItem sets type -1 when items overlap; every other type, 5 included, gets the
                // comment bitmap.
                case -1:
                    bitmap = getMixtureBitmap();
                    break;
                case 5:
                    bitmap = getCommentBitmap();
                    break;
                default:
                    bitmap = getCommentBitmap();
            }

            if (bitmap != null) {
                // Each edge is converted with Units and divided by zoom. Width and height are
                // converted on their own and added to left and top, so rounding the edges cannot
                // change the button's size.
                int left = (int) (Units.toLayoutX(buttonBounds.left) / zoom);
                int top = (int) (Units.toLayoutY(buttonBounds.top) / zoom);
                int right = left
                        + (int) (Units.toLayoutX(buttonBounds.width()) / zoom);
                int bottom = top
                        + (int) (Units.toLayoutY(buttonBounds.height()) / zoom);
                mDstRect.set(left, top, right, bottom);
                mDstRect.offset((int) currentItem.x, (int) currentItem.y);
                // Throws ClassCastException unless host is a CanvasPainter.
                CanvasPainter painter = (CanvasPainter) host;
                painter.canvas.drawBitmap(bitmap, null, mDstRect, null);
            }
        }
    }

    public static Rect getButtonBounds() {
        return buttonBounds;
    }

    /**
     * Must stay above the static block, because static initializers run in textual order and that
     * block fills this Rect; getButtonBounds hands out this same instance.
     */
    private static final Rect buttonBounds = new Rect();
    private final Rect mDstRect = new Rect();
    private static Bitmap commentButtonBitmap = null;
    private static Bitmap mixtureButtonBitmap = null;

    static {
        ResourceLookup resLookup = Platform.getResourceLookup();
        Context context = (Context) Platform.getApplicationContext();
        int buttonWidth = context.getResources().getDimensionPixelSize(resLookup.getDimenId("writer_balloon_btn_width"));
        int buttonHeight = context.getResources().getDimensionPixelSize(resLookup.getDimenId("writer_balloon_btn_height"));
        // Centers the button on y=0 with no pixel lost on odd heights: for a height of 25, top is
        // -12 and bottom is 13.
        buttonBounds.set(0, -buttonHeight / 2, buttonWidth, buttonHeight - buttonHeight / 2);
    }

    private static Bitmap getCommentBitmap() {
        if (commentButtonBitmap == null) {
            // Double-checked under the class lock, so the drawable is decoded only once; if
            // decodeResource gives null, the next call tries again.
            synchronized (BalloonButton.class) {
                if (commentButtonBitmap == null) {
                    ResourceLookup resLookup = Platform.getResourceLookup();
commentButtonBitmap = loadBitmap (resLookup.getDrawableId("writer_balloon_btn_comment"));
                }
            }
        }

        return commentButtonBitmap;
    }

    private static Bitmap getMixtureBitmap() {
        if (mixtureButtonBitmap == null) {
            synchronized (BalloonButton.class) {
                if (mixtureButtonBitmap == null) {
                    ResourceLookup resLookup = Platform.getResourceLookup();
mixtureButtonBitmap = loadBitmap (resLookup.getDrawableId("writer_balloon_btn_mixtrue"));
                }
            }
        }
        return mixtureButtonBitmap;
    }

    private static Bitmap loadBitmap(int drawableID) {
        Resources res = ((Context) Platform.getApplicationContext()).getResources();
        return BitmapFactory.decodeResource(res, drawableID);
    }

    @Override
    public final void draw(DrawTarget host, float z) {
        drawCurrentItem(host, z);
        // Emptying the slot keeps the next pass from merging with, or redrawing, this pass's last
        // item.
        currentItem.clear();
    }

    @Override
    public final void drawItem(DrawTarget host, DrawItem item, float z,
                               float gSZoom) {
        // A type 5 item always gets its corner mark; an unfinished one stops here and never gets a
        // button.
        if (item.type == 5) {
           ShapeDrawItem si = (ShapeDrawItem) item;
           host.drawCornerMark(si.shape, si.x, si.y, si.height, si.color, z, si.rotation);
            if (!si.isFinished()) {
                return;
            }
        }

        // A new item whose position lies inside the pending one turns it into a mixed button and
        // is dropped. Otherwise the pending button is drawn with gSZoom, and the new item takes
        // its place.
        if (!currentItem.isValid()) {
            currentItem.set(item);
        } else if (currentItem.containsPoint(item.x, item.y)) {
            // 位置重叠的批注合并显示为混合按钮
            currentItem.type = -1;
        } else {
            drawCurrentItem(host, gSZoom);
            currentItem.set(item);
        }
    }

    @Override
    public final void drawItemFlagged(DrawTarget host, DrawItem item, float z,
                                      float gSZoom, boolean isInRefreshingRegion) {
    }
}
