package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.Shader.TileMode;

/**
 * Makes the paths, dash effects and bitmap shaders that a painter draws with, and keeps the font of
 * the text being drawn.
 */
public class ShaderHelper {
    private String font;

    public Object createPath() {
        return new Path();
    }

    public Object createEffect(float[] intervals, float phase) {
        return new DashPathEffect(intervals, phase);
    }

    public Object createBitmapShader(Bitmap bitmap, TileMode tileX, TileMode tileY) {
        return new BitmapShader(bitmap, tileX, tileY);
    }

    public void setFont(String font) {
        this.font = font;
    }
}
