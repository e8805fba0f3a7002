/*
 * Keeps the image, the progress and the colour, and redraws on each change. onDraw sizes the
 * ring's stroke from the view's width, draws a grey full circle, overlays the progress arc and
 * fits the image inside the ring.
 */
package cn.norvavio.moffice.common.fileupload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A file's upload progress: its image in the middle and a ring around it filled to the
 * progress (0 to 100) in the foreground colour.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private Drawable image;
    private int progress;
    private int foregroundColor = Color.rgb(0x2F, 0x6F, 0xD8);

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(int resId) {
        image = getResources().getDrawable(resId, null);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width but at least 2 px: a view 120 wide gives 10.
        float stroke = Math.max(2f, getWidth() / 12f);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(foregroundColor);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise: progress 25 gives 90
        // degrees.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        if (image != null) {
            // The image is inset by two strokes so that it sits inside the ring: a 10 px stroke
            // gives a 20 px margin.
            int inset = (int) (stroke * 2);
            image.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
            image.draw(canvas);
        }
    }
}
