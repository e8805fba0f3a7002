package unnamed;

/** Hears the points of one stroke, each with its pressure from 0 to 1. */
public interface StrokeInputListener {
    void onStrokeStart(float x, float y, float pressure);

    void onStrokeMove(float x, float y, float pressure);

    void onFinish();

    float getStrokeWidth();
}
