package unnamed;

import android.view.MotionEvent;

/**
 * Strokes that swell and thin like handwriting: a stylus gives its own pressure; a finger, which
 * has none, presses less the faster it moves (full at rest, the least, 0.3, from 2 dp per ms).
 */
public final class PressureStrokeInput extends StrokeInput {
    private final float density;
    private float lastX;
    private float lastY;
    private long lastTime;

    public PressureStrokeInput(StrokeInputListener listener, float density) {
        super(listener);
        this.density = density;
    }

    @Override
    protected float pressureOf(MotionEvent event, int historical) {
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            return historical < 0 ? event.getPressure() : event.getHistoricalPressure(historical);
        }
        float x = historical < 0 ? event.getX() : event.getHistoricalX(historical);
        float y = historical < 0 ? event.getY() : event.getHistoricalY(historical);
        long time = historical < 0 ? event.getEventTime() : event.getHistoricalEventTime(historical);
        float pressure = 1.0f;
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN && time > lastTime) {
            float speed = (float) Math.hypot(x - lastX, y - lastY) / density / (time - lastTime);
            pressure = Math.max(0.3f, 1.0f - speed * 0.35f);
        }
        lastX = x;
        lastY = y;
        lastTime = time;
        return pressure;
    }
}
