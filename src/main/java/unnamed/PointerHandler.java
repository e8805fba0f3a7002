package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.norvavio.moffice.writer.Writer;

/**
 * The laser pen of writer share play: while it is on it takes the editor's touches and shows a red
 * dot where the finger is. The points are in document units; a point of this side goes to the
 * share player, which sends it to the other devices, a point of the other side (replayed while the
 * share handler is handling an event) is only shown.
 */
public final class PointerHandler implements InputListener {
    private static final float RADIUS = 12f;
    private final Writer writer;
    private final EditorContext2 appComponents;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private float y;
    private boolean down;

    public PointerHandler(Writer writer, EditorContext2 appComponents) {
        this.writer = writer;
        this.appComponents = appComponents;
        paint.setColor(Color.RED);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        float docX = Units.fromPixels(event.getX() + appComponents.viewHost.getScrollX());
        float docY = Units.fromPixels(event.getY() + appComponents.viewHost.getScrollY());
        dispatchPointer(docX, docY, action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return true;
    }

    public void dispatchPointer(float x, float y, boolean isDown) {
        this.x = x;
        this.y = y;
        this.down = isDown;
        appComponents.viewHost.invalidate();
        BaseSharePlayer player = writer.getSharePlayer();
        if (player != null && !WriterController.getInstance(writer).getWriterHandler().isHandlingEvent()) {
            player.onPointer(x, y, isDown);
        }
    }

    public boolean isDown() {
        return down;
    }

    /** Draws the dot while the pen is down, on the editor's canvas. */
    public void draw(Canvas canvas) {
        if (down) {
            canvas.drawCircle(Units.toPixelsX(x), Units.toPixelsY(y), RADIUS, paint);
        }
    }
}
