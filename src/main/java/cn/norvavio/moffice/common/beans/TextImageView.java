package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A toolbar button of an icon and its word. It can carry a red dot in its top right corner, the
 * mark of something new for the user there; on a bar the dot gets a white border.
 */
public class TextImageView extends TextView {
    /** The kind of document whose toolbar shows the red dot. */
    public enum RedIconType {
        pdf, xls
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasRedIcon;
    private boolean barRedIconBorder;

    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The icon, over the word. */
    public void setIconResource(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setIsBarRedIconBorder(boolean border) {
        this.barRedIconBorder = border;
        invalidate();
    }

    public void setHasRedIcon(boolean hasRedIcon, RedIconType type) {
        this.hasRedIcon = hasRedIcon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.hasRedIcon) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            float x = getWidth() - 2 * radius;
            if (this.barRedIconBorder) {
                this.paint.setColor(Color.WHITE);
                canvas.drawCircle(x, 2 * radius, radius * 1.5f, this.paint);
            }
            this.paint.setColor(Color.RED);
            canvas.drawCircle(x, 2 * radius, radius, this.paint);
        }
    }
}
