package cn.norvavio.moffice.presentation.control.laserpen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.LayerManager;

/**
 * The laser pen of play: while it is on, a red dot follows the finger over the slide, and goes
 * when the finger lifts. It lies over the player and is drawn with the player's layers too.
 */
public class LaserPenView extends View implements LayerManager.LayerPainter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private float y;
    private boolean pointing;

    public LaserPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(Color.RED);
    }

    /** The pen of the presenting device: its last point shows here (on the page shown). */
    public final void drawPoints(java.util.ArrayList<unnamed.FloatPoint> points, int pageIndex) {
        if (points == null || points.isEmpty()) {
            this.pointing = false;
        } else {
            unnamed.FloatPoint last = points.get(points.size() - 1);
            this.pointing = true;
            this.x = last.x;
            this.y = last.y;
        }
        postInvalidate();
    }

    /** On a TV meeting's screen the pen follows the presenter only, not touches here. */
    public final void setTVMeetingMode(boolean tvMeeting) {
        this.tvMeeting = tvMeeting;
    }

    private boolean tvMeeting;

    public final boolean isPointing() {
        return this.pointing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.tvMeeting) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.pointing = true;
                this.x = event.getX();
                this.y = event.getY();
                break;
            default:
                this.pointing = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.pointing && getVisibility() == View.VISIBLE) {
            canvas.drawCircle(this.x, this.y, 12, this.paint);
        }
    }
}
