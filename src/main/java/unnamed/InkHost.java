package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;

/** The view that ink is drawn on over a playing slide: it takes the touches and shows the strokes. */
public interface InkHost {
    Context getContext();

    void setOnTouchListener(View.OnTouchListener listener);

    void invalidate();

    /** Redraws the slide's ink once a stroke has been added. */
    void refresh();

    PenSettings getPenSettings();

    InkObserver getInkObserver();

    ViewTransform getViewTransform();

    /** Hears of the strokes as they are drawn. */
    interface InkObserver {
        /** True when strokes take no pressure, as with a finger. */
        boolean isPlainStrokeForced();

        void onStrokeStarted(InkStore store);

        /** A stroke began at this point of the slide. */
        void onTouchDown(float x, float y);

        void onTouchMove(float x, float y);

        void onOverlayDrawn();
    }

    /** How the slide lies on the screen. */
    interface ViewTransform {
        /** Copies the slide-to-screen matrix into the given one. */
        void copyMatrix(Matrix matrix);

        float getScale();

        /** The slide point under a screen point. */
        void mapPoint(float x, float y, float[] out);
    }
}
