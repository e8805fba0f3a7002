package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * The pictures of the slide before and of the slide shown, at the player's scale, that a slide's
 * transition draws in place of the slide while it plays. When the transition's last effect ends
 * the pair lets its slide go back to drawing itself (the slide releases its cache).
 */
public final class ImagePairRenderer {
    private AnimationSource owner;
    private Bitmap start;
    private Bitmap end;
    private ActionBuilder effect;
    private float progress;
    /** No effect follows: the slide shown appears at once. */
    boolean cut;

    public ImagePairRenderer(AnimationSource owner, Bitmap start, Bitmap end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    public void setBitmaps(Bitmap start, Bitmap end) {
        recycle();
        this.start = start;
        this.end = end;
        this.effect = null;
        this.progress = 0;
    }

    /** The effect now playing and how far it is. */
    void show(ActionBuilder effect, float progress) {
        this.effect = effect;
        this.progress = progress;
    }

    public void draw(Canvas canvas, Matrix matrix) {
        canvas.save();
        canvas.concat(matrix);
        if (effect != null) {
            effect.drawFrame(canvas, start, end, progress);
        } else {
            // Before the first step the slide before still shows, unless the change is a cut.
            ActionBuilder.drawBitmap(canvas, start != null && !cut ? start : end, 0, 0, null);
        }
        canvas.restore();
    }

    /** The transition is over: the slide draws itself again. */
    void finish() {
        if (owner != null) {
            owner.releaseCache();
        }
    }

    public void release() {
        recycle();
        owner = null;
        effect = null;
    }

    private void recycle() {
        BitmapCache.recycle(start);
        BitmapCache.recycle(end);
        start = null;
        end = null;
    }
}
