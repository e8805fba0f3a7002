package unnamed;

import android.graphics.Canvas;

/**
 * The metrics of the face a line is drawn in, picked by a font code or by the line's first
 * character, at a text size: its ascent, and the transform that fits its glyphs to the line.
 */
public interface FontMetricsSource {
    void configure(int key, float textSize);

    float ascent();

    void applyTo(Canvas transform);

    void dispose();
}
