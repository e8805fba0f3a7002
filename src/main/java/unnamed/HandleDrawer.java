/*
 * Paints one selection handle on a canvas. The arrow path and its translucent paint are built on
 * first use and then reused. The canvas is moved to the handle's anchor corner, turned by the
 * handle's quarter-turn rotation and mirrored for one side before the path is drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class HandleDrawer {

    /**
     * Set to null by SelectionHandleMode.dispose, and drawOverlay checks it before use.
     */
    EditorContext2 editor;

    private Path handlePath;
    private Paint handlePaint;

    public HandleDrawer(EditorContext2 editor) {
        this.editor = editor;
    }

    void drawHandle(Canvas canvas, SelectionHandle handleInfo, boolean isStart) {
        if (handlePath == null) {
            if (DeviceUtil3.isCompactLayout()) {
                handlePath = PathUtils2.createSmallArrowPath(editor.view.getContext());
            } else {
                handlePath = PathUtils2.createLargeArrowPath(editor.view.getContext());
            }
        }
        Path path = handlePath;
        if (handlePaint == null) {

            int handleColor = ColorUtil.applyAlpha(0xFF0887F0, 0.85f);
            handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            handlePaint.setColor(handleColor);
        }
        Paint paint = handlePaint;
        int direction = 90 * handleInfo.getRotation();

        final LayoutRect startRect = handleInfo.getStartRect();
        final LayoutRect endRect = handleInfo.getEndRect();
        float startX = startRect.left;
        float startY = endRect.bottom;
        // Anchor corner by rotation: 90 uses endRect.left and startRect.top, and 270 uses
        // endRect.right and startRect.bottom. Any other value keeps startRect.left and
        // endRect.bottom.
        switch (direction) {
            case 90:
                startX = endRect.left;
                startY = startRect.top;
                break;

            case 270:
                startX = endRect.right;
                startY = startRect.bottom;
                break;
        }

        canvas.save();
        canvas.translate(startX, startY);
        if (direction != 0)
            canvas.rotate(direction);
        // The path is flipped horizontally when exactly one of RTL and isStart holds, so LTR start
        // handles and RTL end handles are mirrored.
        if (handleInfo.isRtl() ^ isStart)
            canvas.scale(-1F, 1.0F);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
