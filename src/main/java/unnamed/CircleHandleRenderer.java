/*
 * Draws selection handles as circles: a white disc with a smaller filled disc inside it. The
 * outline and bracket drawing come from AbstractRenderer. The colors, radius scale and handle
 * paints are set up on the first draw after construction or dispose, and init() then completes the
 * shared setup.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class CircleHandleRenderer extends AbstractRenderer {
    private Paint handleStrokePaint;
    private Paint handleFillPaint;

    /**
     * The setup branch runs only while initialized is false; init() sets it to true at the end, so
     * later frames go straight to storing the canvas.
     */
    @Override
    public final boolean draw(Canvas canvas) {
        if(!this.initialized) {
            this.radiusScale = 1.8F;
            this.clipColor = -10592674;
            this.innerColor = -10592674;
            this.outerColor = Color.WHITE;
            this.highlightColor = -14185496;
            this.handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.handleStrokePaint.setColor(-10592674);
            this.handleStrokePaint.setStyle(Paint.Style.FILL);
            this.handleStrokePaint.setAntiAlias(true);
            this.handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.handleFillPaint.setColor(Color.WHITE);
            this.handleFillPaint.setStyle(Paint.Style.FILL);
            this.handleFillPaint.setAntiAlias(true);
            this.init();
        }

        return super.draw(canvas);
    }

    @Override
    public final void setClipRects(RectF[] clipRects) {
        if(clipRects != null) {
            int i = 0;

            for(int length = clipRects.length; i < length; ++i) {
                this.setOffset(clipRects[i].centerX(), clipRects[i].centerY());
            }
        }

    }

    @Override
    public final void setOffset(float centerX, float centerZ) {
        float strokeOffet = this.getLeftMargin();
        this.canvas.drawCircle(centerX, centerZ, strokeOffet, this.handleFillPaint);
        this.canvas.drawCircle(centerX, centerZ, strokeOffet - GeometryUtils.getScale() * 2.0F, this.handleStrokePaint);
    }

    @Override
    public final void dispose() {
        this.handleStrokePaint = null;
        this.handleFillPaint = null;
        super.dispose();
    }
}
